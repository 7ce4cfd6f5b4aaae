/*
 * Dismisses the first-run tip on the vendor screen. Shake is re-enabled, the current versionCode
 * is saved under "first_list" in the "lehe_rookie" preferences, and the tip layout is hidden.
 */
package com.beldavio.voice.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.utils.CommonUtils;

final class RookieHideClickListener implements View.OnClickListener {

    final VoiceVendorActivity activity;

    private final View view;

    RookieHideClickListener(VoiceVendorActivity activity, View rookieLayout) {
        this.activity = activity;
        this.view = rookieLayout;
    }

    @Override
   public final void onClick(View view) {
        activity.enableShake();
        // Remember that the rookie tip was dismissed
        try {
            SharedPreferences.Editor editor = activity.getSharedPreferences("lehe_rookie", Context.MODE_PRIVATE).edit();
            editor.putInt("first_list", LeheApplication.versionCode);
            editor.commit();
        } catch (Exception e) {
            CommonUtils.logError(e);
        }
        // this.view is the tip layout given to the constructor, not the clicked view parameter
        // that shadows it.
        this.view.setVisibility(View.GONE);
    }
}
