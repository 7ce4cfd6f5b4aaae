/*
 * Fetches release info through ShakeApi and compares its version code with locally known codes.
 * getInstance creates one shared instance on first use and keeps the context from that first call.
 * isUpToDate counts a fetched code equal to or below the "versioncode" preference, saved by
 * CommonUtils.saveVersionCode, as current. isNewerVersion compares with
 * LeheApplication.versionCode instead.
 */
package com.beldavio.voice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.model.ResponseStatus;

public final class AppVersionManager
{
	private Context context;
	private ShakeApi api;
	private static AppVersionManager instance;

	private AppVersionManager(Context context)
	{
		this.context = context;
        this.api = ShakeApi.getInstance(this.context);
	}
	
	public static AppVersionManager getInstance(Context context)
	{
		if (instance == null)
            instance = new AppVersionManager(context);

		return instance;
	}
	
	public final ResponseStatus fetchVersionInfo()
	{
        ResponseStatus resp = null;
		
		try {
            // Any failure is printed and leaves null, which isUpToDate reports as up to date and
            // isNewerVersion as not newer.
            resp = this.api.getReleaseInfo();
		}
		catch(Exception ex) {
            ex.printStackTrace();
        }
		
		return resp;
	}
	
	public final boolean isUpToDate(ResponseStatus resp)
	{
		if (resp == null)
            return true;

        final int versionCode = resp.code;
        SharedPreferences prefs = this.context.getSharedPreferences(
        		"lehe", 
                Context.MODE_PRIVATE);
        final int localVersionCode = prefs.getInt("versioncode", 0);

		return versionCode <= localVersionCode;
	} 

	public final static boolean isNewerVersion(ResponseStatus resp)
	{
        return resp != null ? resp.code > LeheApplication.versionCode : false;
	}
}
