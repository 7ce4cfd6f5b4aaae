package com.beldavio.voice.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialogHelper helper;
    DialogKeyListener(LoadingDialogHelper helper) {
        this.helper = helper;
    }

    // back key cancels the dialog; every key is consumed
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for every key keeps all other keys from the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
