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
    * Expects params[0] as an int page in text form and params[1] as the friend's uuid. A parse or
    * cast failure goes to error.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList list = null;

      try {
         int page = Integer.parseInt(params[0].toString());
         String friendUuid = (String)params[1];
         list = this.owner.api.getFriendNews(page, friendUuid);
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
      if(this.error == null) {
         this.owner.callback.onSuccess((ArrayList)result);
      } else {
         this.owner.callback.onError(this.error);
      }

   }
}
