/*
 * Reloads the saved collections into LeheApplication's static fields, then starts background
 * tasks. Favourites, coupons and shaken vendors come from loadVendors by table name, while invited
 * contacts and shaken friends come from their own getters. Each load opens and closes its own
 * VendorDatabase, so one failure only leaves that field at its earlier value. After loading it
 * sorts the favourites and starts ListAllTask, whose FavouriteSaveCallback replaces and re-saves
 * them. It then requests user info when needed and starts LocateTask.
 */
package com.beldavio.voice;

import android.text.TextUtils;

import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.task.CountTask;
import com.beldavio.voice.task.ListAllTask;
import com.beldavio.voice.task.LocateTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class HistoryLoader implements Runnable {
	final LeheApplication app;

	HistoryLoader(LeheApplication application) {
		this.app = application;
	}

	@Override
	public final void run() {
		ArrayList favourites = new ArrayList();
		
		VendorDatabase database = null;
		
		// Measures the whole load, all five reads and the sort, for the debug log below.
		long startTime = System.currentTimeMillis();
		try {
			database = new VendorDatabase(this.app);
			
			favourites = database
					.loadVendors("vendor_favourite");
			
			// A null table result becomes an empty list, so the size log and the later sort never
			// meet null.
			if (favourites == null) {
				favourites = new ArrayList();
			}
			// Assigned only after a successful read; on an exception the static keeps its earlier
			// list.
			LeheApplication.favouriteVendors = favourites;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read FAVOURITE_HISTORY.size="
							+ LeheApplication.favouriteVendors.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (database != null) {
				database.close();
			}
		}

		ArrayList coupons = new ArrayList();

		database = null;
		try {
			database = new VendorDatabase(this.app);
			
			coupons = database
					.loadVendors("vendor_coupon");
			
			if (coupons == null) {
				coupons = new ArrayList();
			}
			LeheApplication.couponVendors = coupons;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read COUPON_HISTORY.size="
							+ LeheApplication.couponVendors.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (database != null) {
				database.close();
			}
		}

		ArrayList shaked = new ArrayList();
		database = null;
		try {
			database = new VendorDatabase(this.app);
			
			shaked = database
					.loadVendors("vendor_shaked");
			
			if (shaked == null) {
				shaked = new ArrayList();
			}
			LeheApplication.shakedVendors = shaked;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read SHAKE_HISTORY.size="
							+ LeheApplication.shakedVendors.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (database != null) {
				database.close();
			}
		}
		
		HashMap invited = new HashMap();
		database = null;
		try {
			database = new VendorDatabase(this.app);
			
			invited = database.getInvitedContacts();
			
			// Unlike the list loads, a null map is assigned as returned, with no empty fallback.
			LeheApplication.invitedContacts = invited;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read CONTACTS_INVITED_HISTORY.size="
							+ LeheApplication.invitedContacts.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (database != null) {
				database.close();
			}
		}
		
		database = null;
		try {
			database = new VendorDatabase(this.app);
			
			// shaked is reused here to hold the friends list.
			shaked = database.getShakedFriends();
			
			if (shaked == null) {
				shaked = new ArrayList();
			}
			LeheApplication.shakeFriends = shaked;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read SHAKE_FRIENDS.size="
							+ LeheApplication.shakeFriends.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (database != null) {
				database.close();
			}
		}

		// Sorts in place by the elements' natural order, before ListAllTask can swap the list for
		// a new one.
		Collections.sort(LeheApplication.favouriteVendors);
		long endTime = System.currentTimeMillis();
		CommonUtils.logDebug("readHistory TIMES=" + (endTime - startTime));
		// The callback saves the task's non-empty result back into the vendor_favourite table read
		// above.
		new ListAllTask(this.app, new FavouriteSaveCallback(this)).execute();
		String phone = LeheApplication.settings.getPhoneNumber();
		// User info is fetched only when the stored phone number is missing or not valid.
		if ((TextUtils.isEmpty(phone)) || (!PhoneUtils.isValidPhone(phone))) {
			new CountTask(this.app, new UserInfoCallback(this.app)).execute();
		}
		new LocateTask(this.app).execute();
	}

}
