/*
 * Pairs a bitmap with a rotation in degrees and works out the transform and output size needed to
 * draw it rotated. getRotationMatrix moves the bitmap's centre to the origin, rotates, then moves
 * it to the centre of the bounds given by getRotatedWidth and getRotatedHeight. Those sizes swap
 * width and height only when isSideways finds rotation/90 odd.
 */
package com.beldavio.voice.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatedBitmap {

   private int rotation;
   private Bitmap bitmap;


   public RotatedBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      this.rotation = 0;
   }

   private boolean isSideways() {
      boolean sideways;
      // Integer division makes 90 and 270 sideways and 0 and 180 not; -90 gives -1 % 2 = -1, which
      // is non-zero, so it is sideways too, and 45 gives 0, so it is not.
      if(this.rotation / 90 % 2 != 0) {
         sideways = true;
      } else {
         sideways = false;
      }

      return sideways;
   }

   public final int getRotation() {
      return this.rotation;
   }

   public final void setRotation(int rotation) {
      this.rotation = rotation;
   }

   public final void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   public final Bitmap getBitmap() {
      return this.bitmap;
   }

   public final Matrix getRotationMatrix() {
      Matrix matrix = new Matrix();
      // A zero rotation returns the identity matrix and skips the bitmap size lookups.
      if(this.rotation != 0) {
         // Example: a 200x100 bitmap at 90 degrees is shifted by (-100, -50), rotated, then
         // shifted by (50, 100), the centre of its 100x200 rotated bounds.
         matrix.preTranslate((float)(-(this.bitmap.getWidth() / 2)), (float)(-(this.bitmap.getHeight() / 2)));
         matrix.postRotate((float)this.rotation);
         matrix.postTranslate((float)(this.getRotatedWidth() / 2), (float)(this.getRotatedHeight() / 2));
      }

      return matrix;
   }

   public final int getRotatedHeight() {
      int height;
      if(this.isSideways()) {
         height = this.bitmap.getWidth();
      } else {
         height = this.bitmap.getHeight();
      }

      return height;
   }

   public final int getRotatedWidth() {
      int width;
      if(this.isSideways()) {
         width = this.bitmap.getHeight();
      } else {
         width = this.bitmap.getWidth();
      }

      return width;
   }
}
