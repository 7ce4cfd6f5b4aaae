/*
 * Shows a list of photos passed in the intent as swipeable pages, opening on a given photo.
 * onCreate checks the list, picks the start index and builds one page per photo. The pager then
 * reports each selected index to onIndexSelected, which keeps only nearby pages visible and loads
 * that page's large image. photoViews holds the image views in the same order as photoList, and
 * loadedFlags has one entry per photo.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavio.voice.R;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.ImageLoader;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.views.HorizontalPager;
import com.beldavio.voice.views.IndexListener;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class PopImageDialog extends Activity implements IndexListener {

	private int currentIndex = 0;
	private HorizontalPager pager;
	private ArrayList photoList;
	private ArrayList<ImageView> photoViews;
	private UserAccount initialPhoto;
	// All false at start. onIndexSelected returns early for an index whose flag is true instead of
	// loading it again.
	boolean[] loadedFlags;

	private void initViews() {
		try {
			pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
			pager.touchEnabled = true;
			for (int i = 0; i < photoList.size(); i++) {
				View pagerView = getLayoutInflater().inflate(R.layout.pop_image_item, null);
				ImageView img = (ImageView) pagerView.findViewById(R.id.ivPhoto);
				photoViews.add(img);
				pager.addView(pagerView);
			}
			pager.setIndexListener(this);
			// The listener is set first, then onIndexSelected is called directly so the starting
			// photo loads and its neighbours are shown.
			pager.scrollToScreen(currentIndex, false);
			onIndexSelected(currentIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onIndexSelected(int index) {
		try {
			CommonUtils.logDebug("onScreenSwitched");
			// getChildAt returns null outside the child range, so at the ends the call throws and
			// the empty catch skips it. E.g. at index 0 in a list of 5, child 2 is hidden and
			// child 1 shown, while -2 and -1 are skipped; the selected page itself is not changed.
			try {
				pager.getChildAt(index - 2).setVisibility(View.INVISIBLE);
			} catch (Exception e) {

			}
			try {
				pager.getChildAt(index + 2).setVisibility(View.INVISIBLE);
			} catch (Exception e) {

			}
			try {
				pager.getChildAt(index - 1).setVisibility(View.VISIBLE);
			} catch (Exception e) {

			}
			try {
				pager.getChildAt(index + 1).setVisibility(View.VISIBLE);
			} catch (Exception e) {

			}

			if (loadedFlags[index]) {
				CommonUtils.logDebug("pic is loaded...");
				return;
			} else {
				// Elements must be UserAccount or null, or the cast throws and the outer catch
				// ends the call.
				UserAccount itemPhoto = (UserAccount) photoList.get(index);
				if (itemPhoto == null) {
					CommonUtils.logDebug("Picture is null...");
					return;
				}
				String mImageUrl = itemPhoto.getAddress();
				if (TextUtils.isEmpty(mImageUrl)) {
					CommonUtils.logDebug("imageUrl is null");
					return;
				}

				ImageView ivPhoto = photoViews.get(index);
				if (ivPhoto == null) {
					CommonUtils.logDebug("ivPhoto is null");
					return;
				}
				CommonUtils.logDebug("mImageUrl:" + mImageUrl);
				if (!TextUtils.isEmpty(mImageUrl)) {
					// Asks for the large size, e.g. .../small/a.jpg becomes .../large/a.jpg. A URL
					// with neither segment is left as it is.
					mImageUrl = mImageUrl.replaceAll("/small/", "/large/");
					mImageUrl = mImageUrl.replaceAll("/normal/", "/large/");
				}
				CommonUtils.logDebug("mImageUrl:" + mImageUrl);
				if (!TextUtils.isEmpty(mImageUrl)) {
					ImageLoader loader = new ImageLoader(new PopImageEnableRunnable(this, index));
					loader.display(mImageUrl, R.drawable.bg_photo, ivPhoto, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_image);
		photoList = (ArrayList) getIntent().getSerializableExtra("EXTRA_PHOTO_LIST");
		initialPhoto = (UserAccount) getIntent().getSerializableExtra("EXTRA_PHOTO_PICTURE");
		if (photoList == null || photoList.size() <= 0) {
			finish();
			return;
		}

		photoViews = new ArrayList<ImageView>();
		loadedFlags = new boolean[photoList.size()];
		// indexOf matches by equals and gives -1 when the photo is not in the list; then the first
		// photo shows.
		currentIndex = Math.max(photoList.indexOf(initialPhoto), 0);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
}
