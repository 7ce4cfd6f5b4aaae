/*
 * Loads city lists from the app's assets and caches them. getHotCities and getCities each read a
 * JSON text asset, parse its "city" array into Route objects and keep the result in static fields
 * shared by all callers. Reading passes from readAsset, which opens the asset through the stored
 * Context, to readStream, which joins the lines; parseCities then turns the text into routes. One
 * instance is created on the first getInstance call, and the Context given then is used for every
 * later read.
 */
package com.beldavio.voice.utils;

import android.content.Context;

import com.beldavio.voice.model.Route;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CityDataLoader.
 */
public final class CityDataLoader {

    /** instance. */
    private static CityDataLoader instance = null;
    /** hot cities. */
    private static List hotCities = null;
    /** cities. */
    private static List cities = null;
    /** context object. */
    private Context context;

    /**
     * constructor.
     * 
     * @param context
     *            Context
     */
    private CityDataLoader(Context context) {
        this.context = context;
    }

    /**
     * get CityDataLoader instance.
     * 
     * @param context
     *            Context
     * @return CityDataLoader instance
     */
    public static CityDataLoader getInstance(Context context) {
        // The instance is created lazily without synchronization. Later calls ignore their context
        // argument.
        if (instance == null) {
            instance = new CityDataLoader(context);
        }
        return instance;
    }

    /**
     * parse cities by json.
     * 
     * @param json
     *            String
     * @return List of Route
     */
    private static List parseCities(String json) {
        // Parsing stops at the first malformed entry, and the routes added before it are still
        // returned. Empty or invalid text gives an empty list.
        List resultList = new ArrayList();
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray cityArray = jsonObj.getJSONArray("city");
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject city = cityArray.getJSONObject(i);
                Route route = new Route();
                // Each entry needs the keys n, lat and lon, and lat and lon must parse as numbers,
                // or the remaining entries are skipped.
                route.setName(city.getString("n"));
                route.setLatitude(city.getDouble("lat"));
                route.setLongitude(city.getDouble("lon"));
                resultList.add(route);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * read inputStream.
     * 
     * @param inputStream
     *            InputStream
     * @param buffer
     *            StringBuffer
     */
    private void readStream(InputStream inputStream, StringBuffer buffer) {
        if (inputStream != null) {
            InputStreamReader isReader = null;
            BufferedReader bufReader = null;
            if (inputStream != null) {
                try {
                    isReader = new InputStreamReader(inputStream);
                    bufReader = new BufferedReader(isReader);
                    String line;
                    while ((line = bufReader.readLine()) != null) {
                        // Each line is stored with a trailing newline. The extra whitespace does
                        // not affect JSON parsing.
                        buffer.append(line + "\n");
                    }
                    bufReader.close();
                    isReader.close();
                } catch (FileNotFoundException e) {
                    CommonUtils.logDebugWithTag(getClass().getSimpleName(), "readStream failed1");
                    e.printStackTrace();
                } catch (IOException e) {
                    CommonUtils.logDebugWithTag(getClass().getSimpleName(), "readStream failed2");
                    e.printStackTrace();
                } finally {
                    if (bufReader != null) {
                        try {
                            bufReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isReader != null) {
                        try {
                            isReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * read configuration file from asset.
     * 
     * @param fileName
     *            String
     * @return String
     */
    private String readAsset(String fileName) {
        InputStream inputStream = null;
        try {
            StringBuffer buffer = new StringBuffer();
            // A missing asset throws here, before anything is read, and ends in the empty-string
            // return below.
            inputStream = context.getAssets().open(fileName);
            readStream(inputStream, buffer);
            return buffer.toString();
        } catch (FileNotFoundException e) {
            CommonUtils.logDebugWithTag(getClass().getSimpleName(), "readAsset from asset failed1");
            e.printStackTrace();
        } catch (IOException e) {
            CommonUtils.logDebugWithTag(getClass().getSimpleName(), "readAsset from asset failed2");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an open failure. parseCities turns this empty string into an empty
        // list.
        return "";
    }

    /**
     * get Hot cities by asset configuration file.
     * 
     * @return List of Route
     */
    public final List getHotCities() {
        // An empty cached list counts as not loaded. A missing or unparsable asset is therefore
        // read and parsed again on every call.
        if (hotCities != null && hotCities.size() > 0) {
            return hotCities;
        } else {
            // The asset must hold an object with a "city" array in the form parseCities reads.
            String json = readAsset("hot_city.txt");
            CommonUtils.logDebug("json:" + json);
            List result = parseCities(json);
            hotCities = result;
            return result;
        }
    }

    /**
     * get cities by asset configuration file.
     * 
     * @return List of Route
     */
    public final List getCities() {
        if (cities != null && cities.size() > 0) {
            return cities;
        } else {
            String json = readAsset("city.txt");
            List result = parseCities(json);
            cities = result;
            return result;
        }
    }
}
