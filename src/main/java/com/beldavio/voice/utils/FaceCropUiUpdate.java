/*
 * Runs on the cropper's handler after detection and adds crop overlays to the crop view: a square
 * around each detected face, mapped back to source-bitmap pixels, or one centred square when no
 * face was found. If exactly one overlay ends up on the view it becomes the highlighted crop with
 * the target minimum size; with more than one face a hint toast appears.
 */
package com.beldavio.voice.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.views.CropOverlay;

final class FaceCropUiUpdate implements Runnable{

	 final FaceDetectTask task;

	 FaceCropUiUpdate(FaceDetectTask detectTask){

		this.task = detectTask;
	}

	public final void run(){
		
		CropOverlay overlay;
		Rect imageRect;
		int size;
		RectF faceRect;
		int width, height;
		this.task.owner.multipleFaces = (this.task.faceCount > 1);
		if (this.task.faceCount > 0){
			int i = 0;
			PointF midPoint =null;
			while (i < this.task.faceCount){
				
				FaceDetectTask detectTask = this.task;
				FaceDetector.Face face = this.task.faces[i];
				midPoint=new PointF();
				// size is twice the scaled eye distance and is added on each side of the midpoint,
				// so the square is four eye distances wide. Example: eye distance 20 with scale 4
				// gives size 160 and a 320-pixel square.
				size = (int)(face.eyesDistance() * detectTask.scale) * 2;
				face.getMidPoint(midPoint);
				midPoint.x *= detectTask.scale;
				midPoint.y *= detectTask.scale;
				int centerX = (int)midPoint.x;
				int centerY = (int)midPoint.y;
				overlay=new CropOverlay(detectTask.owner.cropView);
				width = detectTask.owner.sourceBitmap.getWidth();
				height = detectTask.owner.sourceBitmap.getHeight();
				imageRect = new Rect(0, 0, width, height);
				faceRect = new RectF(centerX, centerY, centerX, centerY);
				faceRect.inset(-size, -size);
				// Each clamp shrinks the square evenly by its overshoot so it stays centred on the
				// face; a left edge at -30 moves to 0 and the right edge moves in by 30.
				if (faceRect.left < 0.0F)
					faceRect.inset(-faceRect.left, -faceRect.left);
				if (faceRect.top < 0.0F)
					faceRect.inset(-faceRect.top, -faceRect.top);
				if (faceRect.right > imageRect.right)
					faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
				if (faceRect.bottom > imageRect.bottom)
					faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
				overlay.setup(detectTask.imageMatrix, imageRect, faceRect, detectTask.owner.centerSquare);
				detectTask.owner.cropView.addOverlay(overlay);
				++i;
			}
			
		}else{
			
			FaceDetectTask detectTask = this.task;
			overlay = new CropOverlay(detectTask.owner.cropView);
			width = detectTask.owner.sourceBitmap.getWidth();
			height = detectTask.owner.sourceBitmap.getHeight();
			imageRect = new Rect(0, 0, width, height);
			// Example: a 1000×600 bitmap with targetSize 300 has threshold 240, both sides exceed
			// it, so size is 480 and the square starts at (260, 60).
			size = Math.min(width, height);
			float threshold = detectTask.owner.targetSize * 4.0F / 5.0F;
			if ((width > threshold) && (height > threshold))
				size = 4 * Math.min(width, height)/5;
			int left = (width-size)/2;
            int top = (height-size)/2;
            RectF centerRect = new RectF(left, top,left+size, top+size);
			overlay.setup(detectTask.imageMatrix, imageRect, centerRect, detectTask.owner.centerSquare);
			detectTask.owner.cropView.addOverlay(overlay);
		}
		this.task.owner.cropView.invalidate();
		// With several faces no highlight is chosen; the toast asks the user to pick one.
		if (this.task.owner.cropView.overlays.size() == 1){
			this.task.owner.cropHighlight = ((CropOverlay)this.task.owner.cropView.overlays.get(0));
			this.task.owner.cropHighlight.minSize = this.task.owner.targetSize;
			this.task.owner.cropHighlight.showOverlay = true;
		}
		if (this.task.faceCount > 1)
			Toast.makeText(this.task.owner.context, R.string.multiface_crop_help, Toast.LENGTH_SHORT).show();
	}
}
