package com.beldavio.voice.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

final class CategoryListTask extends AsyncTask {
   final CategoryListLoader owner;
   private Throwable error;


   CategoryListTask(CategoryListLoader loader) {
      this.owner = loader;
   }

   /**
    * Expects params[0] as an int page in text form and params[1] as a String filter. A parse or
    * cast failure goes to error.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList list = null;

      try {
         int page = Integer.parseInt(params[0].toString());
         String filter = (String)params[1];
         list = this.owner.database.getFriendNews(page, filter);
      } catch (Exception ex) {
         this.error = ex;
      }

      return list;
   }

   protected final Object doInBackground(Object ... params) {
      return this.doQuery(params);
   }

   /**
    * Runs on the UI thread and reports through the owner's current callback.
    */
   protected final void onPostExecute(Object result) {
      ArrayList contacts = (ArrayList)result;
      if(this.error == null) {
         this.owner.callback.onSuccess(contacts);
      } else {
         this.owner.callback.onError(this.error);
      }

   }
}
