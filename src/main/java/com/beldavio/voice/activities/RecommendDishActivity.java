/*
 * Shows a vendor's recommended dishes and hands a picked image on to cropping. onCreate reads the
 * vendor from the EXTRA_VENDOR extra, sets up the header and starts a ReadTask for the vendor uid
 * with a RecommendDishLoadCallback, while the static initList builds the list from a supplied dish
 * list. Results for request codes 102 and 103 resolve an image file path and pass it, with the
 * vendor and the vendorStore token, to Navigator.openCropImage. On a later resume, a non-empty
 * LeheApplication.uploadedImageUrl is consumed once, the list is refreshed and a copy of the
 * vendor is saved to the vendor_favourite list.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.list.adapter.DishPhotoAdapter;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.ExistsTask;
import com.beldavio.voice.task.ReadTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DateUtils;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.ShopCacheHelper;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.UuidStore;

import java.io.File;
import java.util.ArrayList;

public class RecommendDishActivity extends Activity {

	VoiceInfo vendor;
	public UserAccount vendorStore;
	ArrayList dishes;
	ListView dishList;
	DishPhotoAdapter dishAdapter;
	private Button backButton;
	private TextView titleView;
	/**
	 * True until the first onResume, which follows onCreate; that first pass skips the upload
	 * check, so only later resumes react to uploadedImageUrl.
	 */
	private boolean firstResume = true;

	public RecommendDishActivity() {
	}

	/**
	 * Its absolute path is what gets cropped on a request-code-103 result, so it has to be set
	 * before that result arrives.
	 */
	public File photoFile = null;

	// 菜品数据加载完成后建立列表
	static void initList(RecommendDishActivity activity, ArrayList list) {
		activity.dishList = (ListView) activity.findViewById(R.id.listView);
		CommonUtils.addListTitleById(activity, activity.dishList,
				R.string.header_title_recommend_dish);
		// The adapter is bound to this vendor and gets its dishes before it is attached to the
		// list.
		activity.dishAdapter = new DishPhotoAdapter(activity, activity.vendor);
		activity.dishAdapter.setDishes(list);
		activity.dishList.setAdapter(activity.dishAdapter);
		// Hides layoutTitleDesc, which onCreate made visible, once the list has its adapter.
		activity.findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		CommonUtils.logDebug("onActivityResult");
		if (requestCode == 102
				&& resultCode == RESULT_OK && intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				try {
					String path = null;
					// A URI with an authority is resolved to a file path through the MediaStore
					// DATA column; a URI without one is used as a plain path via getPath.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor c = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						// A null cursor shows a toast and returns before super.onActivityResult is
						// reached.
						if (null == c) {
							Toast.makeText(this, R.string.about_laiyaoyao,
									Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							// Only the first row of the query is read.
							c.moveToFirst();
							path = c.getString(c
									.getColumnIndex(MediaStore.Images.Media.DATA));
						} finally {
							c.close();
						}
					} else {
						path = uri.getPath();
					}
					Log.d("may", "path=" + path);

					Navigator.openCropImage(this,
							9,
							this.vendor, this.vendorStore.getToken(), path);
				} catch (Exception e) {
					// Any failure while resolving the path or opening the cropper is logged and
					// swallowed.
					CommonUtils.logError(e);
				}
			}
		} else if (requestCode == 103
				&& resultCode == RESULT_OK) {
			// Request 103 carries no URI; the image is the file held in photoFile.
			Navigator.openCropImage(this,
					9, this.vendor,
					this.vendorStore.getToken(), photoFile.getAbsolutePath());
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_dish);
		vendor = (VoiceInfo) this.getIntent().getSerializableExtra(
				"EXTRA_VENDOR");
		if (vendor == null) {
			CommonUtils.logDebug("vendor is null");
			finish();
			return;
		}

		findViewById(R.id.layoutTitleDesc).setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new RecommendDishCloseListener(this));
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_recommend_dish);

		ReadTask task = new ReadTask(this, new RecommendDishLoadCallback(this));
		task.execute(vendor.getUid());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dishAdapter != null) {
			// The adapter exists only after initList has run, so its image loader is cancelled
			// only in that case.
			dishAdapter.imageLoader.cancel();
		}
	}

	@Override
	protected void onPause() {
		StatisticsHelper.endSession(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatisticsHelper.startSession(this);
		super.onResume();

		try {
			if (firstResume) {
				firstResume = false;
				return;
			}
			CommonUtils.logDebug("LeheApplication.IMAGE_LOCAL_URL:"
					+ LeheApplication.uploadedImageUrl);
			// 如果发布了新的图片
			if (!TextUtils.isEmpty(LeheApplication.uploadedImageUrl)) {
				// The uploaded URL is stored on vendorStore and the static field is cleared, so
				// the same upload is handled on one resume only.
				vendorStore.setAddress(LeheApplication.uploadedImageUrl);
				LeheApplication.uploadedImageUrl = null;

				dishAdapter.setDishes(dishes);
				dishAdapter.notifyDataSetChanged();
				new ExistsTask(this).execute(vendor.getUid());

				// A copy of the vendor is saved rather than the vendor itself, with its operation
				// time and creation time stamped to now.
				VoiceInfo temp = ShopCacheHelper.copyShop(vendor);
				temp.setOptTime(DateUtils.now());
				temp.setCreatedTime(System.currentTimeMillis());
				UuidStore.saveVendorToList(this, temp,
						"vendor_favourite");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
