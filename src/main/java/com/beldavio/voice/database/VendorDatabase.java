/*
 * Stores vendor records (VoiceInfo) in the local SQLite file "vendor.db" at schema version 2,
 * along with list tables of vendor ids, invited contacts and a cached list of shaked friends. A
 * vendor's full data is kept in the "vendor" table, while each list table (vendor_favourite,
 * vendor_coupon, vendor_shaked) holds only an id and two timestamps. saveRecord upserts both the
 * list row and the vendor row, and loadVendors joins them back together. Vendor comments go
 * through VendorCommentDao on every vendor insert, update and load. Every public method other than
 * onCreate and onUpgrade opens its own database handle and closes it before returning, and
 * exceptions are printed and swallowed, so callers get empty or partial results instead of errors.
 */
package com.beldavio.voice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.model.Contact;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class VendorDatabase extends SQLiteOpenHelper {
	/**
	 * loadVendors compares its tableName argument with this name to decide whether to drop expired
	 * rows before reading.
	 */
	public static final String TABLE_VENDOR_SHAKED = "vendor_shaked";
	/**
	 * Column names of shaked_friends that getShakedFriends uses as both the cursor column and the
	 * ContentValues key, so stored and returned keys match.
	 */
	private static final String COL_NAME = "name";
	public static final String TABLE_SHAKED_FRIENDS = "shaked_friends";
	public static final String COL_PHONE = "phone";
	private static final String COL_UUID = "uuid";
	private static final String COL_ALIKE = "alike";
	private static final String COL_NEWS_SUM = "news_sum";
	private static final String COL_AVATAR_URL = "avatar_url";
	private static final String COL_SORT_KEY = "sort_key";
	private static final String COL_VIEW_TYPE = "view_type";
	private static final String COL_TASTE = "taste";

	public VendorDatabase(Context context) {
		// Schema version 2. When an installed file is older, onUpgrade is called with its version,
		// and that method handles only an old version of 1.
		super(context, "vendor.db", null, 2);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 if the row could not be inserted,
	 * or 0 if an exception was thrown first. Comments are replaced right after the insert call,
	 * even when it returned -1.
	 */
	private static long insertVendor(SQLiteDatabase paramSQLiteDatabase,
			VoiceInfo paramVendor) {
		long rowId = 0L;
		try {
			rowId = paramSQLiteDatabase.insert("vendor", null,
					toContentValues(paramVendor));
			VendorCommentDao.replaceComments(paramSQLiteDatabase,
					paramVendor.getComments(), paramVendor.getUid());
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return rowId;
	}
	/**
	 * Swaps the whole shaked_friends table for the given rows inside one transaction, then
	 * publishes the same list to LeheApplication.shakeFriends. An empty list clears the table. A
	 * row whose insert throws is printed and skipped, and the transaction still commits the other
	 * rows.
	 */
	public final void replaceShakedFriends(
			ArrayList<ContentValues> friends) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			database.beginTransaction();
			database.delete(TABLE_SHAKED_FRIENDS, null, null);
			for (int i = 0; i < friends.size(); i++) {
				ContentValues cv = friends.get(i);
				try {
					database.insert(TABLE_SHAKED_FRIENDS, null, cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			// The shared cache is assigned only after the commit has ended, so it never holds a
			// list whose write was rolled back.
			LeheApplication.shakeFriends = friends;
		} catch (Exception e) {			
			e.printStackTrace();
			// Reached when something failed before the commit, for example a null list throwing at
			// friends.size(). Ending without setTransactionSuccessful rolls back the delete too,
			// so the previous friends stay in the table.
			if (database.inTransaction()) {
				database.endTransaction();
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Maps VoiceInfo getters to vendor columns. Several columns are filled from getters with other
	 * names (avgName from getUrl, score from getPrice, wwwCommentCount from getScore,
	 * footPrintCount from getLevel). loadVendors reverses the same pairs, so the two methods must
	 * change together.
	 */
	private static ContentValues toContentValues(VoiceInfo paramVendor) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("id", paramVendor.getUid());
		localContentValues.put("name", paramVendor.getTitle());
		localContentValues.put("logo", paramVendor.getLogo());
		localContentValues.put("distance", Integer.valueOf(paramVendor
				.getDistance()));
		localContentValues.put("tel", paramVendor.getTelephone());
		localContentValues.put("avgPrice", Integer.valueOf(paramVendor.getAvgPrice()));
		localContentValues.put("avgName", paramVendor.getUrl());
		localContentValues.put("specialties", paramVendor.getSpecialties());
		// Stored as Double in the REAL column. loadVendors reads it back with getFloat into
		// setPrice.
		localContentValues.put("score", Double.valueOf(paramVendor.getPrice()));
		localContentValues.put("category", paramVendor.getCategoryName());
		localContentValues.put("openTime", paramVendor.getOpenTime());
		localContentValues.put("traffic", paramVendor.getTraffic());
		localContentValues.put("feature", paramVendor.getFeature());
		localContentValues.put("atmosphere", paramVendor.getAtmosphere());
		localContentValues.put("flavorScore", Integer.valueOf(paramVendor
				.getFlavorScore()));
		localContentValues.put("environmentScore",
				Integer.valueOf(paramVendor.getEnvironmentScore()));
		localContentValues.put("serviceScore", Integer.valueOf(paramVendor
				.getServiceScore()));
		localContentValues.put("introduction", paramVendor.getIntroduction());
		localContentValues.put("likes", paramVendor.getLikes());
		localContentValues.put("checkInNum", Integer.valueOf(paramVendor
				.getCheckInCount()));
		localContentValues.put("hasCoupon", Integer.valueOf(paramVendor
				.getCouponFlag()));
		// Coupon columns are written only when the coupon flag is 1, so a vendor that loses its
		// coupon keeps its old coupon text after an update.
		if (paramVendor.getCouponFlag() == 1) {
			localContentValues.put("couponContent", paramVendor.getCouponContent());
			localContentValues.put("couponId", paramVendor.getCouponId());
		}
		// Like the coupon columns, the address and coordinates are only put when getDetail() is
		// non-null, so an update without detail keeps the earlier location.
		if (paramVendor.getDetail() != null) {
			localContentValues.put("location", paramVendor.getDetail()
					.getAddress());
			localContentValues
					.put("lon", Double.valueOf(paramVendor.getDetail()
							.getLongitude()));
			localContentValues.put("lat", Double.valueOf(paramVendor.getDetail()
					.getLatitude()));
		}
		localContentValues.put("hasTuan", Integer.valueOf(paramVendor
				.getDealFlag()));
		// When the deal flag is 1, getDeal() must not be null, or the NullPointerException is caught
		// by the caller and the vendor is not saved.
		if (paramVendor.getDealFlag() == 1) {
			localContentValues.put("tuan_id", paramVendor.getDeal()
					.getId());
			localContentValues.put("tuan_content", paramVendor.getDeal()
					.getContent());
			localContentValues.put("tuan_sourceName", paramVendor.getDeal()
					.getSourceName());
			localContentValues.put("tuan_sourceUrl", paramVendor.getDeal()
					.getSourceUrl());
			localContentValues.put("tuan_expireTime", paramVendor.getDeal()
					.getExpireTime());
		}
		// Written into createTime and read back into setTimestamp. It is not the list ordering
		// time, which comes from optLongTime.
		localContentValues.put("createTime",
				Long.valueOf(paramVendor.getTimestamp()));
		localContentValues.put("favouriteCount",
				Integer.valueOf(paramVendor.getFavouriteCount()));
		localContentValues.put("photoCount",
				Integer.valueOf(paramVendor.getPhotoCount()));
		localContentValues.put("commentCount",
				Integer.valueOf(paramVendor.getCommentCount()));

		localContentValues.put("rank", Integer.valueOf(paramVendor.getRank()));
		localContentValues.put("recommendDesc", paramVendor.getRecommendDesc());
		localContentValues.put("recommendFlag",
				Integer.valueOf(paramVendor.getRecommendFlag()));

		localContentValues.put("wwwCommentCount", Integer.valueOf(paramVendor.getScore()));
		localContentValues.put("footPrintCount", Integer.valueOf(paramVendor.getLevel()));
		return localContentValues;
	}

	/**
	 * Upserts the invite time for a phone number. On the first call for a number the update
	 * matches 0 rows and a new row is inserted. Later calls only rewrite the two time columns.
	 * optTime and optLongTime share one reading of the clock so they always agree.
	 */
	public final void recordInvite(String phone) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = phone;
			ContentValues localContentValues = new ContentValues();
			long now = System.currentTimeMillis();
			localContentValues.put("optTime", DateUtils.formatMillis(now));
			localContentValues.put("optLongTime", Long.valueOf(now));
			if (localSQLiteDatabase.update("contact_invited",
					localContentValues, "phone=?", arrayOfString) == 0) {
				// phone is added only for the insert, because an update has already matched the
				// row by phone.
				localContentValues.put("phone", phone);
				localSQLiteDatabase.insert("contact_invited", null,
						localContentValues);
			}
			// The in-memory map is updated after the write, and it is skipped if the write threw.
			LeheApplication.invitedContacts.put(phone,now);
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localSQLiteDatabase != null)
				localSQLiteDatabase.close();
		}
	}

	/**
	 * tableName is the table to delete from. Deleting from a list table leaves the row in
	 * "vendor".
	 */
	public final void deleteVendor(VoiceInfo paramVendor, String tableName) {
		// Deletes by id only from the given table. Rows in vendor_comment for this vendor are left
		// in place as well.
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramVendor.getUid();
			localSQLiteDatabase.delete(tableName, "id=?", arrayOfString);
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localSQLiteDatabase != null)
				localSQLiteDatabase.close();
		}
	}

	/**
	 * Builds a map from phone to optLongTime over every contact_invited row. An empty table gives
	 * an empty map. If a phone appears in more than one row, the last row read wins.
	 */
	public final HashMap<String, Long> getInvitedContacts() {
		HashMap<String, Long> localHashMap = new HashMap<String, Long>();
		SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
		Cursor localCursor = null;
		try {
			localCursor = localSQLiteDatabase.query("contact_invited", null,
					null, null, null, null, null);
			// Rows are visited by position from 0 to getCount()-1, so no row is skipped or read
			// twice.
			if ((localCursor != null) && (localCursor.getCount() > 0))
				for (int i = 0; i < localCursor.getCount(); i++) {
					localCursor.moveToPosition(i);
					localHashMap.put(localCursor.getString(localCursor
							.getColumnIndex("phone")),
							localCursor.getLong(localCursor
									.getColumnIndex("optLongTime")));
				}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
			if (localSQLiteDatabase != null) {
				localSQLiteDatabase.close();
			}
		}
		return localHashMap;

	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Of these tables, only contact_invited has a primary key. Single rows per id in vendor
		// and the list tables, and per phone in contact_invited, depend on the update-then-insert
		// pattern used in saveRecord and recordInvite.
		db.execSQL("CREATE TABLE vendor(id TEXT,name TEXT,logo TEXT,distance INTEGER,tel TEXT,avgPrice INTEGER,avgName TEXT,specialties TEXT,score REAL,category TEXT,openTime TEXT,traffic TEXT,feature TEXT,atmosphere TEXT,flavorScore INTEGER,environmentScore INTEGER,serviceScore INTEGER,introduction TEXT,likes TEXT,checkInNum TEXT,hasCoupon SMALLINT,couponContent TEXT,couponId TEXT,location TEXT,lon REAL,lat REAL,hasTuan SMALLINT,tuan_id TEXT,tuan_content TEXT,tuan_sourceName TEXT,tuan_sourceUrl TEXT,tuan_expireTime TEXT,favouriteCount INTEGER,photoCount INTEGER,commentCount INTEGER,createTime LONG,rank INTEGER,recommendDesc TEXT,recommendFlag TEXT,wwwCommentCount INTEGER,footPrintCount INTEGER)");
		db.execSQL("create table vendor_favourite(id TEXT,optTime TEXT,optLongTime LONG);");
		db.execSQL("create table vendor_coupon(id TEXT,optTime TEXT,optLongTime LONG);");
		db.execSQL("create table vendor_shaked(id TEXT,optTime TEXT,optLongTime LONG);");
		db.execSQL("create table contact_invited(_id INTEGER PRIMARY KEY AUTOINCREMENT,phone TEXT,optTime TEXT,optLongTime LONG);");
		db.execSQL("create table shaked_friends(uuid TEXT,phone TEXT,name TEXT,alike TEXT,news_sum TEXT,taste TEXT,avatar_url TEXT,sort_key TEXT,view_type TEXT);");
		db.execSQL("CREATE TABLE vendor_comment (id INTEGER,vendorId TEXT,message TEXT,sourceName TEXT,commitTime TEXT,commentsCount TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moves a version 1 file to version 2. It rebuilds vendor with five added columns and
		// recreates shaked_friends and vendor_comment empty. The list tables and contact_invited
		// are left untouched.
		if (oldVersion == 1) {
			db.execSQL("DROP TABLE IF EXISTS temp_vendor");
			// The rows are copied aside first because vendor must be dropped before it can be
			// recreated with the new columns.
			db.execSQL("CREATE TEMPORARY TABLE temp_vendor AS SELECT * FROM vendor");
			db.execSQL(" DROP TABLE IF EXISTS vendor");
			db.execSQL("CREATE TABLE vendor(id TEXT,name TEXT,logo TEXT,distance INTEGER,tel TEXT,avgPrice INTEGER,avgName TEXT,specialties TEXT,score REAL,category TEXT,openTime TEXT,traffic TEXT,feature TEXT,atmosphere TEXT,flavorScore INTEGER,environmentScore INTEGER,serviceScore INTEGER,introduction TEXT,likes TEXT,checkInNum TEXT,hasCoupon SMALLINT,couponContent TEXT,couponId TEXT,location TEXT,lon REAL,lat REAL,hasTuan SMALLINT,tuan_id TEXT,tuan_content TEXT,tuan_sourceName TEXT,tuan_sourceUrl TEXT,tuan_expireTime TEXT,favouriteCount INTEGER,photoCount INTEGER,commentCount INTEGER,createTime LONG,rank INTEGER,recommendDesc TEXT,recommendFlag TEXT,wwwCommentCount INTEGER,footPrintCount INTEGER)");
			// Positional insert: the 36 named old columns fill the first 36 new ones, and the
			// literals 0, '', '', 0, 0 fill rank, recommendDesc, recommendFlag, wwwCommentCount
			// and footPrintCount, matching the column order in the CREATE above.
			db.execSQL("INSERT INTO vendor SELECT id,name,logo,distance,tel,avgPrice,avgName,specialties,score,category,openTime,traffic,feature,atmosphere,flavorScore,environmentScore,serviceScore,introduction,likes,checkInNum,hasCoupon,couponContent,couponId,location,lon,lat,hasTuan,tuan_id,tuan_content,tuan_sourceName,tuan_sourceUrl,tuan_expireTime,favouriteCount,photoCount,commentCount,createTime,0,'','',0,0 FROM temp_vendor");
			db.execSQL("DROP TABLE temp_vendor");
			// Cached friends and comments are not carried over. They are empty after the upgrade
			// until they are written again.
			db.execSQL(" DROP TABLE IF EXISTS shaked_friends");
			db.execSQL("create table shaked_friends(uuid TEXT,phone TEXT,name TEXT,alike TEXT,news_sum TEXT,taste TEXT,avatar_url TEXT,sort_key TEXT,view_type TEXT);");
			db.execSQL("DROP TABLE IF EXISTS vendor_comment");
			db.execSQL("CREATE TABLE vendor_comment (id INTEGER,vendorId TEXT,message TEXT,sourceName TEXT,commitTime TEXT,commentsCount TEXT);");
		}
	}

	// Records the vendor in the given list table, then updates or inserts the vendor row itself.
	private static void saveRecord(SQLiteDatabase paramSQLiteDatabase,
			VoiceInfo paramVendor, String tableName) {
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramVendor.getUid();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("id", paramVendor.getUid());
			localContentValues.put("optTime", paramVendor.getOptTime());
			// optLongTime is what loadVendors sorts by and what the vendor_shaked expiry compares
			// with System.currentTimeMillis(), so getCreatedTime must be epoch milliseconds.
			localContentValues.put("optLongTime", paramVendor.getCreatedTime());
			// Upsert by id: an update that matches 0 rows means this vendor is not yet in the
			// list, so a row is inserted instead.
			if (paramSQLiteDatabase.update(tableName, localContentValues,
					"id=?", arrayOfString) == 0) {
				String message = "insert " + tableName;
				paramSQLiteDatabase.insert(tableName, null,
						localContentValues);
			}
			else {
				String message = "update " + tableName;
			}
			// The vendor row is upserted the same way. Because updateVendor also returns 0 when it
			// throws, a failed update falls through to an insert attempt. For a new vendor,
			// comments are replaced twice, once in each call.
			if (updateVendor(paramSQLiteDatabase, paramVendor) == 0)
				insertVendor(paramSQLiteDatabase, paramVendor);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Saves one vendor without a transaction, so the list row and the vendor row are committed by
	 * separate statements.
	 */
	public final void saveVendor(VoiceInfo paramVendor, String tableName) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		try {
			saveRecord(localSQLiteDatabase, paramVendor, tableName);
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localSQLiteDatabase != null)
				localSQLiteDatabase.close();
		}
	}

	/**
	 * Wraps all saves in one transaction so they commit together. saveRecord catches its own
	 * exceptions, so a vendor that fails is skipped and the rest still commit. An empty list
	 * commits nothing.
	 */
	public final void saveVendors(ArrayList<VoiceInfo> vendors,
			String tableName) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		localSQLiteDatabase.beginTransaction();
		try {
			for (int i = 0; i < vendors.size(); i++)
				saveRecord(localSQLiteDatabase, vendors.get(i),
						tableName);
			localSQLiteDatabase.setTransactionSuccessful();
			localSQLiteDatabase.endTransaction();
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localSQLiteDatabase != null)
				localSQLiteDatabase.close();
		}
	}

	/**
	 * Returns the vendors in the given list, newest optLongTime first, with their comments
	 * attached. Only list rows that have a matching vendor row are returned. A writable handle is
	 * used because the vendor_shaked branch deletes rows before reading.
	 */
	public final ArrayList<VoiceInfo> loadVendors(String tableName) {
		Cursor localCursor = null;
		ArrayList<VoiceInfo> localArrayList = new ArrayList<VoiceInfo>();
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		try {
			if (tableName.equals(TABLE_VENDOR_SHAKED)) {
				// shake records older than three days are dropped
				String deleteSql = "delete from " + tableName
						+ " where optLongTime<"+
						(System.currentTimeMillis() - 259200000L);
				localSQLiteDatabase.execSQL(deleteSql);
				String message = "read execSQL " + deleteSql;
			}
			// tableName is joined into the SQL as a table name, so it must be one of the list
			// table names.
			String sql = "select * from vendor v," + tableName
					+ " f where v.id=f.id order by optLongTime desc";

			String message = "read execSQL " + sql;

			// The join returns two id columns, and getColumnIndex("id") picks one of them. The
			// condition v.id=f.id makes both equal, so either one is correct.
			localCursor = localSQLiteDatabase.rawQuery(sql, null);
			if ((localCursor != null) && (localCursor.getCount() > 0)) {
				for (int i = 0; i < localCursor.getCount(); i++) {
					localCursor.moveToPosition(i);
					VoiceInfo localVendor = new VoiceInfo();
					localVendor.setUid(localCursor.getString(localCursor
							.getColumnIndex("id")));
					localVendor.setTitle(localCursor.getString(localCursor
							.getColumnIndex("name")));
					localVendor.setLogo(localCursor.getString(localCursor
							.getColumnIndex("logo")));
					localVendor.setDistance(localCursor.getInt(localCursor
							.getColumnIndex("distance")));
					localVendor.setTelephone(localCursor.getString(localCursor
							.getColumnIndex("tel")));
					localVendor.setAvgPrice(localCursor.getInt(localCursor
							.getColumnIndex("avgPrice")));
					localVendor.setUrl(localCursor.getString(localCursor
							.getColumnIndex("avgName")));
					localVendor.setSpecialties(localCursor.getString(localCursor
							.getColumnIndex("specialties")));
					localVendor.setPrice(localCursor.getFloat(localCursor
							.getColumnIndex("score")));
					localVendor.setCategoryName(localCursor.getString(localCursor
							.getColumnIndex("category")));
					localVendor.setOpenTime(localCursor.getString(localCursor
							.getColumnIndex("openTime")));
					localVendor.setTraffic(localCursor.getString(localCursor
							.getColumnIndex("traffic")));
					localVendor.setFeature(localCursor.getString(localCursor
							.getColumnIndex("feature")));
					localVendor.setAtmosphere(localCursor.getString(localCursor
							.getColumnIndex("atmosphere")));
					localVendor.setFlavorScore(localCursor.getInt(localCursor
							.getColumnIndex("flavorScore")));
					localVendor.setEnvironmentScore(localCursor.getInt(localCursor
							.getColumnIndex("environmentScore")));
					localVendor.setServiceScore(localCursor.getInt(localCursor
							.getColumnIndex("serviceScore")));
					localVendor.setIntroduction(localCursor.getString(localCursor
							.getColumnIndex("introduction")));
					localVendor.setLikes(localCursor.getString(localCursor
							.getColumnIndex("likes")));
					localVendor.setCheckInCount(localCursor.getInt(localCursor
							.getColumnIndex("checkInNum")));
					localVendor.setCouponFlag(localCursor.getInt(localCursor
							.getColumnIndex("hasCoupon")));
					// Coupon fields are read only when the coupon flag is 1, which mirrors how they
					// are written.
					if (localVendor.getCouponFlag() == 1) {
						localVendor.setCouponContent(localCursor.getString(localCursor
								.getColumnIndex("couponContent")));
						localVendor.setCouponId(localCursor.getString(localCursor
								.getColumnIndex("couponId")));
					}
					// A LocationInfo is always attached, even when no location was saved, so
					// loaded vendors never have a null detail.
					LocationInfo localLocationInfo = new LocationInfo();
					localLocationInfo.setAddress(localCursor.getString(localCursor
							.getColumnIndex("location")));
					localLocationInfo.setLongitude(localCursor.getDouble(localCursor
							.getColumnIndex("lon")));
					localLocationInfo.setLatitude(localCursor.getDouble(localCursor
							.getColumnIndex("lat")));
					localVendor.setDetail(localLocationInfo);
					localVendor.setDealFlag(localCursor.getInt(localCursor
							.getColumnIndex("hasTuan")));
					// The deal is rebuilt as a Contact only for flag 1, matching the write in
					// toContentValues. Otherwise setDeal is not called.
					if (localVendor.getDealFlag() == 1) {
						Contact localContact = new Contact();
						localContact.setId(localCursor.getString(localCursor
								.getColumnIndex("tuan_id")));
						localContact.setContent(localCursor.getString(localCursor
								.getColumnIndex("tuan_content")));
						localContact
								.setSourceName(localCursor.getString(localCursor
										.getColumnIndex("tuan_sourceName")));
						localContact.setSourceUrl(localCursor.getString(localCursor
								.getColumnIndex("tuan_sourceUrl")));
						localContact.setExpireTime(localCursor.getString(localCursor
								.getColumnIndex("tuan_expireTime")));
						localVendor.setDeal(localContact);
					}
					localVendor.setTimestamp(localCursor.getLong(localCursor
							.getColumnIndex("createTime")));
					localVendor.setFavouriteCount(localCursor.getInt(localCursor
							.getColumnIndex("favouriteCount")));
					localVendor.setPhotoCount(localCursor.getInt(localCursor
							.getColumnIndex("photoCount")));
					localVendor.setCommentCount(localCursor.getInt(localCursor
							.getColumnIndex("commentCount")));
					// optTime and optLongTime come from the list table, not from vendor, so the
					// same vendor can carry different times in different lists.
					localVendor.setOptTime(localCursor.getString(localCursor
							.getColumnIndex("optTime")));
					localVendor.setCreatedTime(localCursor.getLong(localCursor
							.getColumnIndex("optLongTime")));
					localVendor.setRank(localCursor.getInt(localCursor
							.getColumnIndex("rank")));
					localVendor.setRecommendDesc(localCursor.getString(localCursor
							.getColumnIndex("recommendDesc")));
					localVendor.setRecommendFlag(localCursor.getInt(localCursor
							.getColumnIndex("recommendFlag")));

					localVendor.setScore(localCursor.getInt(localCursor
							.getColumnIndex("wwwCommentCount")));
					localVendor.setLevel(localCursor.getInt(localCursor
							.getColumnIndex("footPrintCount")));

					// Comments are loaded on the same open handle, which must still be open here.
					// It is closed in the finally block.
					localVendor.setComments(VendorCommentDao.loadComments(
							localSQLiteDatabase, localVendor.getUid()));

					localArrayList.add(localVendor);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null)
				localCursor.close();
			if (localSQLiteDatabase != null)
				localSQLiteDatabase.close();
		}
		return localArrayList;
	}

	/**
	 * Returns how many vendor rows matched the id, which saveRecord uses to choose between update
	 * and insert. Comments are replaced even when no row matched.
	 */
	private static int updateVendor(SQLiteDatabase paramSQLiteDatabase,
			VoiceInfo paramVendor) {
		int count = 0;
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramVendor.getUid();
			count = paramSQLiteDatabase.update("vendor",
					toContentValues(paramVendor), "id=?", arrayOfString);
			VendorCommentDao.replaceComments(paramSQLiteDatabase,
					paramVendor.getComments(), paramVendor.getUid());
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return count;
	}

	/**
	 * Reads every shaked_friends row into a ContentValues keyed by column name, and returns an
	 * empty list for an empty table. The stored view_type and sort_key are not read: view_type is
	 * always "1" and sort_key is copied from name.
	 */
	public final ArrayList<ContentValues> getShakedFriends() {
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_SHAKED_FRIENDS, null, null,
					null, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					ContentValues cv = new ContentValues();
					cv.put(COL_PHONE, cursor.getString(cursor.getColumnIndex(COL_PHONE)));
					cv.put(COL_NAME, cursor.getString(cursor.getColumnIndex(COL_NAME)));
					cv.put(COL_UUID, cursor.getString(cursor.getColumnIndex(COL_UUID)));
					cv.put(COL_ALIKE, cursor.getString(cursor.getColumnIndex(COL_ALIKE)));
					cv.put(COL_NEWS_SUM, cursor.getString(cursor.getColumnIndex(COL_NEWS_SUM)));
					cv.put(COL_AVATAR_URL, cursor.getString(cursor.getColumnIndex(COL_AVATAR_URL)));
					cv.put(COL_VIEW_TYPE, "1");
					cv.put(COL_SORT_KEY, cursor.getString(cursor.getColumnIndex(COL_NAME)));
					cv.put(COL_TASTE, cursor.getString(cursor.getColumnIndex(COL_TASTE)));
					data.add(cv);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return data;
	}
}
