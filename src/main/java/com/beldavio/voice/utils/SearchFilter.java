/*
 * Holds a user's search choices and app settings, and turns the choices into request parameters
 * and display labels. Single choices such as radius, price and order are stored as indexes into
 * CommonTypeCache lists, and multiple choices such as taste and category as boolean arrays matched
 * by position to those lists. getSearchParams and the get...Name methods resolve them through the
 * static helpers, which clamp indexes, fit flag arrays to the list length and let a selected item
 * keyed "0" or "-1" replace other selections. The Context field is transient, so it is not
 * serialised with the rest.
 */
package com.beldavio.voice.utils;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.voice.model.SortableItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class SearchFilter implements Serializable {
   private String lastCheckInTime;
   /**
    * Set only by the constructor and passed to grantPermission by setPhoneNumber and
    * setContactsMd5; being transient, it is null in a deserialised instance.
    */
   private transient Context context;
   private int rowId;
   private String contactsMd5;
   /**
    * firstFriendsVisit, soundEnabled, mainland and weiboSync start true. weiboBound and listMode
    * start false.
    */
   private boolean firstFriendsVisit = true;
   private int ambienceIndex;
   private String bindLaterTime;
   private int newFavouriteCount;
   private String lastUpdateTime;
   /**
    * Matched by position with typeCache.tabooTypes; it may be null or a different length, because
    * copyFlags fits it to the list before use.
    */
   private boolean[] tasteFlags;
   /**
    * Matched by position with typeCache.cuisineTypes and fitted to it the same way as tasteFlags.
    */
   private boolean[] categoryFlags;
   /**
    * Index into typeCache.distanceTypes; an index past the end resolves to the last item.
    */
   private int radiusIndex;
   private int priceIndex;
   private int orderIndex;
   private String phoneNumber;
   private boolean soundEnabled = true;
   private boolean mainland = true;
   private boolean weiboBound = false;
   private boolean listMode = false;
   private boolean weiboSync = true;
   public String avatarUrl;


   public SearchFilter(Context context) {
      this.context = context;
   }

   /**
    * Returns the selected titles joined by commas, or, as soon as the loop reaches a selected item
    * keyed "0" or "-1", only that item's title. Example: titles A, B, C keyed 1, 2, 3 with flags
    * {true, false, true} give "A,C"; if A were keyed "0" the result would be "A". A null list or
    * no selection gives an empty string.
    */
   public static String getSelectedNames(ArrayList sortables, boolean[] isSelected) {
      String empty = "";
      String result;
      if(sortables != null) {
         // The copy is exactly as long as the list, so sortables.get(i) stays in range, and flags
         // missing from isSelected count as unselected.
         boolean[] flags = copyFlags(sortables, isSelected);
         boolean hasFlags = flags.length > 0;
         result = empty;
         if(hasFlags) {
            StringBuffer buffer = new StringBuffer();

            String title;
            for(int i = 0; i < flags.length; ++i) {
               boolean isAll = ((SortableItem)sortables.get(i)).getKey().equals("0");
               if(isAll && flags[i]) {
                  title = ((SortableItem)sortables.get(i)).getTitle();
                  return title;
               }

               if(((SortableItem)sortables.get(i)).getKey().equals("-1") && flags[i]) {
                  title = ((SortableItem)sortables.get(i)).getTitle();
                  return title;
               }

               if(flags[i]) {
                  buffer.append(",").append(((SortableItem)sortables.get(i)).getTitle());
               }
            }

            result = empty;
            if(buffer.length() > 0) {
               // substring(1) drops the comma placed before the first title.
               title = buffer.substring(1);
               result = empty;
               if(title != null) {
                  result = title;
               }
            }
         }
      } else {
         result = empty;
      }

      return result;
   }

   /**
    * Joins the keys of selected items with commas for a request parameter. A selected "0" or "-1"
    * item makes the whole result empty, whatever came before it. Example: keys 5, 7 both selected
    * give "5,7", while keys 5, 7, 0 all selected give "".
    */
   private static String getSelectedValues(ArrayList sortables, boolean[] isSelected) {
      if(sortables != null) {
         boolean[] flags = copyFlags(sortables, isSelected);
         if(flags.length > 0) {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < flags.length; ++i) {
               if(flags[i]) {
                  // a selected "0" or "-1" item drops every other value
                  if(((SortableItem)sortables.get(i)).getKey().equals("0")
                        || ((SortableItem)sortables.get(i)).getKey().equals("-1")) {
                     buffer.setLength(0);
                     break;
                  }
                  buffer.append(",").append(((SortableItem)sortables.get(i)).getKey());
               }
            }
            if(buffer.length() > 0) {
               return buffer.substring(1);
            }
         }
      }
      return "";
   }
   
   
   /**
    * Produces five pairs in this order: radius, orderby, taste, price, cateid. Radius, orderby and
    * price hold the key at the stored index, and taste and cateid hold comma-joined selected keys.
    * The type lists come from the cache for the context argument, not from the stored field.
    */
   public final ArrayList getSearchParams(Context context) {
      CommonTypeCache typeCache = CommonTypeCache.getInstance(context);
      ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
      params.add(new BasicNameValuePair("radius", getValueAt(typeCache.distanceTypes, this.radiusIndex)));

      params.add(new BasicNameValuePair("orderby", getValueAt(typeCache.firstTypes, this.orderIndex)));

      params.add(new BasicNameValuePair("taste", getSelectedValues(typeCache.tabooTypes, this.tasteFlags)));
      if(TextUtils.isEmpty(null)) {
         params.add(new BasicNameValuePair("price", getValueAt(typeCache.priceTypes, this.priceIndex)));
      } else {
         params.add(new BasicNameValuePair("price", null));
      }
      
      if(TextUtils.isEmpty(null)) {
         params.add(new BasicNameValuePair("cateid", getSelectedValues(typeCache.cuisineTypes, this.categoryFlags)));
      } else {
         params.add(new BasicNameValuePair("cateid", null));
      }
      return params;
   }
   
   /**
    * When the selection gives an empty name, the first cuisine title is shown instead;
    * typeCache.cuisineTypes must be non-null, because its size is read.
    */
   public final String getCategoryName(CommonTypeCache typeCache) {
      String name = getSelectedNames(typeCache.cuisineTypes, this.categoryFlags);
      if(TextUtils.isEmpty(name) && typeCache.cuisineTypes.size() > 0) {
         name = ((SortableItem)typeCache.cuisineTypes.get(0)).getTitle();
      }

      return name;
   }

   public final String getOrderName(CommonTypeCache typeCache) {
      // Uses the same clamping as getValueAt but returns a title: an empty or null list, or a
      // negative index, gives an empty string.
      return getNameAt(typeCache.firstTypes, this.orderIndex);
   }

   public final String getPriceName(CommonTypeCache typeCache) {
      return getNameAt(typeCache.priceTypes, this.priceIndex);
   }

   public final String getRadiusName(CommonTypeCache typeCache) {
      return getNameAt(typeCache.distanceTypes, this.radiusIndex);
   }

   public final String getTasteName(CommonTypeCache typeCache) {
      // Same fallback as getCategoryName, applied to the taboo list and taste flags.
      String name = getSelectedNames(typeCache.tabooTypes, this.tasteFlags);
      if(TextUtils.isEmpty(name) && typeCache.tabooTypes.size() > 0) {
         name = ((SortableItem)typeCache.tabooTypes.get(0)).getTitle();
      }

      return name;
   }

   public final String getPhoneNumber() {
      return this.phoneNumber;
   }

   public final boolean[] getCategoryFlags() {
      return this.categoryFlags;
   }

   public final String getLastCheckInTime() {
      return this.lastCheckInTime;
   }

   public final int getRowId() {
      return this.rowId;
   }

   public final String getContactsMd5() {
      return this.contactsMd5;
   }

   public final int getOrderIndex() {
      return orderIndex;
   }

   public final int getAmbienceIndex() {
      return ambienceIndex;
   }

   public final int getPriceIndex() {
      return priceIndex;
   }

   public final String getBindLaterTime() {
      return bindLaterTime;
   }

   public final int getRadiusIndex() {
      return radiusIndex;
   }

   public final int getNewFavouriteCount() {
      return newFavouriteCount;
   }

   public final boolean[] getTasteFlags() {
      return tasteFlags;
   }

   public final boolean isWeiboBound() {
      return this.weiboBound;
   }

   public final boolean isListMode() {
      return this.listMode;
   }

   public final boolean isMainland() {
      return this.mainland;
   }

   public final boolean isSoundEnabled() {
      return soundEnabled;
   }

   public final boolean isFirstFriendsVisit() {
      return firstFriendsVisit;
   }

   public final boolean isWeiboSync() {
      return weiboSync;
   }

   /**
    * A non-empty number also calls grantPermission with the context given to the constructor.
    */
   public final void setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      if(!TextUtils.isEmpty(this.phoneNumber)) {
         CommonUtils.grantPermission(context);
      }
   }

   public final void setCategoryFlags(boolean[] flags) {
      this.categoryFlags = flags;
   }

   public final void setLastCheckInTime(String time) {
      this.lastCheckInTime = time;
   }

   public final void setMainland(boolean mainland) {
      this.mainland = mainland;
   }

   public final void setRowId(int rowId) {
      this.rowId = rowId;
   }

   public final void setWeiboBound(boolean weiboBound) {
      this.weiboBound = weiboBound;
   }

   public final void setListMode(boolean listMode) {
      this.listMode = listMode;
   }

   /**
    * A non-empty md5 also calls grantPermission.
    */
   public final void setContactsMd5(String contactsMd5) {
      this.contactsMd5 = contactsMd5;
      if(!TextUtils.isEmpty(this.contactsMd5)) {
         CommonUtils.grantPermission(context);
      }
   }

   public final void setSoundEnabled(boolean soundEnabled) {
      this.soundEnabled = soundEnabled;
   }

   public final void setFirstFriendsVisit(boolean firstFriendsVisit) {

      this.firstFriendsVisit = firstFriendsVisit;
   }

   public final void setOrderIndex(int order) {
      this.orderIndex = order;
   }

   public final void setAmbienceIndex(int ambienceIndex) {
      this.ambienceIndex = ambienceIndex;
   }

   public final void setPriceIndex(int priceIndex) {

      this.priceIndex = priceIndex;
   }

   public final void setBindLaterTime(String bindLaterTime) {
      this.bindLaterTime = bindLaterTime;
   }

   public final void setRadiusIndex(int radiusIndex) {
      this.radiusIndex = radiusIndex;
   }

   public final void setWeiboSync(boolean weiboSync) {
      this.weiboSync = weiboSync;
   }

   public final void setNewFavouriteCount(int newFavouriteCount) {
      this.newFavouriteCount = newFavouriteCount;
   }

   public final void setTasteFlags(boolean[] tasteFlags) {
      this.tasteFlags = tasteFlags;
   }

   public final void setLastUpdateTime(String lastUpdateTime) {
      this.lastUpdateTime = lastUpdateTime;
   }
   
   /**
    * Returns the key of the item at index. Example: with three items, index 5 becomes 2 and gives
    * the third key; with an empty list the index becomes -1 and the result is empty; a negative
    * index or a null list also gives an empty string.
    */
   public static String getValueAt(ArrayList typeList, int index) {
		String value = "";
		if (typeList != null) {
			String found = value;
			// an index past the end selects the last item
			if (index >= typeList.size()) {
				index = typeList.size() - 1;
				found = value;
			}

			if (index >= 0) {
				found = ((SortableItem) typeList.get(index)).getKey();
			}

			value = found;
		}

		return value;
	}

   /**
    * Works like getValueAt but returns the item's title instead of its key, with the same clamping
    * and empty results.
    */
   private static String getNameAt(ArrayList typeList, int index) {
		String name = "";
		if (typeList != null) {
			String found = name;
			// an index past the end selects the last item
			if (index >= typeList.size()) {
				index = typeList.size() - 1;
				found = name;
			}

			if (index >= 0) {
				found = ((SortableItem) typeList.get(index)).getTitle();
			}

			name = found;
		}
		return name;
	}
   
   /**
    * flags[i] is true when item i's title is one of keys. A null list gives null. keys must not be
    * null when the list is non-null.
    */
   public static boolean[] getSelectionFlags(ArrayList typeList, String[] keys) {
   	boolean[] result = null;
   	if (typeList != null) {
   		boolean[] flags = new boolean[typeList.size()];

   		for (int i = 0; i < typeList.size(); ++i) {
   			String key = ((SortableItem) typeList.get(i)).getTitle();

   			// The inner loop stops at the first equal key, so duplicates in keys change nothing.
   			for (int j = 0; j < keys.length; ++j) {
   				if (key.equals(keys[j])) {
   					flags[i] = true;
   					break;
   				}
   			}
   		}

   		result = flags;
   	}

   	return result;
   }
   
   
   /**
    * Returns a new array exactly as long as the list, so callers that change it do not change the
    * stored flags. Flags are copied by position, extra source entries are dropped, and missing
    * ones stay false. Example: 3 items with {true, false, true, true} give {true, false, true},
    * and {true} gives {true, false, false}. A null list gives null, and a null or empty source
    * gives all false.
    */
   public static boolean[] copyFlags(ArrayList sortables, boolean[] sourceFlags) {
   	boolean[] targetFlags = null;
		if (sortables == null) {
			targetFlags = null;
		} else {
			targetFlags = new boolean[sortables.size()];
			if (sourceFlags != null) {
				if (sourceFlags.length > 0) {
					for (int i = 0; i < sourceFlags.length; i++) {
						if (i < sortables.size()) {
							targetFlags[i] = sourceFlags[i];
						}
					}
				}
			}
		}
		return targetFlags;
	}


   
}
