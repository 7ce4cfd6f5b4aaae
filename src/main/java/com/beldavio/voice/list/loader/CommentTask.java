/*
 * Runs the vendor comments query from ShakeApi in the background with AsyncTask. doInBackground
 * hands the arguments to doQuery, which stores any exception in error. onPostExecute then sends
 * the list or that error to the owner's current callback on the UI thread.
 */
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
    * Expects params as {vendor id, page}, matching VendorCommentAdapter's arrays. A null id or
    * a bad page goes to error.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList list = null;

      try {
         // params[0] and params[1] are both read through toString, so the page may be passed as an
         // Integer or as text. Only these two are read.
         String vendorId = params[0].toString();
         int page = Integer.parseInt(params[1].toString());
         list = this.owner.api.getVendorComments(vendorId, page);
      } catch (Exception ex) {
         this.error = ex;
      }

      // This is null when the query failed. It can also be null without an error if the api
      // returns null, which still goes to onSuccess.
      return list;
   }

   protected final Object doInBackground(Object ... params) {
      return this.doQuery(params);
   }

   /**
    * The branch depends on error, not on the result, and each call gets a new task, so an earlier
    * failure never carries over.
    */
   protected final void onPostExecute(Object result) {
      if(this.error == null) {
         this.owner.callback.onSuccess((ArrayList)result);
      } else {
         this.owner.callback.onError(this.error);
      }

   }
}
