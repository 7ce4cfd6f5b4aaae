/*
 * Draws and edits a crop rectangle laid over an image view. setup must run first. It copies the
 * image matrix and image bounds, keeps the crop rectangle in image coordinates, fixes the aspect
 * ratio and loads the drawables that draw uses. getHitCode maps a touch in view coordinates to an
 * edge bit mask. updateCropRect takes that code with a drag delta in view pixels, converts it to
 * image units, and moves or resizes cropRect inside the image bounds. It then refreshes
 * displayRect, the screen copy that draw and getHitCode read, and invalidates the view so draw
 * repaints the dimmed outside and the border.
 */
package com.beldavio.voice.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import com.beldavio.voice.R;

public final class CropOverlay {
    /**
     * When false, draw only strokes displayRect in black; when true, it dims the view outside the
     * crop shape.
     */
    public boolean showOverlay;
    public RectF cropRect;
    public Rect displayRect;
    public Matrix imageMatrix;
    /**
     * Smallest allowed side of cropRect in image units after a resize; zero or negative turns the
     * check off.
     */
    public int minSize;
    /**
     * When set, draw returns without painting anything.
     */
    boolean hidden;
    View view;
    /**
     * Width over height of cropRect at setup; it ties dx and dy together while fixedAspect is set.
     */
    private float aspectRatio;
    private boolean circleMode;
    private Drawable growIndicator;
    private Drawable frameDrawable;
    private boolean fixedAspect;
    /**
     * Image rectangle in image coordinates that cropRect is pushed back inside after every move or
     * resize.
     */
    private RectF imageBounds;
    private ModifyMode mode;
    private final Paint dimPaint;
    private final Paint dimPaintAlt;
    private final Paint borderPaint;
    private final TextPaint textPaint;

    public CropOverlay(View view) {
        this.mode = ModifyMode.None;
        this.fixedAspect = false;
        this.circleMode = false;
        this.dimPaint = new Paint();
        this.dimPaintAlt = new Paint();
        this.borderPaint = new Paint();
        this.textPaint = new TextPaint();
        this.view = view;
    }

