/*
 * Drives cropping of a bitmap shown in a CropImageView. setBitmap either starts face detection on
 * a new thread behind a progress dialog or adds one centred square overlay itself, and cropBitmap
 * cuts out the highlighted overlay's rectangle and scales it. Detection goes through
 * BitmapLatchTask, then FaceDetectTask, then FaceCropUiUpdate posted to the handler, all sharing
 * this object's package-visible fields.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.beldavio.voice.R;
import com.beldavio.voice.views.CropImageView;
import com.beldavio.voice.views.CropOverlay;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FaceCropper{

 boolean centerSquare;

	/**
	 * When non-zero, the length the longer side of the cropped result is scaled to, and the
	 * highlight's minimum size; 0 skips scaling.
	 */
	int targetSize;

	Context context;

     CropImageView cropView;

     public CropOverlay cropHighlight;
	 
	 Runnable detectTask;

     Handler handler;

     /**
      * Set by the first crop that has a highlight; after that cropBitmap returns its input
      * unchanged.
      */
     public boolean cropped;

 boolean detectFaces;

 public boolean multipleFaces;

	Bitmap sourceBitmap;

	/**
	 * The Handler binds to the constructing thread's Looper, so this must be built on a thread
	 * that has one, normally the UI thread, where all overlay updates are posted.
	 */
	public FaceCropper(Context ctx, CropImageView crop, int target, boolean square, boolean faceDetect){

		this.handler = new Handler();
		this.targetSize = 0;
		this.centerSquare = false;
		this.detectFaces = false;
		this.detectTask = new FaceDetectTask(this);
		this.context = ctx;
		this.cropView = crop;
		this.cropView.setFaceCropper(this);
		this.targetSize = target;
		this.centerSquare = square;
		this.detectFaces = faceDetect;
	}

    /**
     * Writes the bitmap as JPEG at quality 75 to a new photo file and returns its path, or null if
     * opening, writing or closing fails.
     */
    public static String saveBitmapToTemp(Bitmap bmp){

        String path = PhotoFileUtils.createPhotoFile().getAbsolutePath();
        FileOutputStream outputStream = null;
        try
        {
            outputStream = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path=null;
        } catch (IOException e){
            e.printStackTrace();
            path=null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    path=null;
                }
            }
        }
        return path;
    }
	
	public final void setBitmap(Bitmap bmp){
        
		this.sourceBitmap = bmp;
		if (this.detectFaces){
			
			// With detection on, the context must be an Activity; if it is finishing, no dialog is
			// shown and no overlay is added.
			if (!((Activity)this.context).isFinishing()){
				
				String message = this.context.getResources().getString(R.string.running_face_detection);
				new Thread(new DialogTask(this, ProgressDialog.show(this.context, null, message),new BitmapLatchTask(this),this.handler)).start();
				
			}
		}else{
			
			CropOverlay overlay = new CropOverlay(this.cropView);
			int width = this.sourceBitmap.getWidth();
			int height = this.sourceBitmap.getHeight();
			Rect cropRect = new Rect(0, 0, width, height);			
			// Example: a 300×300 bitmap with targetSize 400 has threshold 320, not exceeded, so
			// the square covers the full 300 pixels.
			int size = Math.min(width, height);			
            float centFrame = this.targetSize * 4.0F / 5.0F;
            if ((width > centFrame) && (height > centFrame))
                size = 4 * Math.min(width, height)/5;
			
			int left=(width-size)/2;
            int top = (height-size)/2;
            RectF centralRect = new RectF(left, top,left+size, top+size);
			overlay.setup(this.cropView.getImageMatrix(), cropRect, centralRect, this.centerSquare);
			this.cropView.addOverlay(overlay);
			this.cropView.invalidate();
			if (this.cropView.overlays.size() == 1){
				this.cropHighlight = ((CropOverlay)this.cropView.overlays.get(0));
				this.cropHighlight.minSize = this.targetSize;
				this.cropHighlight.showOverlay = true;
			}
		}
	}

    /**
     * The crop is copied into an RGB_565 bitmap, so any alpha is lost, then scaled so the longer
     * side equals targetSize. Example: a 400×300 crop with targetSize 200 gives 200×150; a 100×80
     * crop is enlarged to 200×160.
     */
    public final Bitmap cropBitmap(Bitmap bitmap)
    {
        if ((!this.cropped) && (this.cropHighlight != null))
        {
            this.cropped = true;
            Rect cropRect = this.cropHighlight.getCropRect();
            int width = cropRect.width();
            int height = cropRect.height();
            Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            new Canvas(croppedBitmap).drawBitmap(bitmap, cropRect, new Rect(0, 0, width, height), null);
            if (this.targetSize != 0) {
                int scaledWidth;
                int scaledHeight;
                if (Math.max(width, height) == width)
                {
                    scaledWidth = this.targetSize;
                    scaledHeight = (int)(height * ((double) scaledWidth / width));
                }
                else
                {
                    scaledHeight = this.targetSize;
                    scaledWidth = (int)(width * ((double) scaledHeight / height));
                }
                bitmap = Bitmap.createScaledBitmap(croppedBitmap, scaledWidth, scaledHeight, false);
            } else {
                bitmap = croppedBitmap;
            }
        }
        // Overlays are cleared on every call, including when nothing was cropped.
        this.cropView.overlays.clear();
        return bitmap;
    }
}
