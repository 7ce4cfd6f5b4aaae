/*
 * Handles the OK button of the phone-number dialog on ShakeVendorActivity: the entered text is
 * normalized and rejected with a toast if it is empty or invalid; otherwise it is saved to
 * settings, kept as couponPhone, and used to start a coupon check for the vendor and a phone
 * upload.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.task.CheckTask;
import com.beldavio.voice.task.PutTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.PhoneUtils;

final class VendorPhoneDialogClickListener implements DialogInterface.OnClickListener {
    final ShakeVendorActivity activity;
    private final DialogHelper dialogHelper;

    VendorPhoneDialogClickListener(ShakeVendorActivity activity, DialogHelper dialogHelper) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both checks run on the normalized form, so the number that is saved and sent is the
        // normalized one.
        String phone = PhoneUtils.normalizePhone(dialogHelper.getInput());
        // The empty check runs first, so blank input gets the empty-number message and not the
        // invalid-number one.
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showShortToast(activity, R.string.contacts_number_empty);
        } else if (!PhoneUtils.isValidPhone(phone)) {
            CommonUtils.showShortToast(activity, R.string.contacts_number_illege);
        } else {
            // The number is saved and stored as couponPhone before the tasks start, so
            // CheckTask gets the same value; PutTask gets no callback.
            try {
                LeheApplication.settings.setPhoneNumber(phone);
                activity.couponPhone = phone;
                (new CheckTask(activity, new ShakeVendorCouponCallback(activity))).execute(new String[]{
                        activity.vendor.getUid(), activity.couponPhone
                });
                (new PutTask(activity, null)).execute(new String[]{
                        phone
                });
            } catch (Exception exception) {
                // Any failure while saving or starting the tasks is only printed; the user sees no
                // message.
                exception.printStackTrace();
            }
        }
    }
}
