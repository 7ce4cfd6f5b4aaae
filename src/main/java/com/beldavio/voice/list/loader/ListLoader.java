/*
 * Contract for paged loading: a result listener, plus varargs whose layout each task defines.
 */
package com.beldavio.voice.list.loader;

import com.beldavio.voice.list.adapter.DataListener;

public abstract class ListLoader {
   public abstract void loadMore(DataListener listener, Object ... params);

   public abstract void refresh(DataListener listener, Object ... params);
}
