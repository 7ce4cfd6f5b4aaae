/*
 * Searches vendors page by page for a DataListener. Each refresh or loadMore stores the callback
 * and starts a new RegionListTask, which expects {page, keyword, tags}. When that task finishes,
 * it reads this loader's api and its current callback.
 */
package com.beldavio.voice.list.loader;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.list.adapter.DataListener;

public final class RegionListLoader extends ListLoader {
   DataListener callback;
   ShakeApi api;
   private RegionListTask task;


   public RegionListLoader(Context context) {
      this.api = ShakeApi.getInstance(context);
   }

   private void startTask(Object ... params) {
      this.task = new RegionListTask(this);
      this.task.execute(params);
   }

   public final void loadMore(DataListener callback, Object ... params) {
      this.callback = callback;
      this.startTask(params);
   }

   public final void refresh(DataListener callback, Object ... params) {
      this.callback = callback;
      this.startTask(params);
   }
}
