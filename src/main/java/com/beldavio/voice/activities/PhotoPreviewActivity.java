/*
 * Shows a photo named by the launching intent full-screen and sends it along with the vendor,
 * camera category and message that came with it. onCreate reads the four extras into fields,
 * decodes the file into a bitmap for the image view, and wires the back and send header buttons.
 * sendPhoto later reads those same fields to start the upload task. The bitmap is kept in a field
 * so onDestroy can recycle it, and analytics sessions follow onResume and onPause.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.SaveTask;
import com.beldavio.voice.utils.StatisticsHelper;

import java.io.File;

/** 照片预览 */
public class PhotoPreviewActivity extends Activity {

	String photoFile;
	int cameraCategory;
	String message;
	VoiceInfo vendor;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private ImageView photoView;
	private Bitmap bitmap;

	/** Uploads the photo together with the vendor, the camera category and the message. */
	static void sendPhoto(PhotoPreviewActivity activity) {
		String vendorId = activity.vendor != null ? activity.vendor.getUid() : "";
		new SaveTask(activity, new PhotoSendCallback(activity))
				.execute(Integer.valueOf(activity.cameraCategory), vendorId, activity.photoFile, activity.message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_preview);
		photoView = (ImageView) findViewById(R.id.photo);

		photoFile = getIntent().getStringExtra("EXTRA_PHOTO_FILE");
		vendor = (VoiceInfo) getIntent().getSerializableExtra("EXTRA_VENDOR");
		// Defaults to 0 when the intent carries no category.
		cameraCategory = getIntent().getIntExtra("EXTRA_CAMERA_CATEGORY", 0);
		message = getIntent().getStringExtra("EXTRA_MESSAGE");

		if (TextUtils.isEmpty(photoFile)) {
			Toast.makeText(getApplicationContext(), getString(R.string.proccess_photo_empty), Toast.LENGTH_SHORT).show();
			// finish() does not end onCreate, so the header buttons below are still set up.
			finish();
		} else {
			File file = new File(photoFile);
			// A missing file only shows a toast and decoding still runs. BitmapFactory returns
			// null for a file it cannot read, which leaves the image view empty.
			if (!file.exists()) {
				Toast.makeText(getApplicationContext(), getString(R.string.proccess_file_empty), Toast.LENGTH_SHORT).show();
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = BitmapFactory.decodeFile(photoFile);
			photoView.setImageBitmap(bitmap);
		}
		leftButton = (Button) findViewById(R.id.butnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.header_butn_back);
		leftButton.setOnClickListener(new PhotoCloseListener(this));

		rightButton = (Button) findViewById(R.id.butnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.send);
		rightButton.setOnClickListener(new PhotoSubmitListener(this));

		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_photo_preview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (Exception err) {
			err.printStackTrace();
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
	}
}
