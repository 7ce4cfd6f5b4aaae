/*
 * Handles the result of binding the user's phone number. onStart shows a binding dialog owned by
 * this callback. onSuccess saves the number to the global settings, dismisses the dialog and
 * refreshes the activity's bind button. When a contact row holder was supplied, success chains
 * straight into a ToggleTask with a ContactsInviteCallback for that row; otherwise only a success
 * toast appears. Failure shows an error message and dismisses the dialog, and it never writes the
 * number to settings.
 */
package com.beldavio.voice.activities;

import android.widget.Toast;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.list.adapter.ContactViewHolder;
import com.beldavio.voice.task.ToggleTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

// 通讯录回调
final class ContactBindCallback extends SimpleCallback {
    final ContactsActivity activity;
    final LoadingDialogHelper progress;
    private String phoneNumber;
    /**
     * Null when the bind was started without a contact row; onSuccess uses it to decide between
     * starting a ToggleTask and showing a plain toast.
     */
    ContactViewHolder holder;

    public ContactBindCallback(ContactsActivity activity, String phoneNumber, ContactViewHolder holder) {
        this.activity = activity;
        this.progress = new LoadingDialogHelper(activity);
        this.phoneNumber = phoneNumber;
        this.holder = holder;
    }

    @Override
    public final void onStart() {
        progress.showDialog(R.string.contacts_number_bind_binging);
    }

    @Override
    public final void onSuccess(Object result) {
        // The bound number is saved only on success.
        LeheApplication.settings.setPhoneNumber(phoneNumber);
        progress.dismissDialog();
        if (holder != null) {
        	// 发送信息
            String number = holder.numberText.getText().toString();
            // The first parameter is read back from settings, so it relies on the save at the top
            // of onSuccess. The second is the row's number text, and the third is Boolean false.
            new ToggleTask(this.activity, new ContactsInviteCallback(this.activity, holder)).execute(
                    new Object[]{LeheApplication.settings.getPhoneNumber(), number, Boolean.valueOf(false)});
        } else {
            Toast.makeText(this.activity, R.string.contacts_number_bind_succeed, Toast.LENGTH_SHORT).show();
        }
        // Runs in both branches, so the button reflects the new binding whether or not a task was
        // started.
        this.activity.updateBindButton();
    }
    
    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(activity, error,
        		R.string.contacts_number_bind_failed);
        CommonUtils.showShortMessage(activity, msg);
        progress.dismissDialog();
    }
}
