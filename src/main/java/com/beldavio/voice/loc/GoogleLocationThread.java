/*
 * Turns the radio snapshot taken by LocationHandler into a network geolocation request and a
 * Location, working off the handler's thread. run() builds the JSON body and a provider label that
 * grows with each data source included. postToGoogle() sends the body over HTTPS and reads the
 * reply, inflating it when it is gzip-encoded. run() then parses latitude, longitude, accuracy and
 * an optional address into a Location whose extras carry a GoogleAddress. A fix with sentinel
 * coordinates is turned into null before it is stored on the finder.
 */
package com.beldavio.voice.loc;

import android.location.Location;
import android.os.Bundle;

import com.beldavio.voice.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background request that posts the collected cell and wifi data as one JSON body. It stores the
 * parsed fix in the finder's googleLocation and then posts message 4 with "google" to the
 * finder's handler.
 */
final class GoogleLocationThread extends Thread {

    /**
     * Keeps the caller's objects by reference; nothing is serialized until run() executes on the
     * new thread.
     */
    public GoogleLocationThread(LocationFinder service,
                                GsmCellList cellTowers, WifiTowerList wifiTowers,
                                CdmaCell cdmaTower, String radioType) {
        this.service = service;
        this.cellTowers = cellTowers;
        this.wifiTowers = wifiTowers;
        this.cdmaTower = cdmaTower;
        this.radioType = radioType;
    }

