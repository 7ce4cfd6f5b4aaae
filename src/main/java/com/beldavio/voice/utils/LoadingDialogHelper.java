/*
 * Shows a cancelable, transparent dialog with one line of text while work runs. showDialog and
 * showDialogWithListener keep the dialog in a field and first dismiss the one already shown, so at
 * most one tracked dialog exists. showLoadingDialog hands its dialog to the caller instead, and
 * dismissDialog never touches it.
 */
package com.beldavio.voice.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.task.AsyncCallTask;

public final class LoadingDialogHelper {
    private Dialog dialog;
    Context context;

    public LoadingDialogHelper(Context context) {
        this.dialog = null;
        this.context = context;
    }

    private Dialog createDialog(int resId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_layout, null);

        Dialog dialog = new Dialog(context, R.style.TransparentDialog);

        TextView title = (TextView) layout.findViewById(R.id.tvText);
        title.setText(resId);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Returns null if building or showing the dialog fails. The caller must dismiss the returned
     * dialog itself.
     */
    public final Dialog showLoadingDialog() {
        Dialog dialog = null;
        try {

            dialog = createDialog(R.string.loading_page);

            dialog.show();
            dialog.setOnKeyListener(new DialogKeyListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public final void showDialog(int resId) {
        try {
            dismissDialog();

            // If createDialog throws here, the field stays null because dismissDialog already
            // cleared it. If show throws, the field keeps the unshown dialog.
            dialog = createDialog(resId);

            dialog.show();
            dialog.setOnKeyListener(new ShakeDialogKeyListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDialogWithListener(int resId, AsyncCallTask task) {
        try {
            dismissDialog();

            dialog = createDialog(resId);

            dialog.show();
            dialog.setOnKeyListener(new TaskCancelKeyListener(this, task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the field makes a second dismissDialog call a no-op.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
