/*
 * Key listener that, on back, cancels the AsyncCallTask and then the loading dialog it was given.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.beldavio.voice.task.AsyncCallTask;

final class TaskCancelKeyListener implements DialogInterface.OnKeyListener {

   final LoadingDialogHelper helper;
   private final AsyncCallTask task;

   TaskCancelKeyListener(LoadingDialogHelper helper, AsyncCallTask task) {
      this.helper = helper;
      this.task = task;
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // back key: cancel the task and close the dialog
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         try {
            // The task is cancelled before the dialog; if cancel throws, dialog.cancel() is
            // skipped and the error is only printed.
            this.task.cancel(true);
            dialog.cancel();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Returning true for every key code keeps all key events from the dialog's default handling
      // while it is shown.
      return true;
   }

}
