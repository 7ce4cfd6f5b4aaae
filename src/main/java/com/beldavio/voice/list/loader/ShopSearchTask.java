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
    * Expects params[0] as the key and params[1] as an int in text form. Any failure is stored in
    * error, and the result stays null.
    */
   private ArrayList doQuery(Object ... params) {
      ArrayList tmp = null;

      try {
         String key = params[0].toString();
         int introductions = Integer.parseInt(params[1].toString());
         tmp = this.owner.database.getVendorFootprints(key, introductions);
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