    /**
     * Maps a copy of cropRect through imageMatrix into view coordinates, so cropRect itself is
     * untouched, and rounds each side to the nearest pixel.
     */
    private Rect computeDisplayRect() {
        RectF r = new RectF(this.cropRect.left, this.cropRect.top, this.cropRect.right, this.cropRect.bottom);
        this.imageMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Returns a bit mask: 1 means no hit, 2 left, 4 right, 8 top, 16 bottom, 32 inside. In
     * rectangle mode edge bits are ORed onto the starting 1, so a left edge gives 3 and a top-left
     * corner gives 1|2|8 = 11. Circle mode returns a single value. updateCropRect treats only
     * exactly 1 as no hit.
     */
    public final int getHitCode(float x, float y) {
        boolean yOnScreen = true;
        boolean xOnScreen = true;
        int edge = 1;
        Rect r = this.computeDisplayRect();
        if (this.circleMode) {
            float dy;
            float dx;
            dx = x - r.centerX();
            dy = y - r.centerY();
            int dist = (int) Math.sqrt(dx * dx + dy * dy);
            int rad = this.displayRect.width() / 2;
            // A touch within 20 pixels of the outline picks one edge by the larger offset. For
            // example, with a radius of 30, a touch at dx 5 and dy -30 gives dist 30 and |dy| >
            // |dx| with dy < 0, so the result is top (8).
            if (Math.abs(dist - rad) <= 20.0F) {
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) {
                        edge = 8; // top
                    } else {
                        edge = 16; // bottom
                    }
                } else {
                    if (dx < 0) {
                        edge = 2; // left
                    } else {
                        edge = 4; // right
                    }
                }
            } else if (dist < rad) {
                edge = 32; // center
            }
        } else {
            // The 20-pixel band makes an edge count only when the touch also lies alongside it,
            // not far beyond its ends.
            yOnScreen = (y >= (r.top - 20.0F)) && (y < (r.bottom + 20.0F));
            xOnScreen = (x >= (r.left - 20.0F)) && (x < (r.right + 20.0F));
            if (Math.abs(r.left - x) < 20.0F && yOnScreen) {
                edge |= 2; // left
            }
            if (Math.abs(r.right - x) < 20.0F && yOnScreen) {
                edge |= 4; // right
            }
            if (Math.abs(r.top - y) < 20.0F && xOnScreen) {
                edge |= 8; // top
            }
            if (Math.abs(r.bottom - y) < 20.0F && xOnScreen) {
                edge |= 16; // bottom
            }
            // Inside counts only when no edge bit was added, so a touch near a border inside the
            // rectangle resizes rather than moves.
            if (edge == 1 && r.contains((int) x, (int) y)) {
                edge = 32; // center
            }
        }
        return edge;
    }

    /**
     * Truncates each side of cropRect to int instead of rounding, and stays in image coordinates.
     */
    public final Rect getCropRect() {
        return new Rect((int) this.cropRect.left, (int) this.cropRect.top, (int) this.cropRect.right, (int) this.cropRect.bottom);
    }

    /**
     * dx and dy arrive in view pixels and are scaled by cropRect size over its displayed size. For
     * example, a crop 200 units wide shown 100 pixels wide turns a 10-pixel drag into 20 units.
     */
    public final void updateCropRect(int edge, float dx, float dy) {
        Rect r = this.computeDisplayRect();
        if (edge == 1) {
            return;
        } else if (edge == 32) {
            float dw = this.cropRect.width() / r.width();
            float dh = this.cropRect.height() / r.height();
            dx = dw * dx;
            dy = dh * dy;
            Rect oldRect = new Rect(this.displayRect);
            this.cropRect.offset(dx, dy);
            // Moving keeps the size. This offset undoes overflow past the left or top bound, and
            // the next one undoes overflow past the right or bottom bound.
            this.cropRect.offset(Math.max(0, this.imageBounds.left - this.cropRect.left),
                    Math.max(0, this.imageBounds.top - this.cropRect.top));
            this.cropRect.offset(Math.min(0, this.imageBounds.right - this.cropRect.right),
                    Math.min(0, this.imageBounds.bottom - this.cropRect.bottom));
            this.displayRect = this.computeDisplayRect();
            oldRect.union(this.displayRect);
            // Invalidates the union of the old and new screen rectangles grown by 10 pixels, so
            // the border at both positions gets repainted.
            oldRect.inset(-10, -10);
            this.view.invalidate(oldRect);
        } else {
            float widthCap;
            // Bits 2|4 are left and right and 8|16 are top and bottom; movement along an axis with
            // no grabbed edge is dropped.
            if ((edge & 6) == 0) {
                // neither left nor right edge
                dx = 0;
            }

            if ((edge & 24) == 0) {
                dy = 0;
            }
            dx = dx * (this.cropRect.width() / r.width());
            dy = dy * (this.cropRect.height() / r.height());
            // Dragging the left or top edge toward smaller coordinates should enlarge the
            // rectangle, so the delta is negated. After this, a positive dx or dy always means
            // grow.
            if ((edge & 2) != 0) {
                dx = -dx;
            }

            if ((edge & 8) != 0) {
                dy = -dy;
            }

            // With a fixed aspect the horizontal change wins and dy is derived from it; for
            // example, aspect 2 and dx 10 give dy 5.
            if (this.fixedAspect) {
                if (dx != 0) {
                    dy = dx / this.aspectRatio;
                } else if (dy != 0) {
                    dx = dy * this.aspectRatio;
                }
            }
            RectF tempRect = new RectF(this.cropRect);
            // Growth is applied on both sides, so width grows by 2*dx, and the cap limits dx to
            // half the spare image width. For example, width 80 in bounds 100 with dx 15 gives
            // 80+30 > 100, so dx becomes 10.
            if ((dx > 0.0F) && (tempRect.width() + 2 * dx > this.imageBounds.width())) {
                widthCap = (this.imageBounds.width() - tempRect.width()) / 2.0F;
                dx = widthCap;
                if (this.fixedAspect) {
                    dy = widthCap / this.aspectRatio;
                }
            }

            if ((dy > 0.0F) && (tempRect.height() + 2 * dy > this.imageBounds.height())) {
                widthCap = (this.imageBounds.height() - tempRect.height()) / 2.0F;
                dy = widthCap;
                if (this.fixedAspect) {
                    dx = dy * this.aspectRatio;
                }
            }
            // A negative inset grows the rectangle symmetrically about its center, whichever edge
            // was dragged.
            tempRect.inset(-dx, -dy);
            float widthDiff;
            // Enforces a minimum width of 25 and a minimum height of 25, or 25/aspectRatio when
            // the aspect is fixed. Any padding is split equally between both sides.
            if (tempRect.width() < 25.0F) {
                widthCap = 25.0F;
                widthDiff = widthCap - tempRect.width();
                tempRect.inset(-widthDiff / 2.0F, 0.0F);
            }
            float heightCap;
            if (this.fixedAspect) {
                heightCap = 25.0F / this.aspectRatio;
            } else {
                heightCap = 25.0F;
            }

            float heightDiff;
            if (tempRect.height() < heightCap) {
                heightDiff = heightCap - tempRect.height();
                tempRect.inset(0.0F, -heightDiff / 2.0F);
            }

            // After symmetric growth the rectangle may stick out, so it is shifted, not shrunk,
            // back inside imageBounds on each axis.
            if (tempRect.left < this.imageBounds.left) {
                tempRect.offset(this.imageBounds.left - tempRect.left, 0.0F);
            } else if (tempRect.right > this.imageBounds.right) {
                tempRect.offset(-(tempRect.right - this.imageBounds.right), 0.0F);
            }

            if (tempRect.top < this.imageBounds.top) {
                tempRect.offset(0.0F, this.imageBounds.top - tempRect.top);
            } else if (tempRect.bottom > this.imageBounds.bottom) {
                tempRect.offset(0.0F, -(tempRect.bottom - this.imageBounds.bottom));
            }
            // The whole new rectangle is discarded when minSize is positive and either side falls
            // below it, so cropRect stays as it was.
            if (this.minSize <= 0 || !(Math.min(tempRect.width(), tempRect.height()) < this.minSize)) {
                this.cropRect.set(tempRect);
                this.displayRect = this.computeDisplayRect();
                this.view.invalidate();
            }
        }
    }

    public final void draw(Canvas canvas) {
        if (this.hidden) {
            return;
        }

        // save and restore bound the DIFFERENCE clip below, so the dim paint covers only the
        // outside of the crop shape and the border drawn afterwards is not clipped.
        canvas.save();
        Path cropPath = new Path();
        Rect viewDrawingRect;
        if (!this.showOverlay) {
            this.borderPaint.setColor(Color.BLACK);
            canvas.drawRect(this.displayRect, this.borderPaint);
            canvas.restore();
        } else {
            viewDrawingRect = new Rect();
            this.view.getDrawingRect(viewDrawingRect);
            if (this.circleMode) {
                float width = this.displayRect.width();
                float height = this.displayRect.height();
                // Circle mode uses displayRect's width as the diameter, centered in the rectangle.
                cropPath.addCircle(this.displayRect.left + (width / 2),
                        this.displayRect.top + (height / 2), width / 2, Path.Direction.CW);
                this.borderPaint.setColor(0xffef04d6);
            } else {
                cropPath.addRect(new RectF(this.displayRect), Path.Direction.CW);
                this.borderPaint.setColor(0xffff8a00);
                this.borderPaint.setColor(Color.TRANSPARENT);
                // In rectangle mode the border stroke ends up transparent, and the frame drawable,
                // one pixel larger on each side, draws the visible outline.
                this.frameDrawable.setBounds(this.displayRect.left - 1, this.displayRect.top - 1,
                        this.displayRect.right + 1, this.displayRect.bottom + 1);
                this.frameDrawable.draw(canvas);
            }
            canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, this.showOverlay ? this.dimPaint : this.dimPaintAlt);
            canvas.restore();
            canvas.drawPath(cropPath, this.borderPaint);
            if (this.mode == ModifyMode.Grow && this.circleMode) {
                int indicatorWidth = this.growIndicator.getIntrinsicWidth();
                int indicatorHeight = this.growIndicator.getIntrinsicHeight();
                // Puts the grow indicator on the circle at 45 degrees up and to the right.
                // cos(pi/4) times the radius gives both the x and y offset; radius 100 gives 71.
                // The drawable is then centered on that point.
                int offset = (int) Math.round(Math.cos(0.78539816339744828D) * (this.displayRect.width() / 2.0D));
                int left = this.displayRect.left + (this.displayRect.width() / 2) + offset - (indicatorWidth / 2);
                int top = this.displayRect.top + (this.displayRect.height() / 2) - offset - (indicatorHeight / 2);
                this.growIndicator.setBounds(left, top, this.growIndicator.getIntrinsicWidth() + left,
                        this.growIndicator.getIntrinsicHeight() + top);
                this.growIndicator.draw(canvas);
            }
        }
    }

    /**
     * Copies the matrix and imageRect but keeps cropRect by reference, so later resizes change the
     * caller's RectF. aspectRatio is fixed here from cropRect's starting width over height.
     */
    public final void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean fixedAspect) {
        this.imageMatrix = new Matrix(matrix);
        this.cropRect = cropRect;
        this.imageBounds = new RectF(imageRect);
        this.fixedAspect = fixedAspect;
        this.circleMode = false;
        this.aspectRatio = this.cropRect.width() / this.cropRect.height();
        this.displayRect = this.computeDisplayRect();
        this.dimPaint.setARGB(125, 50, 50, 50);
        this.dimPaintAlt.setARGB(125, 50, 50, 50);
        this.borderPaint.setStrokeWidth(3.0F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.GREEN);
        this.textPaint.setTextSize(30.0F);
        this.textPaint.bgColor = (R.color.yellow);
        this.mode = ModifyMode.None;
        Resources resources = this.view.getResources();
        this.frameDrawable = this.view.getResources().getDrawable(R.drawable.crop_frame);
        this.growIndicator = resources.getDrawable(R.drawable.indicator_autocrop);
    }

    /**
     * Repaints only when the mode really changes; draw shows the grow indicator only in Grow with
     * circle mode.
     */
    public final void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            this.view.invalidate();
        }
    }

    /**
     * Call this after imageMatrix is replaced or cropRect is changed from outside, so draw and
     * getHitCode use current screen coordinates.
     */
    public final void updateDisplayRect() {
        this.displayRect = this.computeDisplayRect();
    }
}
