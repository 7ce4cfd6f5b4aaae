/*
 * Runs one background lookup against a remote cell2gps / wifi2gps web service. It picks the
 * strongest Wi-Fi access point and the strongest GSM cell (or the CDMA cell) and sends each as a
 * URL query. The '|' separated replies are parsed into Location objects, and
 * LocationUtils.pickBest chooses between the Wi-Fi and cell results. The choice is stored in the
 * owner's anttnaLocation and message 4 is posted to the owner's handler. IOExceptions and parse
 * failures are recorded in owner.lastError and become null locations.
 */
package com.beldavio.voice.loc;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.beldavio.voice.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class LookupThread extends Thread {

    /**
     * Any list may be null or empty and cdmaCell may be null; each is checked before use.
     */
    public LookupThread(LocationFinder finder, GsmCellList gsmCells,
            WifiTowerList wifiTowers, CdmaCell cdmaCell) {
        this.owner = finder;
        this.cells = gsmCells;
        this.wifis = wifiTowers;
        this.cdmaCell = cdmaCell;
    }

    /**
     * Builds up to two URLs: one from the GSM cell with the highest ASU (its lac and cid), one
     * from the CDMA cell (type=3 with sid, nid and bid). Only one request is made, and the CDMA
     * URL wins when both exist. On an ASU tie the earlier cell is kept, since only a strictly
     * higher value replaces it; ASU 12, 18, 18 picks the first 18. Returns null when there is no
     * cell or the request or parse fails.
     */
    private Location resolveCellLocation() {
        Location cellLoc = null;

        String anttnaGsmCellUrl = null;
        String anttnaCdmaCellUrl = null;

        if (cells != null && cells.size() > 0) {
            GsmCell bestCell = null;
            int size = cells.size();
            for (int i = 0; i < size; i++) {
                GsmCell cell = (GsmCell) cells.get(i);
                if (bestCell == null) {
                    bestCell = cell;
                } else {
                    if (bestCell.signalAsu < cell.signalAsu) {
                        bestCell = cell;
                    }
                }
            }
            if (bestCell != null) {
                String url = "http://www.anttna.com/cell2gps/cell2gps3.php";

                url += "?lac=" + bestCell.lac;
                url += "&cellid=" + bestCell.cid;

                anttnaGsmCellUrl = url;
            }
        }

        if (cdmaCell != null) {
            String url = "http://www.anttna.com/cell2gps/cell2gps3.php";

            url += "?type=3";

            url += "&sid=" + cdmaCell.systemId;
            url += "&nid=" + cdmaCell.networkId;
            url += "&bid=" + cdmaCell.baseStationId;

            anttnaCdmaCellUrl = url;
        }

        // A CDMA cell takes precedence over the GSM cells
        String anttnaCellUrl = null;
        anttnaCellUrl = anttnaGsmCellUrl;
        if (anttnaCdmaCellUrl != null) {
            anttnaCellUrl = anttnaCdmaCellUrl;
        }

        if (!TextUtils.isEmpty(anttnaCellUrl)) {
            CommonUtils.logDebugWithTag("LeheLocationService", "anttna url: " + anttnaCellUrl);
            String result = httpPost(anttnaCellUrl);
            cellLoc = parseResponse(result, "anttna_cell");
        }

        return cellLoc;
    }

    /**
     * Expects at least six '|' separated fields: latitude at 0, longitude at 1, the ';' separated
     * address at 4 and accuracy at 5. For example, "30.5|114.3|a|b|Wuhan;Hongshan|120" gives
     * latitude 30.5, longitude 114.3, accuracy 120 and city "Wuhan". A null result, too few fields
     * or a non-numeric value throws inside the try, so the method returns null and stores the
     * exception in owner.lastError.
     */
    private Location parseResponse(String result, String locationProvider) {
        Location locationAnttna = null;
        try {

            // Response fields are separated by '|'
            String endSplit = "\\|";
            String[] arr = result.split(endSplit);

            locationAnttna = new Location(locationProvider);
            locationAnttna.setLatitude(Double.parseDouble(arr[0]));
            locationAnttna.setLongitude(Double.parseDouble(arr[1]));
            // arr[5] is accuracy
            locationAnttna.setAccuracy(Float.parseFloat(arr[5]));
            // The fix time is the local time of parsing, not a value from the reply.
            locationAnttna.setTime(System.currentTimeMillis());

            // arr[4] holds ';'-separated address parts, the first one is the city
            String addrSp = "\\;";
            String[] addressSplit = arr[4].split(addrSp);

            GoogleAddress gAddress = new GoogleAddress();
            if (addressSplit.length > 0) {
                gAddress.setCity(addressSplit[0]);
            }

            Bundle extras = new Bundle();
            // Readers must fetch the address from the Location's extras under this same key.
            extras.putParcelable("EXTRAS_ADDRESS", gAddress);
            locationAnttna.setExtras(extras);

            CommonUtils.logDebugWithTag("LeheLocationService", "anttna praseResult "
                    + locationAnttna.toString());

            // Drop locations that fail validation
            if (LocationUtils.isInvalid(locationAnttna)) {
                locationAnttna = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.lastError = e;
            locationAnttna = null;
        }
        return locationAnttna;
    }

    /**
     * Sends a POST with no body, because the parameters are already in the query string. The whole
     * reply is read through the owner's shared buffer, after being unzipped when Content-Encoding
     * mentions gzip, and is decoded with the platform default charset. Returns null on
     * IOException. The finally block shuts the client's connection manager down on every path.
     */
    private String httpPost(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);

        try {
            HttpResponse httpResp = httpclient.execute(request);

            HttpEntity httpEntity = httpResp.getEntity();

            InputStream in = httpEntity.getContent();
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            Header contentEncode = httpResp.getFirstHeader("Content-Encoding");
            if (contentEncode != null) {
                String encode = contentEncode.getValue();
                if (encode.toLowerCase().indexOf("gzip") >= 0) {
                    in = new GZIPInputStream(in);
                }
            }

            int len = -1;
            while ((len = in.read(owner.buffer)) != -1) {
                os.write(owner.buffer, 0, len);
            }

            byte[] data = os.toByteArray();
            os.flush();
            os.close();
            in.close();

            String result = new String(data);
            CommonUtils.logDebugWithTag("LeheLocationService", "anttna response: " + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            owner.lastError = e;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * The Wi-Fi lookup uses the access point with the strictly strongest signalStrength, and is
     * skipped when that point's macAddress is empty. resolveCellLocation still runs afterwards,
     * even when Wi-Fi produced a location, because it is evaluated as an argument to pickBest.
     */
    @Override
    public final void run() {
        try {
            long startTime = System.currentTimeMillis();

            Location wifiLoc = null;

            if (this.wifis != null && this.wifis.size() > 0) {
                WifiTower bestWifiTower = null;
                int size = this.wifis.size();
                for (int i = 0; i < size; i++) {
                    WifiTower wifiTower = this.wifis.get(i);
                    if (bestWifiTower == null) {
                        bestWifiTower = wifiTower;
                    } else {
                        if (bestWifiTower.signalStrength < wifiTower.signalStrength) {
                            bestWifiTower = wifiTower;
                        }
                    }
                }

                if (bestWifiTower != null && !TextUtils.isEmpty(bestWifiTower.macAddress)) {
                    String url = "http://www.anttna.com/wifi2gps/wifi2gps3.php";
                    url += "?mac=" + bestWifiTower.macAddress;
                    CommonUtils.logDebugWithTag("LeheLocationService", "anttna url: " + url);
                    String result = httpPost(url);
                    wifiLoc = parseResponse(result, "anttna_wifi");
                }
            }

            Location anttnaLoc = null;
            String pname = "anttna location ";
            anttnaLoc = LocationUtils.pickBest(pname, wifiLoc, resolveCellLocation());
            owner.anttnaLocation = anttnaLoc;

            long endTime = System.currentTimeMillis();
            CommonUtils.logDebugWithTag("LeheLocationService", "anttna cost:" + (endTime - startTime) + " "
                    + owner.anttnaLocation);

            // stop() sets handler to null, so this check keeps a lookup that ends after stop()
            // from posting.
            if (owner.handler != null) {
                Message msg = owner.handler.obtainMessage(4, "anttna");
                owner.handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    private GsmCellList cells;
    private WifiTowerList wifis;
    private CdmaCell cdmaCell;
    final LocationFinder owner;
}
