/*
 * A list adapter base that keeps its rows in an ArrayList, which backs getCount, getItem and
 * iteration, while subclasses supply getView. appendItems merges new rows in without duplicates
 * and keeps the first-seen order, then copies the result into snapshot. clearItems empties both
 * lists. Each change calls notifyDataSetChanged while notifyEnabled is true.
 */
package com.beldavio.voice.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseItemAdapter extends BaseAdapter implements Iterable {
   private List items;
   private Context context;

   private BaseItemAdapter(Context context) {
      this.mergeSet = new LinkedHashSet();
      this.lock = new Object();
      this.notifyEnabled = true;
      this.context = context;
      this.items = new ArrayList();
   }

   public BaseItemAdapter(Context context, Collection initialItems) {
      this(context);
      // initialItems is added as given, so any duplicates in it stay until a later appendItems
      // merges them away. A null collection throws here.
      this.items.addAll(initialItems);
   }

   private void notifyChanged() {
      if(this.notifyEnabled) {
         super.notifyDataSetChanged();
      }

   }

   /**
    * Merges through a LinkedHashSet, so equal items keep their first position. For example, target
    * [a, b] with items [b, c] becomes [a, b, c].
    */
   private void mergeInto(List target, Collection items) {
      this.mergeSet.clear();
      this.mergeSet.addAll(target);
      this.mergeSet.addAll(items);
      target.clear();
      target.addAll(this.mergeSet);
   }

   public final void appendItems(Collection items) {
      if(this.snapshot != null) {
         synchronized(this.lock) {
            this.mergeInto(this.snapshot, items);
         }
      }

      this.mergeInto(this.items, items);
      // After every append, snapshot becomes a new copy of items, so its contents match items.
      this.snapshot = new ArrayList(this.items);
      this.notifyChanged();
   }

   public final void clearItems() {
      if(this.snapshot != null) {
         synchronized(this.lock) {
            this.snapshot.clear();
         }
      }

      this.items.clear();
      this.notifyChanged();
   }

   public int getCount() {
      return this.items.size();
   }

   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      return this.getView(position, convertView, parent);
   }

   public Object getItem(int position) {
      return this.items.get(position);
   }

   public long getItemId(int position) {
      // Ids are positions, so an id moves to another row when rows are cleared or merged.
      return position;
   }

   public abstract View getView(int position, View convertView, ViewGroup parent);

   public Iterator iterator() {
      return this.items.iterator();
   }

   public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
      this.notifyEnabled = true;
   }

   private LinkedHashSet mergeSet;
   private final Object lock;
   private ArrayList snapshot;
   private boolean notifyEnabled;
}
