/*
 * Builds the app's AlertDialogs. Static helpers show fixed choice lists whose taps reach the small
 * listener classes by item index, so item order and each listener's switch cases must stay in
 * step. Instance methods share the title, icon and button resource ids set by the constructors.
 * showInputDialog and showBindDialog each create a fresh number field prefilled with the stored
 * phone number. getInput reads whichever field was made last, so call it from that same dialog's
 * positive listener. Errors while building instance dialogs are printed and logged, not thrown.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RequestType;
import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.activities.ShakeVendorActivity;

import java.io.File;

public final class DialogHelper
{

    /**
     * titleId and messageId are string resource ids. The negative button only closes the dialog.
     */
    public static void showAlert(Activity activity, DialogInterface.OnClickListener listener, int titleId, int messageId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setNegativeButton(R.string.msg_negative, null);
        builder.setPositiveButton(R.string.msg_positive, listener);
        builder.show();
    }

    /**
     * Uses a helper titled report_title; the three report reasons reach VendorChoiceListener as
     * indexes 0 to 2.
     */
    public static void showVendorReport(ShakeVendorActivity activity)
    {
        DialogHelper helper = new DialogHelper(R.string.report_title);
        helper.showListDialog(activity, new String[] {
            activity.getString(R.string.report_error_close), activity.getString(R.string.report_error_location), activity.getString(R.string.report_error_other)
        }, new VendorChoiceListener(activity));
    }

    /**
     * Item 0 takes a photo into file and item 1 opens the gallery, through
     * PortraitChooserListener; always returns true.
     */
    public static boolean showPortraitChooser(Activity activity, File file)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.contacts_portrait_choose);
        builder.setItems(new CharSequence[] {
            activity.getString(R.string.contacts_portrait_camera), activity.getString(R.string.contacts_portrait_gallery)
        }, new PortraitChooserListener(activity, file));
        builder.create();
        builder.show();
        return true;
    }

    /**
     * Items 0 to 2 are the current location, a marked spot and a zone, handled by
     * ShakeLocationListener; always returns true.
     */
    public static boolean showLocationChooser(ShakeActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.shake_location_title);
        builder.setItems(new CharSequence[] {
            activity.getString(R.string.shake_location_current), activity.getString(R.string.shake_location_mark), activity.getString(R.string.shake_location_zone)
        }, new ShakeLocationListener(activity));
        // Cancelling sets ShakeActivity.locationRefreshEnabled back to true, the same as choosing
        // the current location.
        builder.setNegativeButton(R.string.cancel, new ShakeCancelListener());
        builder.create();
        builder.show();
        return true;
    }

    /**
     * Reads the field made by the latest showInputDialog or showBindDialog call on this helper;
     * before either, returns an empty string.
     */
    public final String getInput()
    {
        String input;
        if(inputField == null)
            input = "";
        else
            input = inputField.getText().toString();
        return input;
    }

    /**
     * The listener receives the positive tap and can fetch the typed number with getInput; the
     * negative button only dismisses.
     */
    public final void showInputDialog(Activity activity, DialogInterface.OnClickListener listener)
    {
        try
        {
            inputField = new EditText(activity);
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputField.setHint(R.string.coupon_tel_hint);
            String phone;
            // Prefers the phone number in settings and falls back to LeheApplication.phoneNumber
            // when that is null or empty.
            if(!TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber()))
                phone = LeheApplication.settings.getPhoneNumber();
            else
                phone = LeheApplication.phoneNumber;
            // A stored literal "null" text counts as a missing number, so the field starts blank
            // instead of showing it.
            if(phone == null || phone.equalsIgnoreCase("null"))
                phone = "";
            inputField.setText(phone);
            inputField.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_inputbar));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(titleResId);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setView(inputField);
            builder.setPositiveButton(okResId, listener);
            builder.setNegativeButton(cancelResId, new InputDialogCancelListener(this));
            builder.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    /**
     * The listener handles both item taps, with the item index, and the cancel button, with
     * DialogInterface.BUTTON_NEGATIVE; there is no positive button, and checkedItem -1 preselects
     * nothing.
     */
    public final void showSingleChoice(Activity activity, String items[], int checkedItem, DialogInterface.OnClickListener listener)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(titleResId);
            builder.setIcon(iconResId);
            builder.setSingleChoiceItems(items, checkedItem, listener);
            builder.setNegativeButton(cancelResId, listener);
            builder.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    /**
     * Tapping an item calls the listener with its index and closes the dialog; the cancel button
     * has no listener and just closes it.
     */
    public final void showListDialog(Activity activity, String items[], DialogInterface.OnClickListener listener)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(titleResId);
            builder.setIcon(iconResId);
            builder.setItems(items, listener);
            builder.setNegativeButton(cancelResId, null);
            builder.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    /**
     * Both buttons share listener and are told apart by its which argument. checkedItems holds the
     * initial check state of each item.
     */
    public final void showMultiChoice(Activity activity, String items[], boolean checkedItems[], DialogInterface.OnMultiChoiceClickListener choiceListener, DialogInterface.OnClickListener listener)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(titleResId);
            builder.setIcon(iconResId);
            builder.setMultiChoiceItems(items, checkedItems, choiceListener);
            builder.setPositiveButton(okResId, listener);
            builder.setNegativeButton(cancelResId, listener);
            builder.show();
        }
        catch(Exception exception)
        {
            // As in the other instance builders, a failure is printed and logged and never reaches
            // the caller.
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    /**
     * Defaults are the price-selection title, info icon, and cancel and ok labels; only the title
     * can differ, through the other constructor.
     */
    public DialogHelper()
    {
        titleResId = R.string.dialog_select_price;
        iconResId = android.R.drawable.ic_dialog_info;
        cancelResId = R.string.cancel;
        okResId = R.string.ok;
    }

    /**
     * Same defaults as the no-argument constructor, with only the title replaced by titleId.
     */
    public DialogHelper(int titleId)
    {
        titleResId = R.string.dialog_select_price;
        iconResId = android.R.drawable.ic_dialog_info;
        cancelResId = R.string.cancel;
        okResId = R.string.ok;
        titleResId = titleId;
    }

    /**
     * Title and message depend on requestType: NORMAL, INVITE and ASK each have their own pair,
     * and any other value leaves only the icon, field and buttons.
     */
    public final void showBindDialog(RequestType requestType, Activity activity, DialogInterface.OnClickListener listener)
    {
        try
        {
            // Replaces any earlier field, so getInput now reads this dialog's number.
            inputField = new EditText(activity);
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputField.setHint(R.string.contacts_number_bind_hint);
            String phone;
            if(!TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber()))
                phone = LeheApplication.settings.getPhoneNumber();
            else
                phone = LeheApplication.phoneNumber;
            if(phone == null || phone.equalsIgnoreCase("null"))
                phone = "";
            inputField.setText(phone);
            inputField.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_inputbar));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setView(inputField);
            if(requestType == RequestType.NORMAL)
            {
                builder.setMessage(R.string.contacts_number_dialog_desc);
                builder.setTitle(R.string.contacts_number_dialog_title);
            } else
            if(requestType == RequestType.INVITE)
            {
                builder.setMessage(R.string.contacts_number_dialog_desc_invite);
                builder.setTitle(R.string.contacts_number_dialog_title_invite);
            } else
            if(requestType == RequestType.ASK)
            {
                builder.setMessage(R.string.contacts_number_dialog_desc_ask);
                builder.setTitle(R.string.contacts_number_dialog_title_ask);
            }
            builder.setPositiveButton(okResId, listener);
            // The negative button only dismisses; the positive listener reads the number through
            // getInput.
            builder.setNegativeButton(cancelResId, new BindDialogCancelListener(this));
            builder.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    private int cancelResId;
    /**
     * Shared by the two input dialogs and getInput; null until one of them runs.
     */
    private EditText inputField;
    private int okResId;
    private int titleResId;
    private int iconResId;
}
