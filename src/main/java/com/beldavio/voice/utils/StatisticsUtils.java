/*
 * Collects device, app, telephony and network details into a text report, and starts a background
 * upload of the active network type. sendStatistics hands off to StatsUploadThread, which calls
 * getNetworkType on each attempt. buildDiagnostics stands apart and only returns the report
 * string.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.loc.TelephonyHelper;

public final class StatisticsUtils {
   static String TAG = "StatisticsUtils";


   /**
    * Three labelled sections, each ending in a newline, come from Build fields, static
    * LeheApplication values and the active NetworkInfo, with the TelephonyHelper description
    * placed between the app and network sections. When there is no active network, the NetworkInfo
    * section contains the text "null", because StringBuilder appends null that way.
    */
   public static String buildDiagnostics(Context context) {
      TelephonyHelper helper = new TelephonyHelper(context);
      StringBuilder sb = new StringBuilder();
      StringBuilder buildInfo = (new StringBuilder("Build")).append("  Model=");
      buildInfo.append(Build.MODEL);
      buildInfo.append("  Device=");
      buildInfo.append(Build.DEVICE);
      buildInfo.append("  Product=");
      buildInfo.append(Build.PRODUCT);
      buildInfo.append("  Sdk=");
      buildInfo.append(Build.VERSION.SDK);
      buildInfo.append("  Release=");
      buildInfo.append(Build.VERSION.RELEASE).append("\n");
      StringBuilder appInfo = (new StringBuilder("Appication")).append("  UUID=");
      appInfo.append(LeheApplication.deviceId);
      appInfo.append("  UA=");
      appInfo.append(LeheApplication.userAgent);
      appInfo.append("  V_NAME=");
      appInfo.append(LeheApplication.versionName);
      appInfo.append("  V_CODE=");
      appInfo.append(LeheApplication.versionCode);
      appInfo.append("  A_NAME=");
      appInfo.append(LeheApplication.apiVersion);
      appInfo.append("  CITY=");
      appInfo.append(LeheApplication.currentAddress);
      appInfo.append("  NUM=");
      appInfo.append(LeheApplication.phoneNumber).append("\n");
      String callInfo = helper.describe();
      StringBuilder netInfo = (new StringBuilder("ActiveNetworkInfo")).append("[").append("\n");
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      netInfo.append(connectivityManager.getActiveNetworkInfo());
      netInfo.append("]").append("\n");
      sb.append(buildInfo.toString()).append(appInfo.toString()).append(callInfo);
      sb.append(netInfo.toString());
      return sb.toString();
   }

   /**
    * Returns at once while the upload runs on its own thread; a failure to create or start the
    * thread is logged and swallowed.
    */
   public static void sendStatistics(Activity activity) {

      try {
         new StatsUploadThread(activity).start();
      } catch(Exception e) {
         e.printStackTrace();
         CommonUtils.logErrorWithTag(TAG, e);
      }

   }

   // "TYPE|SUBTYPE" of the active network in upper case, or "UNKNOWN"
   static String getNetworkType(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      String networkStatus;
      // Example: type name "mobile" with subtype "LTE" gives "MOBILE|LTE", and an empty subtype
      // name leaves a trailing bar, as in "WIFI|".
      if (activeNetworkInfo != null) {
         networkStatus = new StringBuilder(String.valueOf(activeNetworkInfo.getTypeName())).append("|")
               .append(activeNetworkInfo.getSubtypeName()).toString();
      } else {
         networkStatus = "UNKNOWN";
      }
      // Logged before upper-casing, so the log keeps the original case.
      CommonUtils.logDebugWithTag(TAG, networkStatus);
      return networkStatus.toUpperCase();
   }
}
