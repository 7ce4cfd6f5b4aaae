/*
 * Callback for ListAllTask that replaces LeheApplication.favouriteVendors with a non-empty result
 * and writes it to the vendor_favourite table that HistoryLoader reads at startup.
 */
package com.beldavio.voice;

import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;

import java.util.ArrayList;

final class FavouriteSaveCallback extends SimpleCallback {
	final HistoryLoader owner;

	FavouriteSaveCallback(HistoryLoader loader) {
		this.owner = loader;
	}

	@Override
	public final void onSuccess(Object result) {

		ArrayList favourites = (ArrayList) result;
		// Null or empty results are dropped, so a call here never clears the stored favourites.
		if ((favourites == null) || (favourites.size() <= 0))
			return;
		synchronized (LeheApplication.favouriteVendors) {
			LeheApplication.favouriteVendors = favourites;
			VendorDatabase database = null;
			try {
				database = new VendorDatabase(this.owner.app);
				database.saveVendors(LeheApplication.favouriteVendors,
						"vendor_favourite");
				CommonUtils.logDebugWithTag(
						"SerializableUtils",
						"addVendorBatch vendor_favourite.size="
								+ LeheApplication.favouriteVendors.size());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The database is closed even when saving throws; the exception is only printed.
				if (database != null) {
					database.close();
				}
			}
		}
	}

}
