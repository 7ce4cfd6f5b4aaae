/*
 * Runs CommonTypeCache.loadRemote off the UI thread and only logs the result; nothing is delivered
 * back to callers.
 */
package com.beldavio.voice.utils;

import android.os.AsyncTask;

final class LoadVendorTypeTask extends AsyncTask {

    final CommonTypeCache typeCache;

	/**
	 * Delegates to the private constructor; its byte argument is not read.
	 */
	LoadVendorTypeTask(CommonTypeCache cache) {

        this(cache,(byte) 0);
    }
	private LoadVendorTypeTask(CommonTypeCache cache,byte dummy){
		super();
		typeCache = cache;
	}   

    /**
     * Any exception from loadRemote is logged and reported as false; the Boolean reaches
     * onPostExecute as an Object because the task type is raw.
     */
    protected final Boolean doInBackground(Object[] params) {

        boolean loadSucceed = false;

        try {

            CommonUtils.logDebugWithTag(CommonTypeCache.class.getSimpleName(),
                    "LoadVendorTypeTask doInBackground");
            loadSucceed = this.typeCache.loadRemote();

        } catch (Exception f) {
            f.printStackTrace();
        }

        return loadSucceed;

    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean result  = (Boolean) o;
        CommonUtils.logDebugWithTag(CommonTypeCache.class.getSimpleName(),
                "LoadVendorTypeTask onPostExecute = " + result);
    }

    @Override
    protected final void onPreExecute() {
        CommonUtils.logDebugWithTag(CommonTypeCache.class.getSimpleName(),
                "LoadVendorTypeTask onPreExecute");
    }

    
}
