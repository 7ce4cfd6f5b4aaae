/*
 * Dialog button handler that unbinds the Weibo account. It runs a LookupTask with the single
 * argument "2", then clears the bound flag in settings, refreshes the binding view and shows a
 * toast. The button index is not checked.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.task.LookupTask;
import com.beldavio.voice.utils.CommonUtils;

/**
 * 点击解除绑定
 * 
 */
final class SettingsUnbindListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsUnbindListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            new LookupTask(activity, null)
                    .execute(new String[] {
                        (new StringBuilder()).append(2).toString()
                    });
            // The flag is cleared whatever the task does, since nothing here reads its outcome.
            LeheApplication.settings.setWeiboBound(false);
            activity.refreshWeiboBinding();
            CommonUtils.showShortToast(activity, R.string.bind_cancel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
