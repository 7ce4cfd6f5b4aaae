package com.beldavio.voice.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.TextFormatUtils;

/**
 * Adds the image named by LeheApplication.lastCity as the first photo and makes it clickable.
 */
final class VendorAddImageRunnable implements Runnable {
    final ShakeVendorActivity activity;

    VendorAddImageRunnable(ShakeVendorActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        try {
            String s = LeheApplication.uploadedImageUrl;
            ImageView imageview = new ImageView(activity);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(activity.photoSize, activity.photoSize);
            // Square of photoSize with a 5 dp right margin between photos.
            layoutparams.setMargins(0, 0, CommonUtils.dpToPx(activity, 5F), 0);
            imageview.setLayoutParams(layoutparams);
            activity.imageLoader.display(TextFormatUtils.toSmallImageUrl(s), R.drawable.bg_photo, imageview, 5, 0);
            // Index 0 in both the container and photoList keeps view order and list order aligned.
            activity.photoContainer.addView(imageview, 0);
            UserAccount useraccount = new UserAccount();
            // The image view's hash code, as a string, marks this entry.
            useraccount.setPhone(String.valueOf(imageview.hashCode()));
            useraccount.setAddress(s);
            activity.photoList.add(0, useraccount);
            imageview.setOnClickListener(new VendorImageClickListener(this, useraccount));
            // Cleared only after every step succeeds; if one throws, lastCity is kept.
            LeheApplication.uploadedImageUrl = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
