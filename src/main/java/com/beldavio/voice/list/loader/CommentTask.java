package com.beldavio.voice.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

final class CommentTask extends AsyncTask {
   final CommentLoader owner;
   private Throwable error;


   CommentTask(CommentLoader loader) {
      this.owner = loader;
   }

   /**
    * Expects params as {keyword, page}, matching VendorCommentAdapter's arrays. A null keyword or
    * a bad page goes to error.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList tmp = null;

      try {
         String key = params[0].toString();
         int introductions = Integer.parseInt(params[1].toString());
         tmp = this.owner.database.getVendorComments(key, introductions);
      } catch (Exception ex) {
         this.error = ex;
      }

      return tmp;
   }

   protected final Object doInBackground(Object ... params) {
      return this.doQuery(params);
   }

   /**
    * Runs on the UI thread and reports through the owner's current callback.
    */
   protected final void onPostExecute(Object result) {
      ArrayList vendors = (ArrayList)result;
      if(this.error == null) {
         this.owner.callback.onSuccess(vendors);
      } else {
         this.owner.callback.onError(this.error);
      }

   }
}
