/*
 * Keeps one process-wide set of option lists, a city table and a content MD5, all parsed from one
 * JSON document whose "data" object carries an array per list. getInstanceForMd5 fills empty lists
 * from the cache file under the app cache directory, or from the bundled asset of the same name.
 * It then starts a LoadVendorTypeTask when the given MD5 differs from the stored one or the cache
 * file is missing or over a day old. That task calls loadRemote on a background thread, which
 * reparses the server reply into the same lists and rewrites the cache file.
 */
package com.beldavio.voice.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.model.SortableItem;

public class CommonTypeCache {

    private Context context;
    /**
     * Text last read from the cache file or received from the server; loadRemote writes exactly
     * this text back to the file.
     */
    private StringBuffer cacheContent = new StringBuffer();
    private StringBuffer assetBuffer = new StringBuffer();
    /**
     * Used both as the asset name and as the file name inside the app cache directory.
     */
    private String assetFileName = "shake_common_types.txt";
    private File cacheFile;
    private ShakeApi api;
    /**
     * Cache lifetime: 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, measured from the file's last
     * write.
     */
    private Long cacheExpireMillis = 86400000L;
    /**
     * Each list holds SortableItem entries from parseType and is cleared and refilled in place by
     * parseTypeList, so callers keep the same list object across reloads.
     */
    public ArrayList priceTypes = new ArrayList();
    public ArrayList cuisineTypes = new ArrayList();
    public ArrayList tabooTypes = new ArrayList();
    public ArrayList distanceTypes = new ArrayList();
    public ArrayList firstTypes = new ArrayList();
    public ArrayList dislikeTypes = new ArrayList();
    public ArrayList friendImageTypes = new ArrayList();
    public ArrayList navTypes = new ArrayList();
    public ArrayList featureTypes = new ArrayList();
    public ArrayList shoutTitleList = new ArrayList();
    public ArrayList cityDistricts = new ArrayList();
    /**
     * Maps a city name to its Route; unlike cityDistricts it is never cleared, so names dropped
     * from a newer document stay mapped.
     */
    public Hashtable cityByName = new Hashtable();
    /**
     * Created by the first getInstanceForMd5 call with that call's Context; contexts passed later
     * are not used.
     */
    private static CommonTypeCache instance;
    /**
     * Value of "sct_md5" from the last parsed document whose "data" object had that key; empty
     * until then.
     */
    private String currentMd5 = "";
    /**
     * Reading and parsing hold this object, so a server reply cannot replace cacheContent or
     * refill the lists while a file or asset parse is running.
     */
    private String lock = "";

    private CommonTypeCache(Context context) {

        this.context = context;
        this.api = ShakeApi.getInstance(context);
        this.cacheFile = new File(this.context.getCacheDir().getAbsolutePath() + "/"
                + this.assetFileName);
    }

	/**
	 * Passes no MD5, so a server fetch starts only when the cache file is missing or older than a
	 * day.
	 */
	public static CommonTypeCache getInstance(Context ctx) {
        return getInstanceForMd5(ctx,null);
    }

