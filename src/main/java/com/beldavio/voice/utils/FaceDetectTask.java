/*
 * Finds up to three faces in a copy of the cropper's bitmap scaled to at most 256 pixels wide,
 * then posts FaceCropUiUpdate, which reads the count, faces, scale and image matrix from this
 * task.
 */
package com.beldavio.voice.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class FaceDetectTask implements Runnable{

	final FaceCropper owner;
	int faceCount;
	Matrix imageMatrix;
	float scale;
	FaceDetector.Face[] faces;

	FaceDetectTask(FaceCropper cropper){

		this.scale = 1.0F;
		this.faces = new FaceDetector.Face[3];
		this.owner = cropper;		
	}

	public final void run(){
		
		Bitmap bmp;
		this.imageMatrix = this.owner.cropView.getImageMatrix();
		if (this.owner.sourceBitmap == null){
			bmp = null;
		}else{
			
			if (this.owner.sourceBitmap.getWidth() > 256)
				this.scale = (256.0F / this.owner.sourceBitmap.getWidth());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			bmp = Bitmap.createBitmap(owner.sourceBitmap, 0, 0, this.owner.sourceBitmap.getWidth(), this.owner.sourceBitmap.getHeight(),matrix,true);
		}
		// Inverted so it maps detection coordinates back to source pixels; a 1024-wide source
		// gives 0.25 for scaling, then 4.
		this.scale = (1.0F / this.scale);
		if ((this.owner.detectFaces) && (bmp != null)){
			
			FaceDetector detector = new FaceDetector(bmp.getWidth(), bmp.getHeight(), this.faces.length);
			this.faceCount = detector.findFaces(bmp, this.faces);
		}
		// createBitmap can return the source itself when no scaling is needed, and that bitmap
		// must not be recycled.
		if ((bmp != null) && (bmp != this.owner.sourceBitmap)){
			bmp.recycle();
		}
		
		this.owner.handler.post(new FaceCropUiUpdate(this));
	}
}
