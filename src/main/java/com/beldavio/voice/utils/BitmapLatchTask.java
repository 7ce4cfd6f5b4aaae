/*
 * Hands the cropper's bitmap to its handler along with a one-count latch, blocks until that latch
 * is released, then runs face detection on this same thread.
 */
package com.beldavio.voice.utils;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapLatchTask implements Runnable{

	final FaceCropper owner;

	BitmapLatchTask(FaceCropper cropper){

		this.owner = cropper;
	}

	public final void run(){

		CountDownLatch latch = new CountDownLatch(1);
		Bitmap bitmap = this.owner.sourceBitmap;
		this.owner.handler.post(new BitmapUpdateTask(this, bitmap, latch));
		try{
			
			latch.await();
		}catch (InterruptedException e){
			throw new RuntimeException(e);
		}
		this.owner.detectTask.run();
	}
}
