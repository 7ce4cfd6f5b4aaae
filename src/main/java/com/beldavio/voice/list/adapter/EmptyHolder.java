/*
 * Holds no fields, and its constructor only calls Object's constructor.
 */
package com.beldavio.voice.list.adapter;

public final class EmptyHolder {
   public EmptyHolder() {
      super();
   }
}
