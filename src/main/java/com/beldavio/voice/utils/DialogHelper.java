package com.beldavio.voice.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RequestType;
import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.activities.ShakeVendorActivity;

import java.io.File;

/**
 * Builds AlertDialogs from shared title, icon and button resources. The instance keeps the input
 * field so getInput can read it after the dialog closes.
 */
public final class DialogHelper
{

    /**
     * i and j are string resource ids for the title and the message. The negative button only
     * closes the dialog.
     */
    public static void showAlert(Activity activity1, android.content.DialogInterface.OnClickListener onclicklistener, int i, int j)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
        builder.setTitle(i);
        builder.setMessage(j);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setNegativeButton(R.string.msg_negative, null);
        builder.setPositiveButton(R.string.msg_positive, onclicklistener);
        builder.show();
    }

    /**
     * Item order matters: VendorChoiceListener passes the clicked index straight to
     * onVoteOrReport, so indices 0 to 2 follow this array.
     */
    public static void showVendorReport(ShakeVendorActivity shakevendoractivity)
    {
        DialogHelper dialoghelper = new DialogHelper(R.string.report_title);
        dialoghelper.showListDialog(shakevendoractivity, new String[] {
            shakevendoractivity.getString(R.string.report_error_close), shakevendoractivity.getString(R.string.report_error_location), shakevendoractivity.getString(R.string.report_error_other)
        }, new VendorChoiceListener(shakevendoractivity));
    }

    /**
     * Item 0 is the camera and item 1 the gallery, matching PortraitChooserListener's cases.
     * Always returns true.
     */
    public static boolean showPortraitChooser(Activity activity1, File file)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
        builder.setTitle(R.string.contacts_portrait_choose);
        builder.setItems(new CharSequence[] {
            activity1.getString(R.string.contacts_portrait_camera), activity1.getString(R.string.contacts_portrait_gallery)
        }, new PortraitChooserListener(activity1, file));
        builder.create();
        builder.show();
        return true;
    }

    /**
     * Items 0 to 2 match ShakeLocationListener's cases. The cancel button turns location refresh
     * back on.
     */
    public static boolean showLocationChooser(ShakeActivity shakeactivity)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(shakeactivity);
        builder.setTitle(R.string.shake_location_title);
        builder.setItems(new CharSequence[] {
            shakeactivity.getString(R.string.shake_location_current), shakeactivity.getString(R.string.shake_location_mark), shakeactivity.getString(R.string.shake_location_zone)
        }, new ShakeLocationListener(shakeactivity));
        builder.setNegativeButton(R.string.cancel, new ShakeCancelListener());
        builder.create();
        builder.show();
        return true;
    }

    /**
     * Returns an empty string until this instance has shown an input or bind dialog.
     */
    public final String getInput()
    {
        String s;
        if(inputField == null)
            s = "";
        else
            s = inputField.getText().toString();
        return s;
    }

    /**
     * The field is prefilled with the saved phone number, falling back to the application's
     * number. Any failure is printed and logged, never thrown.
     */
    public final void showInputDialog(Activity activity1, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        try
        {
            inputField = new EditText(activity1);
            inputField.setInputType(2);
            inputField.setHint(R.string.coupon_tel_hint);
            Object obj;
            if(!TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber()))
                obj = LeheApplication.settings.getPhoneNumber();
            else
                obj = LeheApplication.phoneNumber;
            // A stored literal "null", in any case, counts as no number.
            if(obj == null || ((String) (obj)).equalsIgnoreCase("null"))
                obj = "";
            inputField.setText(((CharSequence) (obj)));
            EditText edittext = inputField;
            android.graphics.drawable.Drawable drawable = activity1.getResources().getDrawable(R.drawable.bg_inputbar);
            edittext.setBackgroundDrawable(drawable);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
            builder.setTitle(titleResId);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setView(inputField);
            builder.setPositiveButton(okResId, onclicklistener);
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
     * The negative button reuses the item listener, which then receives the button's index instead
     * of an item position.
     */
    public final void showSingleChoice(Activity activity1, String s[], int i, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        try
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
            builder.setTitle(titleResId);
            builder.setIcon(iconResId);
            builder.setSingleChoiceItems(s, i, onclicklistener);
            builder.setNegativeButton(cancelResId, onclicklistener);
            builder.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    public final void showListDialog(Activity activity1, String as[], android.content.DialogInterface.OnClickListener onclicklistener)
    {
        try
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
            builder.setTitle(titleResId);
            builder.setIcon(iconResId);
            builder.setItems(as, onclicklistener);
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
     * Both buttons share onclicklistener and are told apart by its which argument. aflag holds the
     * initial check state of each item.
     */
    public final void showMultiChoice(Activity activity1, String as[], boolean aflag[], android.content.DialogInterface.OnMultiChoiceClickListener onmultichoiceclicklistener, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        try
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
            builder.setTitle(titleResId);
            builder.setIcon(iconResId);
            builder.setMultiChoiceItems(as, aflag, onmultichoiceclicklistener);
            builder.setPositiveButton(okResId, onclicklistener);
            builder.setNegativeButton(cancelResId, onclicklistener);
            builder.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            CommonUtils.logError(exception);
        }
    }

    public DialogHelper()
    {
        titleResId = R.string.dialog_select_price;
        iconResId = android.R.drawable.ic_dialog_info;
        cancelResId = R.string.cancel;
        okResId = R.string.ok;
    }

    /**
     * Same defaults as the no-argument constructor, with only the title replaced by i.
     */
    public DialogHelper(int i)
    {
        titleResId = R.string.dialog_select_price;
        iconResId = android.R.drawable.ic_dialog_info;
        cancelResId = R.string.cancel;
        okResId = R.string.ok;
        titleResId = i;
    }

    /**
     * Title and message follow the request type. Any other type shows only the field and buttons.
     */
    public final void showBindDialog(RequestType requesttype, Activity activity1, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        try
        {
            inputField = new EditText(activity1);
            inputField.setInputType(2);
            inputField.setHint(R.string.contacts_number_bind_hint);
            Object obj;
            if(!TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber()))
                obj = LeheApplication.settings.getPhoneNumber();
            else
                obj = LeheApplication.phoneNumber;
            if(obj == null || ((String) (obj)).equalsIgnoreCase("null"))
                obj = "";
            inputField.setText(((CharSequence) (obj)));
            EditText edittext = inputField;
            android.graphics.drawable.Drawable drawable = activity1.getResources().getDrawable(R.drawable.bg_inputbar);
            edittext.setBackgroundDrawable(drawable);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity1);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setView(inputField);
            if(requesttype == RequestType.NORMAL)
            {
                builder.setMessage(R.string.contacts_number_dialog_desc);
                builder.setTitle(R.string.contacts_number_dialog_title);
            } else
            if(requesttype == RequestType.INVITE)
            {
                builder.setMessage(R.string.contacts_number_dialog_desc_invite);
                builder.setTitle(R.string.contacts_number_dialog_title_invite);
            } else
            if(requesttype == RequestType.ASK)
            {
                builder.setMessage(R.string.contacts_number_dialog_desc_ask);
                builder.setTitle(R.string.contacts_number_dialog_title_ask);
            }
            builder.setPositiveButton(okResId, onclicklistener);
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
    private EditText inputField;
    private int okResId;
    private int titleResId;
    private int iconResId;
}
