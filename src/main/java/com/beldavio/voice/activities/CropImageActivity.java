/*
 * Decodes the photo path passed in the intent, shows it in a CropImageView with a FaceCropper over
 * it and, on confirm, sends the crop through SaveTask. The intent extras set the camera category,
 * the optional vendor and the message sent with the upload, plus the size, aspect and face options
 * given to the cropper. The confirm and upload listeners tie the crop to uploadImage and, after a
 * failure, back to loadImage.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.SaveTask;
import com.beldavio.voice.utils.FaceCropper;
import com.beldavio.voice.views.CropImageView;

/** 照片裁剪: crops the photo in EXTRA_PHOTO_FILE and uploads the selected area. */
public class CropImageActivity extends Activity {

	/**
	 * Sent first to SaveTask. It is 0 when the extra is missing.
	 */
	int cameraCategory;
	VoiceInfo vendor;
	String message;
	/**
	 * Passed unchanged to FaceCropper. It is 0 when the extra is missing.
	 */
	int uploadSize;
	private boolean maintainAspectRatio;
	private boolean detectFaces;
	Bitmap bitmap;
	FaceCropper cropHelper;
	/**
	 * Read by uploadImage as the third task argument, so it must be set before that call.
	 */
	String uploadKey;
	private CropImageView cropView;

	/** Uploads the crop saved at uploadKey, with the same arguments as PhotoPreviewActivity. */
	static void uploadImage(CropImageActivity activity) {
		// Without a vendor, the id sent is an empty string rather than null.
		String vendorId = activity.vendor != null ? activity.vendor.getUid() : "";
		new SaveTask(activity, new CropUploadCallback(activity))
				.execute(Integer.valueOf(activity.cameraCategory), vendorId, activity.uploadKey, activity.message);
	}

	/**
	 * Shows the photo with fresh crop overlays. Also called after a failed upload, because the
	 * crop that was taken cleared the overlays.
	 */
	void loadImage() {
		// A new FaceCropper is built each time, so no overlay from an earlier crop carries over.
		cropHelper = new FaceCropper(this, cropView, uploadSize, maintainAspectRatio, detectFaces);
		cropView.setBitmap(bitmap);
		cropHelper.setBitmap(bitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		cropView = (CropImageView) findViewById(R.id.ivCrop);

		cameraCategory = getIntent().getIntExtra("EXTRA_CAMERA_CATEGORY", 0);
		vendor = (VoiceInfo) getIntent().getSerializableExtra("EXTRA_VENDOR");
		message = getIntent().getStringExtra("EXTRA_MESSAGE");
		uploadSize = getIntent().getIntExtra("EXTRA_CROPIMAGE_UPLOADSIZE", 0);
		maintainAspectRatio = getIntent().getBooleanExtra("EXTRA_CROPIMAGE_MAINTAINASPECTRATIO", false);
		detectFaces = getIntent().getBooleanExtra("EXTRA_CROPIMAGE_DETECTFACES", false);

		Button leftButton = (Button) findViewById(R.id.butnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.header_butn_back);
		leftButton.setOnClickListener(new CropCloseListener(this));
		Button rightButton = (Button) findViewById(R.id.butnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.send);
		rightButton.setOnClickListener(new CropConfirmListener(this));
		((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.header_title_photo_preview);

		// decodeFile returns null for a missing or unreadable file, and the screen then closes
		// before any cropper is built.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("EXTRA_PHOTO_FILE"));
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), R.string.proccess_file_empty, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		loadImage();
	}
}
