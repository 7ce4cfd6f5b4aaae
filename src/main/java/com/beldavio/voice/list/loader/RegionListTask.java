package com.beldavio.voice.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

final class RegionListTask extends AsyncTask {
   final RegionListLoader owner;
   private Throwable error;


   RegionListTask(RegionListLoader loader) {
      this.owner = loader;
   }

   /**
    * Expects params in order: page as int text, keyword String, tags String. A missing index,
    * parse failure or cast failure goes to error.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList list = null;

      try {
         int page = Integer.parseInt(params[0].toString());
         String keyword = (String)params[1];
         String tags = (String)params[2];
         list = this.owner.api.searchVendors(page, keyword, tags);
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
