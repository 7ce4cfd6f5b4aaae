package com.beldavio.voice.utils;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.voice.model.SortableItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class SearchFilter implements Serializable {
   private String cityCode;
   private transient Context context;
   private int distanceIndex;
   private String keyword;
   /**
    * openNow, nearby, deliveryOnly and showAll start true. hasCoupon and hasDiscount start false.
    */
   private boolean openNow = true;
   private int pageIndex;
   private String regionName;
   private int sortType;
   private String tasteKey;
   private boolean[] tasteFlags;
   private boolean[] categoryFlags;
   private int radiusIndex;
   private int priceIndex;
   private int orderIndex;
   private String areaCode;
   private boolean nearby = true;
   private boolean deliveryOnly = true;
   private boolean hasCoupon = false;
   private boolean hasDiscount = false;
   private boolean showAll = true;
   public String avatarUrl;


   public SearchFilter(Context context) {
      this.context = context;
   }

   /**
    * Joins the titles of selected items with commas. A null list gives "". A selected item with
    * key "0" or "-1" returns only its own title as soon as it is reached. For example, keys
    * [1,0,2] with flags [t,t,f] give the title of "0".
    */
   public static String getSelectedNames(ArrayList sortables, boolean[] isSelected) {
      String empty = "";
      String result;
      if(sortables != null) {
         // Sizing the flags to the list keeps index i valid for both. Missing flags count as
         // unselected.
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
                  StringBuffer appended = buffer.append(",");
                  String name = ((SortableItem)sortables.get(i)).getTitle();
                  appended.append(name);
               }
            }

            result = empty;
            if(buffer.length() > 0) {
               // Drops the leading comma.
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
    * Joins the keys of selected items with commas, for example "3,5".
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
                     // This also discards keys appended earlier, so the result is "" wherever the
                     // item sits.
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
    * Always adds five pairs in this order: radius, orderby, taste, price, cateid.
    */
   public final ArrayList getSearchParams(Context context) {
      CommonTypeCache typeCache = CommonTypeCache.getInstance(context);
      ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
      ArrayList radiusTypes = typeCache.distanceTypes;
      int radius = this.radiusIndex;
      // An out-of-range index is clamped by getValueAt rather than failing.
      String radiusValue = getValueAt(radiusTypes, radius);
      BasicNameValuePair pair = new BasicNameValuePair("radius", radiusValue);
      params.add(pair);

      ArrayList orderTypes = typeCache.firstTypes;
      int order = this.orderIndex;
      String orderValue = getValueAt(orderTypes, order);
      pair = new BasicNameValuePair("orderby", orderValue);
      params.add(pair);

      ArrayList tasteTypes = typeCache.tabooTypes;
      boolean[] selectedTastes = this.tasteFlags;
      String tasteValue = getSelectedValues(tasteTypes, selectedTastes);
      pair = new BasicNameValuePair("taste", tasteValue);
      params.add(pair);
      if(TextUtils.isEmpty((CharSequence)null)) {
         ArrayList priceTypes = typeCache.priceTypes;
         int price = this.priceIndex;
         String priceValue = getValueAt(priceTypes, price);
         pair = new BasicNameValuePair("price", priceValue);
         params.add(pair);
      } else {
         BasicNameValuePair emptyPrice = new BasicNameValuePair("price", (String)null);
         params.add(emptyPrice);
      }
      
      if(TextUtils.isEmpty((CharSequence)null)) {
         ArrayList categoryTypes = typeCache.cuisineTypes;
         boolean[] selectedCategories = this.categoryFlags;
         String categoryValue = getSelectedValues(categoryTypes, selectedCategories);
         BasicNameValuePair categoryPair = new BasicNameValuePair("cateid", categoryValue);
         params.add(categoryPair);
      } else {
         BasicNameValuePair emptyCategory = new BasicNameValuePair("cateid", (String)null);
         params.add(emptyCategory);
      }
      return params;
   }
   
   /**
    * When nothing is selected, this falls back to the first cuisine title. It gives "" if the list
    * is empty.
    */
   public final String getCategoryName(CommonTypeCache typeCache) {
      ArrayList typeList = typeCache.cuisineTypes;
      boolean[] flags = this.categoryFlags;
      String name = getSelectedNames(typeList, flags);
      if(TextUtils.isEmpty(name) && typeCache.cuisineTypes.size() > 0) {
         name = ((SortableItem)typeCache.cuisineTypes.get(0)).getTitle();
      }

      return name;
   }

   public final String getOrderName(CommonTypeCache typeCache) {
      ArrayList typeList = typeCache.firstTypes;
      int index = this.orderIndex;
      return getNameAt(typeList, index);
   }

   public final String getPriceName(CommonTypeCache typeCache) {
      ArrayList typeList = typeCache.priceTypes;
      int index = this.priceIndex;
      return getNameAt(typeList, index);
   }

   public final String getRadiusName(CommonTypeCache typeCache) {
      ArrayList typeList = typeCache.distanceTypes;
      int index = this.radiusIndex;
      return getNameAt(typeList, index);
   }

   /**
    * Same fallback as getCategoryName, using the first taboo type title.
    */
   public final String getTasteName(CommonTypeCache typeCache) {
      ArrayList typeList = typeCache.tabooTypes;
      boolean[] flags = this.tasteFlags;
      String name = getSelectedNames(typeList, flags);
      if(TextUtils.isEmpty(name) && typeCache.tabooTypes.size() > 0) {
         name = ((SortableItem)typeCache.tabooTypes.get(0)).getTitle();
      }

      return name;
   }

   public final String getPhoneNumber() {
      return this.areaCode;
   }

   /**
    * The array is returned as stored, so a caller's changes alter this filter.
    */
   public final boolean[] getCategoryFlags() {
      return this.categoryFlags;
   }

   public final String getLastCheckInTime() {
      return this.cityCode;
   }

   public final int getRowId() {
      return this.distanceIndex;
   }

   public final String getContactsMd5() {
      return this.keyword;
   }

   public final int getOrderIndex() {
      return orderIndex;
   }

   public final int getAmbienceIndex() {
      return pageIndex;
   }

   public final int getPriceIndex() {
      return priceIndex;
   }

   public final String getBindLaterTime() {
      return regionName;
   }

   public final int getRadiusIndex() {
      return radiusIndex;
   }

   public final int getNewFavouriteCount() {
      return sortType;
   }

   public final boolean[] getTasteFlags() {
      return tasteFlags;
   }

   public final boolean isWeiboBound() {
      return this.hasCoupon;
   }

   public final boolean isListMode() {
      return this.hasDiscount;
   }

   public final boolean isMainland() {
      return this.deliveryOnly;
   }

   public final boolean isSoundEnabled() {
      return nearby;
   }

   public final boolean isFirstFriendsVisit() {
      return openNow;
   }

   public final boolean isWeiboSync() {
      return showAll;
   }

   /**
    * A non-empty code also calls grantPermission with the context given to the constructor.
    */
   public final void setPhoneNumber(String code) {
      this.areaCode = code;
      if(!TextUtils.isEmpty(this.areaCode)) {
         CommonUtils.grantPermission(context);
      }
   }

   public final void setCategoryFlags(boolean[] flags) {
      this.categoryFlags = flags;
   }

   public final void setLastCheckInTime(String code) {
      this.cityCode = code;
   }

   public final void setMainland(boolean onlyDeliveryOnly) {
      this.deliveryOnly = onlyDeliveryOnly;
   }

   public final void setRowId(int distance) {
      this.distanceIndex = distance;
   }

   public final void setWeiboBound(boolean hasCoupon) {
      this.hasCoupon = hasCoupon;
   }

   public final void setListMode(boolean hasDiscount) {
      this.hasDiscount = hasDiscount;
   }

   /**
    * A non-empty keyword also calls grantPermission.
    */
   public final void setContactsMd5(String keyword) {
      this.keyword = keyword;
      if(!TextUtils.isEmpty(this.keyword)) {
         CommonUtils.grantPermission(context);
      }
   }

   public final void setSoundEnabled(boolean isNearby) {
      this.nearby = isNearby;
   }

   public final void setFirstFriendsVisit(boolean openNow) {

      this.openNow = openNow;
   }

   public final void setOrderIndex(int order) {
      this.orderIndex = order;
   }

   public final void setAmbienceIndex(int pageIndex) {
      this.pageIndex = pageIndex;
   }

   public final void setPriceIndex(int priceIndex) {

      this.priceIndex = priceIndex;
   }

   public final void setBindLaterTime(String regionName) {
      this.regionName = regionName;
   }

   public final void setRadiusIndex(int radiusIndex) {
      this.radiusIndex = radiusIndex;
   }

   public final void setWeiboSync(boolean showAll) {
      this.showAll = showAll;
   }

   public final void setNewFavouriteCount(int sortType) {
      this.sortType = sortType;
   }

   public final void setTasteFlags(boolean[] tasteFlags) {
      this.tasteFlags = tasteFlags;
   }

   public final void setLastUpdateTime(String tasteKey) {
      this.tasteKey = tasteKey;
   }
   
   /**
    * A null list gives "". An index past the end picks the last item. A negative index gives "",
    * and so does an empty list, because its index clamps to -1. For a size of 3, index 7 gives the
    * key of item 2.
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
				String key = ((SortableItem) typeList.get(index)).getKey();
				found = key;
			}

			value = found;
		}

		return value;
	}

   /**
    * Same rules as getValueAt, but returns the item's title.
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
				String title = ((SortableItem) typeList.get(index)).getTitle();
				found = title;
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
    * The result always has the list's length. Extra source entries are ignored and missing ones
    * stay false. A null list gives null. For a list of 3, the source [t,f,t,t] gives [t,f,t].
    */
   public static boolean[] copyFlags(ArrayList sortables, boolean[] sourceFlags) {
   	boolean[] tagertFlags = null;
		if (sortables == null) {
			tagertFlags = null;
		} else {
			tagertFlags = new boolean[sortables.size()];
			if (sourceFlags != null) {
				if (sourceFlags.length > 0) {
					for (int i = 0; i < sourceFlags.length; i++) {
						if (i < sortables.size()) {
							tagertFlags[i] = sourceFlags[i];
						}
					}
				}
			}
		}
		return tagertFlags;
	}


   
}
