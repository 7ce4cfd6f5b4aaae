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

/**
 * Loads stored vendor lists and contacts into LeheApplication statics, then starts the network
 * tasks.
 */
final class HistoryLoader implements Runnable {
	final LeheApplication app;

	HistoryLoader(LeheApplication application) {
		this.app = application;
	}

	@Override
	public final void run() {
		ArrayList localArrayList1 = new ArrayList();
		
		VendorDatabase localVendorDatabase = null;
		
		long startTime = System.currentTimeMillis();
		try {
			// Each block opens its own database and closes it in finally. A failed load leaves the
			// previous static value in place and does not stop later blocks.
			localVendorDatabase = new VendorDatabase(this.app);
			
			localArrayList1 = localVendorDatabase
					.loadVendors("vendor_favourite");
			
			// A null from the loader becomes an empty list, so this static is not set to null
			// here.
			if (localArrayList1 == null) {
				localArrayList1 = new ArrayList();
			}
			LeheApplication.favouriteVendors = localArrayList1;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read FAVOURITE_HISTORY.size="
							+ LeheApplication.favouriteVendors.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (localVendorDatabase != null) {
				localVendorDatabase.close();
			}
		}

		ArrayList localArrayList2 = new ArrayList();

		localVendorDatabase = null;
		try {
			localVendorDatabase = new VendorDatabase(this.app);
			
			localArrayList2 = localVendorDatabase
					.loadVendors("vendor_coupon");
			
			if (localArrayList2 == null) {
				localArrayList2 = new ArrayList();
			}
			LeheApplication.couponVendors = localArrayList2;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read COUPON_HISTORY.size="
							+ LeheApplication.couponVendors.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (localVendorDatabase != null) {
				localVendorDatabase.close();
			}
		}

		ArrayList localArrayList3 = new ArrayList();
		localVendorDatabase = null;
		try {
			localVendorDatabase = new VendorDatabase(this.app);
			
			localArrayList3 = localVendorDatabase
					.loadVendors("vendor_shaked");
			
			if (localArrayList3 == null) {
				localArrayList3 = new ArrayList();
			}
			LeheApplication.shakedVendors = localArrayList3;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read SHAKE_HISTORY.size="
							+ LeheApplication.shakedVendors.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (localVendorDatabase != null) {
				localVendorDatabase.close();
			}
		}
		
		HashMap localHashMap = new HashMap();
		localVendorDatabase = null;
		try {
			localVendorDatabase = new VendorDatabase(this.app);
			
			localHashMap = localVendorDatabase.getInvitedContacts();
			
			LeheApplication.invitedContacts = localHashMap;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read CONTACTS_INVITED_HISTORY.size="
							+ LeheApplication.invitedContacts.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (localVendorDatabase != null) {
				localVendorDatabase.close();
			}
		}
		
		localVendorDatabase = null;
		try {
			localVendorDatabase = new VendorDatabase(this.app);
			
			localArrayList3 = localVendorDatabase.getShakedFriends();
			
			if (localArrayList3 == null) {
				localArrayList3 = new ArrayList();
			}
			LeheApplication.shakeFriends = localArrayList3;
			CommonUtils.logDebugWithTag("SerializableUtils",
					"read SHAKE_FRIENDS.size="
							+ LeheApplication.shakeFriends.size());
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (localVendorDatabase != null) {
				localVendorDatabase.close();
			}
		}

		// Runs even when loading failed; the elements must be Comparable.
		Collections.sort(LeheApplication.favouriteVendors);
		long endTime = System.currentTimeMillis();
		CommonUtils.logDebug("readHistory TIMES=" + (endTime - startTime));
		// FavouriteSaveCallback replaces and persists the favourites when this task returns a
		// non-empty list.
		new ListAllTask(this.app, new FavouriteSaveCallback(this)).execute();
		// settings is non-null here only because onCreate assigns it before posting this loader.
		String str = LeheApplication.settings.getPhoneNumber();
		// User info is fetched only when the stored area code is missing or not a valid phone.
		if ((TextUtils.isEmpty(str)) || (!PhoneUtils.isValidPhone(str))) {
			new CountTask(this.app, new UserInfoCallback(this.app)).execute();
		}
		new LocateTask(this.app).execute();
	}

}
