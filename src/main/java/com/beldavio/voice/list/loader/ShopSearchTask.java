package com.beldavio.voice.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

final class ShopSearchTask extends AsyncTask {
   final ShopSearchLoader owner;
   private Throwable error;


   ShopSearchTask(ShopSearchLoader loader) {
      this.owner = loader;
   }

   /**
    * Expects params[0] as the vendor id and params[1] as the page in text form. Any failure is
    * stored in error, and the result stays null.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList list = null;

      try {
         String vendorId = params[0].toString();
         int page = Integer.parseInt(params[1].toString());
         list = this.owner.api.getVendorFootprints(vendorId, page);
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
