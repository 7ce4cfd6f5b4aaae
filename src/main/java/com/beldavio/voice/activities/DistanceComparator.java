/*
 * Comparator that sorts VoiceInfo vendors nearest-first, measuring each vendor's detail location
 * against one Location built with a fixed latitude and longitude.
 */
package com.beldavio.voice.activities;

import android.location.Location;

import com.beldavio.voice.model.VoiceInfo;

import java.util.Comparator;

// Orders vendors by their distance from a fixed reference point.
final class DistanceComparator implements Comparator {

  final NearbyActivity activity;

  Location location;

  public DistanceComparator(NearbyActivity activity) {
    this.activity = activity;
    this.location = new Location("virtual");
    this.location.setLatitude(56.316537);
    this.location.setLongitude(64.423828);
  }

  /**
   * Returns 1, -1 or 0 from a float comparison, so sorting is ascending. For example, distances of
   * 120 and 80 give 1, which places the second vendor first, and equal distances give 0.
   */
  @Override
  public final int compare(Object obj1, Object obj2) {
    VoiceInfo vendor1 = (VoiceInfo) obj1;
    VoiceInfo vendor2 = (VoiceInfo) obj2;

    float distance1 = this.location.distanceTo(vendor1.getDetail().getLocation());
    float distance2 = this.location.distanceTo(vendor2.getDetail().getLocation());

    if (distance1 > distance2) {
      return 1;
    } else if (distance1 < distance2) {
      return -1;
    } else {
      return 0;
    }
  }
}
