/*
 * Gathers static helpers used across the app: density conversions, list header and footer
 * inflation, turning a failure into a user-facing message, toasts posted to the UI thread,
 * debug-only logging, a device UUID and small SharedPreferences flags. Persistent state lives in
 * three preference files. "lehe" holds the version code that AppVersionManager.isUpToDate reads,
 * "lehe_cp" holds a permission flag and "lehe_rookie" holds first-open markers. Several helpers
 * read LeheApplication's static versionCode, debuggable and settings fields.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.api.NetworkException;
import com.beldavio.voice.api.NoNetworkException;
import com.beldavio.voice.api.ServerException;
import com.beldavio.voice.database.SettingsDatabase;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public final class CommonUtils
{
    /**
     * Math.random is below 1, so the result lies in 0..range-1. For range 4, a draw of 0.99 gives
     * (int)3.96 = 3. A range of 0 always yields 0.
     */
    public static int randomIndex(int range)
    {
        final int min = 0;

        return (int)(min + Math.random() * (range + min));
    }

    /**
     * Fills the metrics from the activity's default display. If the activity, its window manager
     * or its display is null, or a call throws, the metrics come back without display values.
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity)
    {
        final DisplayMetrics dm = new DisplayMetrics();
        
        try
        {
            if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null)
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        return dm;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public final static int dpToPx(Activity activity, float dp)
    {
        final DisplayMetrics dm = getDisplayMetrics(activity);
        final float scale = dm.density;

        return (int)(dp * scale + 0.5F);
    }

    /**
     * Inverse of dpToPx with the same rounding: 100 px at density 3 gives 33.33 + 0.5, which casts
     * to 33.
     */
    public final static int pxToDp(Activity activity, float px)
    {
        final DisplayMetrics dm = getDisplayMetrics(activity);
        final float scale = dm.density;  

        return (int)(px / scale + 0.5F);  
    }

    /**
     * Inflates footer_view with no parent, appends it to the list and returns it so the caller can
     * change it later.
     */
    public final static View addListFooter(final Context context, final ListView list)
    {
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.footer_view, null);

        list.addFooterView(view);

        return view;
    }
    
    /**
     * Classifies the root cause into a localized text. That text is then inserted as the format
     * argument of resid, or of CommonError when resid is 0 or less.
     */
    public final static String getErrorMessage(Context context, Throwable t, int resid)
    {
        String msg = null;
        
        if (t != null)
        {
            // Walking to the innermost cause makes a wrapped exception get the message for what
            // actually failed.
            while (t.getCause() != null)
                t = t.getCause();
        }
        
        if (t instanceof ServerException)
        {
            // error_code and error_desc are parallel arrays, and the first index whose code equals
            // the server code picks the description. If the code matches codes[2], the message is
            // desc[2]; a code that matches nothing falls back to ApiException.
            final int codes[] = context.getResources().getIntArray(R.array.error_code);
            final String desc[] = context.getResources().getStringArray(R.array.error_desc);
            int errorIdx = -1;
            
            for (int i = 0; i < codes.length; i++)
            {
                if (((ServerException)t).getCode() == codes[i])
                {
                    errorIdx = i;
                    break;
                }
            }
            
            if (errorIdx != -1)
                msg = desc[errorIdx];
            else
                msg = context.getString(R.string.ApiException);
        }
        else if (t instanceof NoNetworkException)
        {
            msg = context.getString(R.string.NoSignalException);
        }
        else if (t instanceof NoRouteToHostException)
        {
            // NoRouteToHostException, SocketTimeoutException and UnknownHostException are
            // IOException subclasses, so they are tested before the IOException branch; otherwise
            // they would get its generic text.
            msg = context.getString(R.string.NoRouteToHostException);
        }
        else if (t instanceof SocketTimeoutException)
        {
            msg = context.getString(R.string.SocketTimeoutException);
        }
        else if (t instanceof UnknownHostException)
        {
            msg = context.getString(R.string.UnknownHostException);
        }
        else if (t instanceof IOException)
        {
            msg = context.getString(R.string.IOException);
        }
        else if (t instanceof NetworkException)
        {
            msg = context.getString(R.string.HttpException);
        }
        else if (t instanceof Exception)
        {
            msg = context.getString(R.string.OthersException);
        }
        else
            msg = context.getString(R.string.ServerException);

        // A null throwable, or a Throwable that is not an Exception, reaches this point with the
        // ServerException text.
        return resid > 0 ? context.getString(resid, msg) : context.getString(R.string.CommonError, msg);
    }

    /**
     * Joins the elements in iteration order and then drops the trailing comma: {"a","b"} builds
     * "a,b," and then "a,b". A null or empty set gives "". A failure while joining is printed, and
     * the text built so far is returned.
     */
    public final static String joinWithComma(final Set set)
    {
        String joined = "";

        if (set != null)
        {
            try
            {
                if (set.size() > 0)
                {
                    final Iterator<String> itr = set.iterator();
                    
                    while (itr.hasNext())
                        joined += itr.next() + ",";

                    joined = joined.substring(0, joined.length() - 1);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return joined;
    }

    /**
     * The resId string is shown as-is, with no format arguments applied. Failures are printed,
     * not thrown.
     */
    public final static void showShortToast(Activity activity, int resId)
    {
        try {
            showToastOnUiThread(activity, activity.getString(resId), Toast.LENGTH_SHORT);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same as showShortToast but with Toast.LENGTH_LONG.
     */
    public final static void showLongToast(Activity activity, int resId)
    {
        try {
            showToastOnUiThread(activity, activity.getString(resId), Toast.LENGTH_LONG);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the given text as-is for the short duration.
     */
    public final static void showShortMessage(Activity activity, String message)
    {
        try {
            showToastOnUiThread(activity, message, Toast.LENGTH_SHORT);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * runOnUiThread runs the toast at once when called on the UI thread and otherwise queues it,
     * so background threads can call this. A null activity throws here, and the exception is
     * caught and printed.
     */
    public final static void showToastOnUiThread(Activity activity, String msg, int duration)
    {
        try
        {
            activity.runOnUiThread(new ToastRunnable(activity, msg, duration));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the code with a synchronous commit in the "lehe" file, where
     * AppVersionManager.isUpToDate reads it back.
     */
    public final static void saveVersionCode(Context context, int versionCode)
    {
        context.getSharedPreferences(
                 "lehe", Context.MODE_PRIVATE)
                .edit()
                .putInt("versioncode", versionCode)
                .commit();
    }

    public final static void addListTitleById(Context context, ListView list, int resId)
    {
        addListTitle(context, list, context.getString(resId));
    }

    /**
     * Inflates com_list_title, sets its tvPageTitle text and adds it as a list header. The layout
     * must contain that id.
     */
    public final static void addListTitle(Context context, ListView list, String title)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.com_list_title, null);
        final TextView tvPageTitle = (TextView)view.findViewById(R.id.tvPageTitle);
        
        tvPageTitle.setText(title);
        list.addHeaderView(view);
    }

    /**
     * Logs under the fixed tag LEHE_FOOD_VOICE, only in debuggable builds, and skips null or empty
     * messages.
     */
    public final static void logDebug(CharSequence message)
    {
        if (LeheApplication.debuggable && !TextUtils.isEmpty(message))
            Log.d("LEHE_FOOD_VOICE", message.toString());
    }
    
    public final static void logDebugWithTag(String tag, CharSequence message)
    {
        if (LeheApplication.debuggable && !TextUtils.isEmpty(message))
            Log.d(tag, message.toString());
    }
    
    /**
     * Logs the throwable with an empty message, only when debuggable and t is not null.
     */
    public final static void logErrorWithTag(String tag, Throwable t)
    {
        if (LeheApplication.debuggable && t != null)
            Log.e(tag, "", t);
    }

    public final static void logError(Throwable t)
    {
        if (LeheApplication.debuggable && t != null)
            Log.e("LEHE_FOOD_VOICE", "", t);
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
     */
    public final static boolean isExternalStorageMounted()
    {
        final String status = Environment.getExternalStorageState();
        
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True only after grantPermission has stored 1; a missing key reads as 0.
     */
    public final static boolean hasPermission(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                "lehe_cp",
                Context.MODE_PRIVATE);
        int granting = prefs.getInt("permission", 0);

        return granting == 1;
    }

    /**
     * Failures go through logError, so they are silent in non-debuggable builds.
     */
    public final static void grantPermission(Context context)
    {
        try {
            SharedPreferences prefs = context.getSharedPreferences("lehe_cp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt("permission", 1);
            editor.commit();
        } catch(Exception ex) {
            CommonUtils.logError(ex);
        }
    }

    /**
     * True when nothing was stored under first_open, which reads as 0, or when the stored version
     * is older than the running one. Stored 5 with versionCode 6 gives true; stored 6 gives false.
     */
    public final static boolean isFirstOpen(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("lehe_rookie",
                Context.MODE_PRIVATE);
        final int openedVersion = prefs.getInt("first_open", 0);
        
        return openedVersion == 0 || LeheApplication.versionCode > openedVersion;
    }

    /**
     * Same rule as isFirstOpen, for the first_list key in the same file.
     */
    public final static boolean isFirstListOpen(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("lehe_rookie", Context.MODE_PRIVATE);
        final int openedVersion = prefs.getInt("first_list", 0);

        return openedVersion == 0 || LeheApplication.versionCode > openedVersion;
    }

    /**
     * Prefixing "" turns a null id into "null", so hashCode never fails. The high 64 bits come
     * from the Android ID hash. The low 64 bits put the device id hash in their upper half and the
     * SIM serial hash in their lower half. The same inputs always give the same UUID.
     */
    public final static synchronized String getDeviceUuid(Context context)
    {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The mask keeps a negative serial hash from sign-extending into the upper 32 bits, where
        // it would overwrite the device id hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));

        return deviceUuid.toString();
    }

	/**
	 * Writes the current LeheApplication.settings through a new SettingsDatabase on each call.
	 */
	public final static void saveSettings(Context context)
	{
		final SettingsDatabase db = new SettingsDatabase(context);
		db.updateSettings(LeheApplication.settings);
	}
}
