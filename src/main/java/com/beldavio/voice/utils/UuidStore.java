/*
 * Stores the device id in a serialised file under the app directory, and keeps vendor records in
 * the database in step with the vendor lists held on LeheApplication. saveUuid and loadUuid share
 * the uuid.ser file, and loadUuid gives null when the file is missing or unreadable.
 * saveVendorToList writes to the database and then reorders the list for the type, while
 * deleteVendor changes only the database. Every method prints and swallows its exceptions.
 */
package com.beldavio.voice.utils;

import android.content.Context;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.model.VoiceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class UuidStore {
	public static void saveUuid() {
		ObjectOutputStream out = null;
		try {
			File file = new File(LeheApplication.getAppDir() + "/uuid.ser");
			if (file.exists()) {
				file.delete();
				CommonUtils.logDebug("file exists.");
			}

			CommonUtils.logDebug("LeheApplication.UUID=" + LeheApplication.deviceId);
			out = new ObjectOutputStream(
					new FileOutputStream(file));
			// Written as a serialised String so loadUuid can read it back with readObject and a
			// cast; a null deviceId is written and read back as null.
			out.writeObject(LeheApplication.deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The database save comes first, so an exception there skips the list update. remove followed
	 * by add(0) moves an equal entry, found through VoiceInfo equality, to the front instead of
	 * duplicating it. Any other type string only saves to the database.
	 */
	public static void saveVendorToList(Context context, VoiceInfo vendor, String type) {
		VendorDatabase database = null;

		try {
			database = new VendorDatabase(context);
			database.saveVendor(vendor, type);
			// move the vendor to the front of the matching in-memory list
			if (type.equals("vendor_favourite")) {
				LeheApplication.favouriteVendors.remove(vendor);
				LeheApplication.favouriteVendors.add(0, vendor);
				// Only favourites count toward the new-favourite count.
				LeheApplication.incrementNewFavouriteCount();
			} else if (type.equals("vendor_coupon")) {
				LeheApplication.couponVendors.remove(vendor);
				LeheApplication.couponVendors.add(0, vendor);
			} else if (type.equals("vendor_shaked")) {
				LeheApplication.shakedVendors.remove(vendor);
				LeheApplication.shakedVendors.add(0, vendor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	public static String loadUuid() {
		String uuid;
		ObjectInputStream in = null;
		try {
			File file = new File(LeheApplication.getAppDir() + "/uuid.ser");
			if (!file.exists()) {
				CommonUtils.logDebug("file not exists.");
				uuid = null;
			} else {
				in = new ObjectInputStream(
						new FileInputStream(file));
				// A file holding a non-String object fails the cast, and the catch turns that into
				// a null result, the same as an unreadable file.
				uuid = (String) in.readObject();
				CommonUtils.logDebug("uuid=" + uuid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			uuid = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return uuid;
	}

	public static void deleteVendor(Context context, VoiceInfo vendor,
			String type) {
		VendorDatabase database = null;

		try {
			database = new VendorDatabase(context);
			database.deleteVendor(vendor, type);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}

		}

	}
}
