/*
 * Runnable for ShakeVendorActivity that puts a newly uploaded photo at the front of the photo
 * strip: it builds a square ImageView, loads the small version of the image into it, and inserts a
 * matching record at index 0 of photoList, so the views in photoContainer and the entries in
 * photoList stay in the same order.
 */
package com.beldavio.voice.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.TextFormatUtils;

/**
 * Adds the image named by LeheApplication.uploadedImageUrl as the first photo and makes it clickable.
 */
final class VendorAddImageRunnable implements Runnable {
    final ShakeVendorActivity activity;

    VendorAddImageRunnable(ShakeVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String imageUrl = LeheApplication.uploadedImageUrl;
            ImageView imageView = new ImageView(activity);
            // Each side is photoSize; the 5 dp right margin is converted to pixels for the screen
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.photoSize, activity.photoSize);
            params.setMargins(0, 0, CommonUtils.dpToPx(activity, 5F), 0);
            imageView.setLayoutParams(params);
            // bg_photo is the placeholder shown while the small version of the url loads.
            activity.imageLoader.display(TextFormatUtils.toSmallImageUrl(imageUrl), R.drawable.bg_photo, imageView, 5, 0);
            activity.photoContainer.addView(imageView, 0);
            UserAccount photo = new UserAccount();
            // A UserAccount serves as the photo record: the phone field holds the view's hash code
            // as an identifier, and the address field holds the url as uploaded, not its small
            // form.
            photo.setPhone(String.valueOf(imageView.hashCode()));
            photo.setAddress(imageUrl);
            activity.photoList.add(0, photo);
            imageView.setOnClickListener(new VendorImageClickListener(this, photo));
            // Cleared only after every step succeeds; if one throws, uploadedImageUrl is kept.
            LeheApplication.uploadedImageUrl = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
