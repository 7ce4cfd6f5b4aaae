/*
 * A list of WifiTower that serializes itself, in list order, into the JSONArray sent as
 * wifi_towers.
 */
package com.beldavio.voice.loc;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

final class WifiTowerList extends ArrayList<WifiTower> {

    final JSONArray toJsonArray() {
        Iterator<WifiTower> i = iterator();
        JSONArray array = new JSONArray();

        while (i.hasNext()) {
            WifiTower wifiTower = i.next();
            array.put(wifiTower.toJson());
        }
        return array;
    }
}
