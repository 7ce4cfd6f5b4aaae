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
    * Builds a multi-line report in this order: the build line, the application line, the telephony
    * description, then the active network.
    */
   public static String buildDiagnostics(Context context) {
      TelephonyHelper helper = new TelephonyHelper(context);
      StringBuilder sb = new StringBuilder();
      StringBuilder buildInfo = (new StringBuilder("Build")).append("  Model=");
      String model = Build.MODEL;
      buildInfo.append(model);
      buildInfo.append("  Device=");
      String device = Build.DEVICE;
      buildInfo.append(device);
      buildInfo.append("  Product=");
      String product = Build.PRODUCT;
      buildInfo.append(product);
      buildInfo.append("  Sdk=");
      String sdk = Build.VERSION.SDK;
      buildInfo.append(sdk);
      buildInfo.append("  Release=");
      String release = Build.VERSION.RELEASE;
      buildInfo.append(release).append("\n");
      String buildInfoStr = buildInfo.toString();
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
      String appInfoStr = appInfo.toString();
      String callInfo = helper.describe();
      StringBuilder netInfo = (new StringBuilder("ActiveNetworkInfo")).append("[").append("\n");
      // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
      Object systemService = context.getSystemService("connectivity");
      ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // With no active network, the literal "null" is appended.
      netInfo.append(activeNetworkInfo);
      netInfo.append("]").append("\n");
      sb.append(buildInfoStr).append(appInfoStr).append(callInfo);
      String diagnostics = netInfo.toString();
      sb.append(diagnostics);
      return sb.toString();
   }

   /**
    * Returns at once. Only failures to create or start the thread are caught here.
    */
   public static void sendStatistics(Activity activity) {

      try {
         StatsUploadThread statsUploadThread = new StatsUploadThread(activity);
         statsUploadThread.start();
      } catch(Exception e) {
         e.printStackTrace();
         CommonUtils.logErrorWithTag(TAG, e);
      }

   }

   // "TYPE|SUBTYPE" of the active network in upper case, or "UNKNOWN"
   static String getNetworkType(Context context) {
      Object systemService = context.getSystemService("connectivity");
      ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      String networkStatus;
      if (activeNetworkInfo != null) {
         networkStatus = new StringBuilder(String.valueOf(activeNetworkInfo.getTypeName())).append("|")
               .append(activeNetworkInfo.getSubtypeName()).toString();
      } else {
         networkStatus = "UNKNOWN";
      }
      // The log shows the original case. The returned value is upper-cased, e.g. "mobile|LTE"
      // becomes "MOBILE|LTE".
      CommonUtils.logDebugWithTag(TAG, networkStatus);
      return networkStatus.toUpperCase();
   }
}
