/*
 * Key listener for the loading dialog of a shake search. On back it cancels the dialog and, when
 * the helper's context is a ShakeActivity that is not a ShakeVendorActivity, first re-enables
 * shaking and cancels that activity's pending search task.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.activities.ShakeVendorActivity;

final class ShakeDialogKeyListener implements DialogInterface.OnKeyListener {

   final LoadingDialogHelper helper;

   ShakeDialogKeyListener(LoadingDialogHelper helper) {
      this.helper = helper;
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // back key: stop the running shake search and close the dialog
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         try {
            boolean isVendor = this.helper.context instanceof ShakeVendorActivity;
            if (!isVendor) {
               if (this.helper.context instanceof ShakeActivity) {
                  ShakeActivity shakeActivity = (ShakeActivity) this.helper.context;
                  shakeActivity.enableShake();
                  if (shakeActivity.searchTask != null) {
                     shakeActivity.searchTask.cancel(true);
                  }
               }
            }

            dialog.cancel();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Returning true for every key code means the dialog consumes all key events, not only back.
      return true;
   }

}
