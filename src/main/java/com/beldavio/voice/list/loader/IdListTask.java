/*
 * Fetches one page of shake messages in the background with AsyncTask. doQuery keeps any exception
 * in error, and onPostExecute passes either the list or that error to the owner's current callback
 * on the UI thread.
 */
package com.beldavio.voice.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

final class IdListTask extends AsyncTask {
   final IdListLoader owner;
   private Throwable error;


   IdListTask(IdListLoader loader) {
      this.owner = loader;
   }

   private ArrayList doQuery(Object ... params) {
      ArrayList messages = null;

      try {
         // Only params[0] is used, and extra arguments are ignored. For example, 3 and "3" both
         // give page 3, while no arguments throws and goes to error.
         int page = Integer.parseInt(params[0].toString());
         messages = this.owner.api.getShakeMessages(page);
      } catch (Exception ex) {
         this.error = ex;
      }

      return messages;
   }

   protected final Object doInBackground(Object ... params) {
      return this.doQuery(params);
   }

   /**
    * A task without an error calls onSuccess even when messages is null.
    */
   protected final void onPostExecute(Object result) {
      if(this.error == null) {
         this.owner.callback.onSuccess((ArrayList)result);
      } else {
         this.owner.callback.onError(this.error);
      }

   }
}