    /**
     * Returns at once, because the fetch runs asynchronously and the lists may hold file or asset
     * data until it ends. Example: lists filled, md5 equal to currentMd5, cache file written an
     * hour ago, so no fetch starts; with the file written two days ago, one does.
     */
    public static CommonTypeCache getInstanceForMd5(Context ctx, String md5) {
        if (instance == null) {
            instance = new CommonTypeCache(ctx);
        }
        // One empty list is enough to reload all of them; the cache file is tried first and the
        // asset only when the file is missing or does not parse fully.
        if (instance.isEmpty()) {
            CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(), "size==0 must initial ");
            if (!instance.readCache()) {
                instance.readAsset();
            }
        } else {
            CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(), "no size zero return directly");
        }

        boolean isNewMd5 = evaluateMd5(md5,instance);
        if (!isNewMd5 && instance.isCacheAlive()) {
            CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(),
                    "readCache is up to date");
        } else {
            CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(), "readCache from remote");
            new LoadVendorTypeTask(instance).execute();
        }
        return instance;
    }

    /**
     * True when any of the ten type lists is empty; cityDistricts and cityByName are not checked.
     */
    private boolean isEmpty(){
        return  instance.priceTypes.size() == 0
                || instance.cuisineTypes.size() == 0
                || instance.tabooTypes.size() == 0
                || instance.distanceTypes.size() == 0
                || instance.firstTypes.size() == 0
                || instance.dislikeTypes.size() == 0
                || instance.friendImageTypes.size() == 0
                || instance.navTypes.size() == 0
                || instance.featureTypes.size() == 0
                || instance.shoutTitleList.size() == 0;
    }

    /**
     * Example: a file last written 25 hours ago is 90,000,000 ms old, above the 86,400,000 ms
     * limit, so the cache counts as stale.
     */
    private boolean isCacheAlive(){
        return cacheFile.exists()
                && System.currentTimeMillis()
                - instance.cacheFile.lastModified() <= instance.cacheExpireMillis;
    }

    /**
     * Returns false for a null or empty value, true for the marker "first_initial", and otherwise
     * true only when the value differs from the MD5 of the last parsed document.
     */
    private static boolean evaluateMd5(String newMd5, CommonTypeCache instance ){
        boolean newOne = false;
        if (TextUtils.isEmpty(newMd5)) {
            CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(), "newMd5 isEmpty");
            return newOne;
        }
        if (newMd5.equals("first_initial")) {
            CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(), "newMd5 first_initial");
            // the first initialisation always counts as a new md5
            return true;
        }
        newOne = !newMd5.equals(instance.currentMd5);
        CommonUtils.logDebugWithTag(instance.getClass().getSimpleName(), "newMd5=" + newMd5 + " oldMd5=" + instance.currentMd5 + " isNewMd5=" + newOne);
        return newOne;
    }

    /**
     * Replaces the buffer's text with the stream's, adding "\n" after every line. A null stream
     * leaves the buffer unchanged. Read errors are only logged, so the buffer may hold partial
     * text.
     */
    private void readStream(InputStream in, StringBuffer buffer) {

        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        String line;
        if (in != null) {

            buffer.setLength(0);
            try {

                inputreader = new InputStreamReader(in);
                buffreader = new BufferedReader(inputreader);
                // readLine drops line terminators, so each line gets a single "\n" back, including
                // the last one even if the stream did not end with one.
                while ((line = buffreader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

            } catch (FileNotFoundException fe) {
                CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                        "readStream failed1");
                fe.printStackTrace();
            } catch (IOException fe) {
                CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                        "readStream failed2");
                fe.printStackTrace();
            } finally {
                if (buffreader != null)
                    try {
                        buffreader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (inputreader != null)
                    try {
                        inputreader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * True only when the cache file exists and every section parses; a partly valid file still
     * leaves the lists that did parse refilled, and getInstanceForMd5 then falls back to the
     * asset.
     */
    private boolean readCache() {

        boolean isCacheSucceed = false;
        InputStream fin = null;
        try {
            if (cacheFile.exists()) {
                fin = new FileInputStream(cacheFile);
                synchronized (lock) {
                    readStream(fin, cacheContent);
                    isCacheSucceed = parseJson(cacheContent);
                }
            }
        } catch (FileNotFoundException f) {
            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    "readCache from cache failed");
            f.printStackTrace();
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                "readCache " + isCacheSucceed);
        return isCacheSucceed;
    }

    /**
     * Every section is attempted even after an earlier one fails, so one bad key empties only its
     * own list while the result turns false. Invalid JSON or a missing "data" object throws before
     * any list is touched.
     */
    private boolean parseJson(StringBuffer buffer) {
        boolean isJsonSucceed = true;

        try {
            JSONObject root = new JSONObject(buffer.toString());
            JSONObject data = root.getJSONObject("data");

            if (!parseTypeList(data, this.priceTypes, "price_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.cuisineTypes, "cuisine_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.tabooTypes, "taboo_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.distanceTypes, "distance_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.firstTypes, "first_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.dislikeTypes, "dislike_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.friendImageTypes, "friendimage_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.navTypes, "nav_types"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.shoutTitleList, "shouttitlelist"))
                isJsonSucceed = false;
            if (!parseTypeList(data, this.featureTypes, "feature_types")) {
                isJsonSucceed = false;
            }
            if (!parseCities(data)) {
                isJsonSucceed = false;
            }
            if (!parseMd5(data)) {
                isJsonSucceed = false;
            }

        } catch (JSONException e) {
            isJsonSucceed = false;
            e.printStackTrace();
        }
        return isJsonSucceed;
    }

    /**
     * Returns false for a null object. A later city with the same name replaces the earlier one in
     * cityByName.
     */
    private boolean parseCities(JSONObject json) {
        try {

            if (json != null) {
                JSONArray array = json.getJSONArray("city_districts");
                // Cleared only after "city_districts" is found, so a missing array keeps the
                // previous districts, while a failing entry midway keeps only those before it.
                this.cityDistricts.clear();
                for (int i = 0; i < array.length(); i++) {
                    Route city = JsonEntityParser.parseCity(array
                            .getJSONObject(i));
                    this.cityDistricts.add(city);
                    this.cityByName.put(city.getName(), city);
                }
                CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                        " parse City succeed");
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    " parse City failed");
        }
        return false;
    }

    /**
     * Clears the target list before looking up the key, so a missing or non-array key leaves the
     * list empty, returns false and makes isEmpty true on the next getInstanceForMd5.
     */
    private boolean parseTypeList(JSONObject data, ArrayList array, String key) {

        try {
            if (data != null) {

                array.clear();
                JSONArray childArray = data.getJSONArray(key);
                for (int i = 0; i < childArray.length(); i++) {
                    // parseType catches its own JSON errors, so an entry missing "code" or "name"
                    // is still added, only partly filled.
                    SortableItem type = parseType(childArray.getJSONObject(i));
                    array.add(type);
                }
                CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                        " parse " + key + " succeed");
                return true;
            }

        } catch (Exception je) {
            je.printStackTrace();
            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    " parse " + key + " failed");
        }
        return false;
    }

    /**
     * Returns the titles in list order, an empty array for an empty list and null for null; every
     * element must be a SortableItem or the cast throws.
     */
    public static String[] toNameArray(ArrayList types) {
        if (types != null) {
            String[] names = new String[types.size()];
            for (int i = 0; i < types.size(); i++) {
                names[i] = ((SortableItem) types.get(i)).getTitle();
            }
            return names;
        }
        return null;
    }

    /**
     * Same lock and parse path as readCache but reading the asset packaged with the app; false
     * when the asset cannot be opened or does not parse fully.
     */
    private boolean readAsset() {
        boolean readSucceed = false;
        InputStream in = null;

        try {

            in = context.getAssets().open(this.assetFileName);
            synchronized (lock) {
                readStream(in, assetBuffer);
                readSucceed = parseJson(assetBuffer);
            }

        } catch (FileNotFoundException e) {
            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    "readAsset from asset failed1");
            e.printStackTrace();
        } catch (IOException e) {
            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    "readAsset from asset failed2");
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        CommonUtils.logDebugWithTag(getClass().getSimpleName(), "readAsset "
                + readSucceed);
        return readSucceed;
    }

    /**
     * currentMd5 changes only when "sct_md5" is present; otherwise the previous MD5 stays and the
     * parse counts as failed.
     */
    private boolean parseMd5(JSONObject json) {
        boolean result=false;
        if (json != null) {
            try {
                String md5 = json.getString("sct_md5");
                this.currentMd5 = md5;
                CommonUtils.logDebugWithTag(getClass().getSimpleName(), " sct_md5 " + md5);
                result=true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads id, code, name, parentid, img, sub in that order. "code" and "name" are required, so a
     * missing one stops the rest and the item keeps only earlier fields and no children. Optional
     * fields fall back to "" and 0, and "sub" recurses to any depth.
     */
    private SortableItem parseType(JSONObject json) {

        SortableItem type = new SortableItem();
        try {

            type.setId(json.optString("id"));
            type.setKey(json.getString("code"));
            type.setTitle(json.getString("name"));
            type.setParentId(json.optString("parentid"));
            type.setImageIndex(json.optInt("img"));
            JSONArray children = json.optJSONArray("sub");
            if (children != null) {
                for (int i = 0; i < children.length(); i++) {
                    type.getChildren().add(parseType(children.getJSONObject(i)));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;

    }

    /**
     * Runs on the LoadVendorTypeTask background thread. The reply is parsed into cacheContent and
     * the lists before its validity is known, so a reply lacking some keys leaves those lists
     * empty until a later successful load.
     */
    final boolean loadRemote() {

        try {

            String jsonStr = api.getCommonTypes();
            boolean isJsonSucceed;
            synchronized (lock) {
                cacheContent = new StringBuffer(jsonStr);
                isJsonSucceed=parseJson(cacheContent);
            }

            // Only a response that parsed is written. Writing refreshes the file's modification
            // time, so isCacheAlive reports it as fresh for the next 24 hours.
            if (!isJsonSucceed)
                return false;
            // A write failure is only logged and the method still returns true, so memory holds
            // the new data while the old file and its age stay as they were.
            String cacheStr = cacheContent.toString();
            try {
                OutputStream out = new FileOutputStream(cacheFile);

                OutputStreamWriter outwriter = new OutputStreamWriter(out);
                outwriter.write(cacheStr);

                outwriter.close();
                out.close();

            } catch (IOException f) {
                CommonUtils.logDebugWithTag(getClass().getSimpleName(), "write failed");
                f.printStackTrace();
            }

            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    "jsonCache(Remote) " + isJsonSucceed);
            return isJsonSucceed;
        } catch (Exception f) {
            CommonUtils.logDebugWithTag(getClass().getSimpleName(),
                    "jsonCache(Remote) failed");
            f.printStackTrace();
        }
        return false;
    }

}