    /**
     * Returns the raw response body, decoded with the platform default charset. Network and stream
     * errors propagate to run() as IOException; the client is shut down either way.
     */
    private String postToGoogle(JSONObject json) throws IOException {
        HttpResponse response = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httpost = new HttpPost("https://www.google.com/loc/json");
            CommonUtils.logDebugWithTag("LeheLocationService", "google url https://www.google.com/loc/json");
            // The body is the JSON text alone; no content type or charset is set on the entity
            // here.
            StringEntity se = new StringEntity(json.toString());
            httpost.setEntity(se);
            response = httpclient.execute(httpost);
            InputStream instream = response.getEntity().getContent();
            ByteArrayOutputStream contents = new ByteArrayOutputStream();
            // The check ignores case and matches any value containing gzip, so for example GZIP or
            // x-gzip both select the GZIPInputStream.
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            // Check if we received the gzip-compressed response
            if (contentEncoding != null && contentEncoding.getValue()
                    .toLowerCase().indexOf("gzip") >= 0) {
                instream = new GZIPInputStream(instream);
            }
            // Copies the stream through the finder's shared buffer, at most one buffer length per
            // read, until read() returns -1.
            while (true) {
                int r = instream.read(this.service.buffer);
                if (r == -1)
                    break;
                contents.write(this.service.buffer, 0, r);
            }
            byte[] contentsInBytes = contents.toByteArray();
            contents.flush();
            contents.close();
            instream.close();
            return new String(contentsInBytes);
        } finally {
            // Runs even when execute() or the reading throws, so the connection manager is shut
            // down on every path.
            httpclient.getConnectionManager().shutdown();
        }
    }

    @Override
    public final void run() {
        try {
            // Used only for the cost line logged after the result is stored.
            long startTime = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            // The label becomes the provider of the returned Location. For example, GSM cells plus
            // wifi give google_cells_wifis, and a CDMA cell alone gives google_cdma.
            String provider = "google";
            json.put("version", "1.1.0");
            json.put("host", "maps.google.com");
            // request_address asks for the address object that is parsed into GoogleAddress below.
            json.put("request_address", true);
            json.put("address_language", "zh_CN");

            // An empty or null list is left out, and so are the radio_type and cell_towers keys
            // that go with it.
            if (this.cellTowers != null && this.cellTowers.size() > 0) {
                json.put("radio_type", radioType);
                json.put("cell_towers", this.cellTowers.toJsonArray());
                provider += "_cells";
            }

            // LocationHandler passes either a CDMA cell or a cell list, not both. If both were
            // set, these keys would replace the GSM ones while the label kept both suffixes.
            if (this.cdmaTower != null) {
                json.put("radio_type", "cdma");
                JSONArray celltowersArray = new JSONArray();
                celltowersArray.put(this.cdmaTower.toJson());
                json.put("cell_towers", celltowersArray);
                provider += "_cdma";
            }

            if (this.wifiTowers != null && this.wifiTowers.size() > 0) {
                json.put("wifi_towers", this.wifiTowers.toJsonArray());
                provider += "_wifis";
            }

            CommonUtils.logDebugWithTag("LeheLocationService", "google json:" + json.toString());

            String response = postToGoogle(json);

            Location loc = null;
            if (response != null) {
                CommonUtils.logDebugWithTag("LeheLocationService", provider + " response" + ":" + response);
                JSONObject responseJson = new JSONObject(response);
                // getJSONObject throws when "location" is absent. Such a reply ends in the
                // JSONException branch: no message 4 is sent, and the handler moves on only at its
                // 23-second timeout.
                JSONObject locationJson = responseJson.getJSONObject("location");

                loc = new Location(provider);
                if (locationJson != null) {
                    loc.setLatitude(locationJson.getDouble("latitude"));
                    loc.setLongitude(locationJson.getDouble("longitude"));
                    // getInt truncates a fractional accuracy, so 45.7 meters is stored as 45.
                    loc.setAccuracy(locationJson.getInt("accuracy"));
                    // The fix is stamped with the device clock at parse time, not with a time
                    // taken from the reply.
                    loc.setTime(System.currentTimeMillis());

                    // When address is absent, an empty GoogleAddress is still attached. When it is
                    // present, optString sets each missing key to an empty string.
                    JSONObject addressJson = locationJson.optJSONObject("address");

                    GoogleAddress address = new GoogleAddress();
                    if (addressJson != null) {
                        address.setCountry(addressJson.optString("country"));
                        address.setCountryCode(addressJson
                                .optString("country_code"));
                        address.setRegion(addressJson.optString("region"));
                        address.setCity(addressJson.optString("city"));
                        address.setStreet(addressJson.optString("street"));
                        address.setStreetNumber(addressJson.optString("street_number"));
                    }
                    Bundle extras = new Bundle();
                    // LocationUtils.getAddressText reads this key back to get the city.
                    extras.putParcelable("EXTRAS_ADDRESS", address);
                    loc.setExtras(extras);
                }

                // A latitude or longitude of exactly 0 or 1000 counts as no fix. The stored value
                // is then null, and pickBest in the handler uses the other source.
                if (LocationUtils.isInvalid(loc)) {
                    loc = null;
                }
            } else {
                CommonUtils.logDebugWithTag("LeheLocationService", provider + " response" + " is NULL!");
                CommonUtils.logDebugWithTag("LeheLocationService", provider + " " + loc);
            }

            // Written on this background thread, even when null. LocationHandler reads it in code
            // 5, after the message below or the timeout arrives.
            this.service.googleLocation = loc;
            CommonUtils.logDebugWithTag("LeheLocationService", "google cost:" + (System.currentTimeMillis() - startTime) + " " + this.service.googleLocation);
            // With no handler set, the fix is still stored but no message is sent.
            if (this.service.handler != null) {
                this.service.handler.sendMessage(this.service.handler.obtainMessage(4, "google"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Errors are recorded on the finder, not rethrown; googleLocation keeps its previous
            // value.
            this.service.lastNetworkError = e;
        } catch (IOException e) {
            e.printStackTrace();
            this.service.lastNetworkError = e;
        }
    }

    /**
     * Read only in run() and never reassigned.
     */
    private GsmCellList cellTowers;
    private WifiTowerList wifiTowers;
    private CdmaCell cdmaTower;
    private String radioType;
    final LocationFinder service;
}
