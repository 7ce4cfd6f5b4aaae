/*
 * Shows one vendor's detail screen, built from the first entry of a serialized vendor list passed
 * in the launching intent, and handles taps, menu items and activity results on it. onCreate
 * inflates a fixed sequence of section views and drops the ones with nothing to show. It posts the
 * rest for staggered insertion and starts both the kinesis fetch and the first photo page. Static
 * helpers such as showKinesis and showPhotos take the activity as an argument and fill its views
 * from task results. The locationRefreshPending flag, set in onResume and cleared by actions that
 * open another screen, decides whether a later resume asks the LocationFinder for a cell update.
 * Copies of the vendor are saved to the named lists "vendor_favourite", "vendor_coupon" and
 * "vendor_shaked" through UuidStore.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.ShareType;
import com.beldavio.voice.list.adapter.AvatarHolder;
import com.beldavio.voice.listener.LocationListener;
import com.beldavio.voice.loc.LocationFinder;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.Contact;
import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.model.IconResources;
import com.beldavio.voice.model.Notice;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.ConvertTask;
import com.beldavio.voice.task.ExistsTask;
import com.beldavio.voice.task.FetchTask;
import com.beldavio.voice.task.MultiTask;
import com.beldavio.voice.task.RemoveTask;
import com.beldavio.voice.task.ReportCallback;
import com.beldavio.voice.task.SetTask;
import com.beldavio.voice.utils.CheckInScheduler;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DateUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.ImageLoader;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.PhotoFileUtils;
import com.beldavio.voice.utils.ShopCacheHelper;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextFormatUtils;
import com.beldavio.voice.utils.UuidStore;
import com.beldavio.voice.views.LeheHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 摇餐厅 - 展示餐厅详细信息
 * 
 */
public class ShakeVendorActivity extends Activity implements MenuItem.OnMenuItemClickListener, View.OnClickListener, LocationListener {

	/**
	 * Open ShakeVendorActivity by vendor list
	 */
	private int vendorIndex = 0;
	/**
	 * Raw list read from the EXTRA_VENDOR_LIST extra; entries are cast to VoiceInfo. A missing or
	 * empty list makes onCreate call finish() instead of building any views.
	 */
	private ArrayList vendorList;
	boolean locationRefreshPending = false;
	private LocationFinder locationHelper;
	
	/**
	 * Created in onCreate, then cancelled and replaced just before the vendor views are built;
	 * cancelled again in onDestroy.
	 */
	ImageLoader imageLoader = null;
	
	/**
	 * Background index taken from EXTRA_VENDOR_BACKGROUND; the default -1 is replaced by
	 * CommonUtils.randomIndex(8) before IconResources maps it to a drawable.
	 */
	int vendorBackground;
	/**
	 * The vendor on display, assigned from vendorList in onCreate; most action methods log and
	 * return when it is null.
	 */
	VoiceInfo vendor;
	private View detailView;
	/**
	 * Read from EXTRA_VENDOR_TYPE with default 0; onCreate uses it only to decide whether the
	 * recommendation text can be shown.
	 */
	private int vendorType = 0;
	private VendorBindReceiver bindReceiver;
	private Button backButton;
	private RelativeLayout baseLayout;
	LinearLayout detailLayout = null;
	
	/**
	 * Prefilled with LeheApplication.phoneNumber right before the coupon phone dialog opens, so
	 * the dialog listener can read the starting number from here.
	 */
	String couponPhone;
	
	/**
	 * Marks the vendor as a favourite: the star icon switches to the pressed drawable, an
	 * ExistsTask runs with the vendor uid, and a timestamped copy is saved to "vendor_favourite".
	 * goNotice only controls the success toast; the favourite-button tap passes true, while
	 * coupon, dinner, phone and resume paths pass false.
	 */
	private void addToFavourite(boolean goNotice) {
		if (vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}
		
		if (goNotice) {
			CommonUtils.showShortToast(this, R.string.addFavouriteSucceed); 
		}
		
		favouriteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_p));
		(new ExistsTask(this)).execute(vendor.getUid());
		
		// The entry saved is the copyShop result, stamped with DateUtils.now() as the operation
		// time and the current millis as the creation time; saveCouponVendor and recordShake
		// repeat these three steps with a different list name.
		VoiceInfo copy = ShopCacheHelper.copyShop(vendor);
		copy.setOptTime(DateUtils.now());
		copy.setCreatedTime(System.currentTimeMillis());
		UuidStore.saveVendorToList(this, copy, "vendor_favourite");
	}
	
	/**
	 * Static so that listener classes holding the activity can save the vendor to "vendor_coupon";
	 * it does nothing but log when no vendor is set.
	 */
	static void saveCouponVendor(ShakeVendorActivity activity) {
		if (activity.vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}
		
		VoiceInfo copy = ShopCacheHelper.copyShop(activity.vendor);
		copy.setOptTime(DateUtils.now());
		copy.setCreatedTime(System.currentTimeMillis());
		UuidStore.saveVendorToList(activity, copy, "vendor_coupon");
	}
	
	/**
	 * Fills up to three kinesis rows from a list of ContactInfo, giving each row its own listener
	 * class. Example: five entries show all three rows and the "more" link; two entries show rows
	 * one and two with "more" hidden; a null or empty list shows only the kinesis_no view.
	 */
	static void showKinesis(ShakeVendorActivity activity, View view, List list) {
		// The loading indicator is hidden whatever the result, including a null list.
		view.findViewById(R.id.kinesis_loading).setVisibility(View.GONE);
		if (list != null && list.size() > 0) {
			view.findViewById(R.id.kinesis_no).setVisibility(View.GONE);
			// The "more" link appears only when there are more entries than the three rows can
			// show.
			if (list.size() > 3) {
				view.findViewById(R.id.kinesis_more).setVisibility(View.VISIBLE);
				view.findViewById(R.id.kinesis_more).setOnClickListener(new VendorFootprintClickListener(activity));
			} else {
				view.findViewById(R.id.kinesis_more).setVisibility(View.GONE);
			}
			View firstView = view.findViewById(R.id.kinesis1);
			View secondView = view.findViewById(R.id.kinesis2);
			View thirdView = view.findViewById(R.id.kinesis3);
			if (list.size() > 0) {
				ContactInfo info = (ContactInfo) list.get(0);
				activity.bindVendorItem(firstView, info);
				firstView.setOnClickListener(new VendorProductClickListener(activity, info));
			}
			if (list.size() > 1) {
				ContactInfo info = (ContactInfo) list.get(1);
				activity.bindVendorItem(secondView, info);
				secondView.setOnClickListener(new VendorLinkClickListener(activity, info));
			}
			if (list.size() > 2) {
				ContactInfo info = (ContactInfo) list.get(2);
				activity.bindVendorItem(thirdView, info);
				thirdView.setOnClickListener(new VendorOtherClickListener(activity, info));
			}
			// Visibility is set after binding; a size of 0 cannot reach here because the outer
			// check already required at least one entry.
			if (list.size() == 1) {
				firstView.setVisibility(View.VISIBLE);
				secondView.setVisibility(View.GONE);
				thirdView.setVisibility(View.GONE);
			} else if (list.size() == 2) {
				firstView.setVisibility(View.VISIBLE);
				secondView.setVisibility(View.VISIBLE);
				thirdView.setVisibility(View.GONE);
			} else if (list.size() >= 3) {
				firstView.setVisibility(View.VISIBLE);
				secondView.setVisibility(View.VISIBLE);
				thirdView.setVisibility(View.VISIBLE);
			}
		} else {
			view.findViewById(R.id.kinesis_no).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Leaving for the gallery clears locationRefreshPending, so coming back does not trigger a cell
	 * location refresh in onResume.
	 */
	static void openPhoto(ShakeVendorActivity activity, UserAccount photo) {
		// The whole accumulated photoList is passed along with the tapped photo, not just that one
		// photo.
		Navigator.openPopImage(activity, activity.photoList, photo);
		activity.locationRefreshPending = false;
	}
	
	@SuppressWarnings("unchecked")
	static void showPhotos(ShakeVendorActivity activity, ArrayList list) {
		// Appends a page of UserAccount photos: photoList grows by the whole page, and each photo
		// gets a square ImageView of photoSize pixels with a 5dp right margin. A null or empty
		// page only hides the loading view.
		activity.photoLoading.setVisibility(View.GONE);
		if (list != null && list.size() > 0) {
			activity.photoList.addAll(list);
			int margin = CommonUtils.dpToPx(activity, 5.0F);
			for (UserAccount photo : (ArrayList<UserAccount>) list) {
				ImageView view = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.photoSize, activity.photoSize);
				params.setMargins(0, 0, margin, 0);
				view.setLayoutParams(params);
				// The thumbnail URL is derived from the photo's address by toSmallImageUrl, with
				// bg_photo as the placeholder drawable.
				activity.imageLoader.display(TextFormatUtils.toSmallImageUrl(photo.getAddress()), R.drawable.bg_photo, view, 5, 0);
				activity.photoContainer.addView(view);
				view.setOnClickListener(new VendorPhotoClickListener(activity, photo));
			}
		}
	}
	
	/**
	 * Static hook that lets helper classes clear the flag when they open another screen, so the
	 * next onResume skips the cell update.
	 */
	static void clearLocationRefreshPending(ShakeVendorActivity activity) {
		activity.locationRefreshPending = false;
	}
	
	@Override    
	public boolean onCreateOptionsMenu(Menu menu) {
		// The four item ids here are the same values onMenuItemClick compares against; the third
		// add() argument fixes their order 0 to 3.
		MenuItem comment = menu.add(0, 20000001, 0, R.string.menu_comment);
		comment.setIcon(R.drawable.menu_ico_comment);
		comment.setOnMenuItemClickListener(this);
		MenuItem favourite = menu.add(0, 20000002, 1, R.string.menu_dinner);
		favourite.setIcon(R.drawable.menu_ico_firend);
		favourite.setOnMenuItemClickListener(this);
		MenuItem share = menu.add(0, 20000003, 2, R.string.menu_weibo);
		share.setIcon(R.drawable.menu_ico_weibo);
		share.setOnMenuItemClickListener(this);
		MenuItem report = menu.add(0, 20000004, 3, R.string.menu_report);
		report.setIcon(R.drawable.menu_ico_report);
		report.setOnMenuItemClickListener(this);
		
		return super.onCreateOptionsMenu(menu); 
	}
	
	@Override  
	public boolean onMenuItemClick(MenuItem item) {
		// Each id is mapped to an action; the method returns false for every item, including
		// unknown ids.
		if (item.getItemId() == 20000004) {
			DialogHelper.showVendorReport(this);
		} else if (item.getItemId() == 20000003) {
			shareWeibo();
		} else if (item.getItemId() == 20000001) {
			openComment();
		} else if (item.getItemId() == 20000002) {
			shareDinnerSms();
		}
		
		return false;
	}
	
	/**
	 * Converts the vendor uid through a ConvertTask whose VendorSendCallback continues the share;
	 * shareWeibo calls this only once an account is bound.
	 */
	final void sendWeiboShare() {
		if (vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}
		
		(new ConvertTask(this, new VendorSendCallback(this))).execute(new String[] {vendor.getUid()});
	}
	
	private void openComment() {
		if (vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}

		Navigator.openVendorComment(this, vendor);
	}
	
	private void shareDinnerSms() {
		if (vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}
		String title = vendor.getTitle();
		String telephone = vendor.getTelephone();
		// With no detail object the address falls back to "无"; title, address and telephone fill
		// the sms_content format in that order.
		String address = vendor.getDetail() != null ? vendor.getDetail().getAddress() : "无";
		Navigator.showShareDialog(this, getString(R.string.sms_content, new Object[] { title, address, telephone }), vendor.getUid());

	}
	
	private void shareWeibo() {
		// When no account is bound, the bind screen opens and the refresh flag is cleared; a bind
		// result arrives through the ACTION_BIND_SUCCEED_SHARE_VENDOR receiver registered in
		// onCreate.
		if (LeheApplication.settings.isWeiboBound()) {
			sendWeiboShare();
		} else {
			Navigator.openBindWeibo(this, ShareType.SHARE);
			locationRefreshPending = false;
		}
	}

	@SuppressWarnings("deprecation")
	private void bindVendorItem(View view, ContactInfo info) {
		// A row whose ContactInfo has an empty title is left unbound and keeps its layout
		// defaults.
		if (TextUtils.isEmpty(info.getTitle())) {
			CommonUtils.logDebug("fp.getTitle() is null");
			return;
		}
		AvatarHolder h = new AvatarHolder(view);
		
		// Load avatar
		if (!TextUtils.isEmpty(info.getAvatarUrl())) {
			imageLoader.display(info.getAvatarUrl(), R.drawable.ico_default_user, h.avatarImage, 15, 0);
		}
		
		h.nameText.setText(info.getTitle());
		h.infoText.setText(info.getContent());
		// The commit time is shown as relative text through formatTimeAgo.
		h.dateText.setText(TextFormatUtils.formatTimeAgo(this, info.getCommitTime()));
	}
	
	/**
	 * Saves a timestamped copy of the vendor to "vendor_shaked". It runs at the end of the
	 * onCreate build and again on each later resume after the photo count goes up; any exception
	 * is printed and swallowed.
	 */
	private void recordShake() {
		try {
			if (vendor == null) {
				CommonUtils.logDebug("mVendor is null.");
				return;
			}
			
			VoiceInfo copy = ShopCacheHelper.copyShop(vendor);
			copy.setOptTime(DateUtils.now());
			copy.setCreatedTime(System.currentTimeMillis());
			UuidStore.saveVendorToList(this, copy, "vendor_shaked");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests one page of photos with the vendor uid and the current photoCount; onCreate resets
	 * photoCount to 0 before the first call.
	 */
	final void loadPhotos() {
		if (vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}
		
		(new SetTask(this, new VendorPhotosCallback(this))).execute(vendor.getUid(), photoCount);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonUtils.logDebug("onActivityResult");
		
		
		// Request 102 carries a picked image Uri. A Uri with an authority is resolved through the
		// MediaStore DATA column, and one without an authority uses its path directly; either path
		// is then passed to the crop screen.
		if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			String filePath = null;
			if (uri != null) {
				try {
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						// A null cursor shows a toast and returns right away, so
						// super.onActivityResult is not reached on this path.
						if (cursor == null) {
							Toast.makeText(this, R.string.about_laiyaoyao, Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							// The cursor is closed in finally, even when reading the column
							// throws.
							cursor.moveToFirst();
							filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						} finally {
							cursor.close();
						}
					} else {
						filePath = uri.getPath();
					}
					Log.d("may", "path=" + filePath);
					Navigator.openCropImage(this, 2, vendor, null, filePath);
				} catch (Exception e) {
					CommonUtils.logError(e);
				}
			}
		} else if (requestCode == 103 && resultCode == RESULT_OK) {
			// Request 103 uses the photoFile that onClick created just before showing the portrait
			// chooser.
			Navigator.openCropImage(this, 2, vendor, null, photoFile.getAbsolutePath());
		}
		
		// Reached for every other request code, for non-OK results, and after the 102 path unless
		// the cursor was null.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onLocationLost() {
		
	}
	
	@Override
	public final synchronized void onLocationChanged(Location location, int mode) {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeVendorActivity onLocationChanged " + LocationUtils.toLogString(location));

		if (mode == LocationUtils.MODE_CURRENT) {
			LocationUtils.mode = LocationUtils.MODE_CURRENT;
			LocationUtils.CURRENT_LOCATION = location;
			CheckInScheduler.checkIn(this, LocationUtils.getCurrentLocation());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; several branches also clear locationRefreshPending
		// because they open another screen.
		if (v.getId() == R.id.layoutDownload) {
			if (vendor == null) {
				CommonUtils.logDebug("mVendor is null.");
			} else if (vendor.getCouponFlag() != 0) {
				couponPhone = LeheApplication.phoneNumber;
				
				DialogHelper helper = new DialogHelper(R.string.coupon_title);
				helper.showInputDialog(this, new VendorPhoneDialogClickListener(this, helper));
			}
			addToFavourite(false);
		} else if (v.getId() == R.id.butnComment) {
			openComment();
			locationRefreshPending = false;
		} else if (v.getId() == R.id.butnDinner) {
			shareDinnerSms();
			addToFavourite(false);
			locationRefreshPending = false;
		} else if (v.getId() == R.id.layoutAddress) {
			if (vendor == null) {
				CommonUtils.logDebug("mVendor is null.");
			} else if (vendor.getDetail() != null) {
				Navigator.openNavigation(this, vendor.getDetail().getLatitude(), vendor.getDetail().getLongitude(), vendor.getTitle());
				// The uid is recorded in the application-wide navigatedVendorIds only when a
				// detail with coordinates exists and navigation is opened.
				LeheApplication.navigatedVendorIds.add(vendor.getUid());
			}
			locationRefreshPending = false;
		} else if (v.getId() == R.id.layoutTel) {
			// 去电
			if (vendor == null) {
				CommonUtils.logDebug("mVendor is null.");
			} else if (!TextUtils.isEmpty(vendor.getTelephone()) && !vendor.getTelephone().equals("无")) {
				// "无" means no telephone, so no call is placed.
				Navigator.dialPhone(this, vendor.getTelephone());
				LeheApplication.calledVendorIds.add(vendor.getUid());
			}
			addToFavourite(false);
			locationRefreshPending = false;
		} else if (v.getId() == R.id.tvFavourite) {
			// Toggles the favourite. indexOf relies on VoiceInfo equality; if found, a RemoveTask
			// runs and its callback receives the index, otherwise the vendor is added with the
			// success toast.
			int index = LeheApplication.favouriteVendors.indexOf(vendor);
			if (index >= 0) {
				(new RemoveTask(this, new VendorFavouriteDeleteCallback(this, index))).execute(vendor.getUid());
			} else {
				addToFavourite(true);
			}
		} else if (v.getId() == R.id.ivPhoto) {
			if (vendor == null) {
				CommonUtils.logDebug("mVendor is null.");
				return;
			}
			
			// A new target file is created on each tap and kept in the field, because
			// onActivityResult reads it back for request 103.
			photoFile = PhotoFileUtils.createPhotoFile();
			
			DialogHelper.showPortraitChooser(this, photoFile);
		} else if (v.getId() == R.id.layoutShareWeibo) {
			shareWeibo();
		} else if (v.getId() == R.id.layoutReport) {
			DialogHelper.showVendorReport(this);
		}
	}
	
	/**
	 * Type 0 starts a MultiTask with code 1, and type 1 with code 2, each sending the vendor uid.
	 * Type 2 opens ReportOtherActivity with the vendor as an extra; any other type does nothing.
	 */
	public final void onVoteOrReport(int type) {
		if (type == 0) {
			new MultiTask(this, new ReportCallback(this)).execute(1, vendor.getUid());
		} else if (type == 1) {
			new MultiTask(this, new ReportCallback(this)).execute(2, vendor.getUid());
		} else if (type == 2) {
			Intent intent = new Intent(this, ReportOtherActivity.class);
			intent.putExtra("EXTRA_VENDOR", vendor);
			startActivity(intent);
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setup layout
		setContentView(R.layout.vendor_detail);
		// vendorType must be read before the info section is built, since that section checks it.
		vendorType = getIntent().getIntExtra("EXTRA_VENDOR_TYPE", 0);
		locationHelper = new LocationFinder(this);
		locationHelper.setListener(this);
		imageLoader = new ImageLoader(true);
		
		// 35dp converted to pixels is the side of every photo thumbnail created in showPhotos.
		photoSize = CommonUtils.dpToPx(this, 35.0F); 
		
		// header
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new VendorCloseClickListener(this));
		
		// base, body layout
		baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		vendorBackground = getIntent().getIntExtra("EXTRA_VENDOR_BACKGROUND" , -1);
		// A background index from the intent is used as given; only the -1 default is randomized.
		if (vendorBackground == -1) vendorBackground = CommonUtils.randomIndex(8);
		int pic = IconResources.getPicResId(this, vendorBackground);
		baseLayout.setBackgroundResource(pic);
		
		try {
			vendorList = (ArrayList) getIntent().getSerializableExtra("EXTRA_VENDOR_LIST");
			// With no list, finish() is called but the method still continues and registers the
			// bind receiver below.
			if (vendorList == null || vendorList.size() <= 0) {
				finish();
			} else {
				try {
					if (vendorList == null || vendorList.size() <= 0) {
						CommonUtils.logDebug("mVendorList is null.");
					} else {
						// vendorIndex is 0 here, so the first entry is displayed.
						VoiceInfo v = (VoiceInfo) vendorList.get(vendorIndex);
						if (v == null) {
							CommonUtils.logDebug("v is null.");
						} else {
							// The base layout is hidden and emptied before the sections are built,
							// and shown again only when the staggered insertion is scheduled.
							baseLayout.setVisibility(View.GONE);
							baseLayout.removeAllViews();
							
							if (imageLoader != null) {
								imageLoader.cancel();
								imageLoader = new ImageLoader(true);
							}
							
							View vendorView = null;
							
							vendor = v;
							vendorView = getLayoutInflater().inflate(R.layout.vendor, null);
							if (v != null) {
								detailLayout = (LinearLayout) vendorView.findViewById(R.id.layoutVendor);
								TextView title = (TextView) vendorView.findViewById(R.id.tvPageTitle);
								title.setText(R.string.header_title_vendor);
							}
							
							View infoView = null;
							detailView = vendorView;
							if (vendor == null) {
								CommonUtils.logDebug("mVendor is null.");
							} else {
								// vendor info
								infoView = getLayoutInflater().inflate(R.layout.vendor_info, null);
								TextView nameView = (TextView) infoView.findViewById(R.id.tvName);
								TextView distanceView = (TextView) infoView.findViewById(R.id.tvDistance);
								RatingBar scoreView = (RatingBar) infoView.findViewById(R.id.rbScore);
								TextView avgView = (TextView) infoView.findViewById(R.id.tvAvg);
								TextView categoryView = (TextView) infoView.findViewById(R.id.tvCategory);
								ImageView markView = (ImageView) infoView.findViewById(R.id.ivMark);
								View recommendLayout = infoView.findViewById(R.id.layoutRecommend);
								this.favouriteButton = (TextView) infoView.findViewById(R.id.tvFavourite);
								// The star starts pressed when the vendor is already among the
								// application's favourites.
								if (LeheApplication.favouriteVendors.indexOf(vendor) >= 0) {
									favouriteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_p));
								} else {
									favouriteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_n));
								}
								favouriteButton.setOnClickListener(this);
								if (vendor.getRecommendFlag() == 1) {
									markView.setVisibility(View.VISIBLE);
								} else {
									markView.setVisibility(View.GONE);
								}
					
								nameView.setText(vendor.getTitle());
								scoreView.setRating(vendor.getRank());
								// distance
								int distance = LocationUtils.distanceToCurrent(vendor.getDetail());
								if (distance == 0) {
									distanceView.setVisibility(View.GONE);
								} else {
									distanceView.setText(getString(R.string.distance, TextFormatUtils.formatDistance(this, distance)));
								}
								// A non-positive average price is shown as "?".
								if (vendor.getAvgPrice() > 0) {
									avgView.setText(getString(R.string.avg_content, vendor.getAvgPrice()));
								} else
									avgView.setText("?");
								categoryView.setText(vendor.getCategoryName());
								boolean visible = false;
								// The recommendation text is shown only for vendor types 1, 6 and
								// 8, and only when it is not empty.
								if (vendorType == 1 || vendorType == 6) {
									visible = true;
								} else if (vendorType == 8) {
									visible = true;
								}
								if (visible && !TextUtils.isEmpty(vendor.getRecommendDesc())) {
									recommendLayout.setVisibility(View.VISIBLE);
									TextView recommendContentView = (TextView) infoView.findViewById(R.id.tvRecommend);
									recommendContentView.setText(vendor.getRecommendDesc());
								} else {
									recommendLayout.setVisibility(View.GONE);
								}
							}
							
							View contactView = null;
							if (vendor == null) {
								CommonUtils.logDebug("mVendor is null.");
							} else {
								// contact info
								contactView = getLayoutInflater().inflate(R.layout.vendor_contact, null);	
								View telLayout = contactView.findViewById(R.id.layoutTel);
								View addressLayout = contactView.findViewById(R.id.layoutAddress);
								TextView telInfoView = (TextView) contactView.findViewById(R.id.tvTel);
								TextView addressInfoView = (TextView) contactView.findViewById(R.id.tvAddress);
								
								telLayout.setOnClickListener(this);
								addressLayout.setOnClickListener(this);
								telInfoView.setText(vendor.getTelephone());
								if (vendor.getDetail() != null) {
									addressInfoView.setText(vendor.getDetail().getAddress());
								}
							}
							
							View recommendView = null;
							if (vendor == null) {
								CommonUtils.logDebug("vendor is null.");
							} else {
								// recommend info
								recommendView = getLayoutInflater().inflate(R.layout.vendor_recommend, null);
								TextView specialView = (TextView) recommendView.findViewById(R.id.tvSpecialties);
								specialView.setText(vendor.getSpecialties());
								if (TextUtils.isEmpty(vendor.getSpecialties()) || vendor.getSpecialties().equals("无")) {
									View arrowView = recommendView.findViewById(R.id.ivArrow);
									arrowView.setVisibility(View.GONE);
								} else {
									View specialLayout = recommendView.findViewById(R.id.layoutSpecialties);
									specialLayout.setOnClickListener(new VendorDishClickListener(this));
								}
							}
							
							View kinesisView = null;
							if (vendor == null) {
								CommonUtils.logDebug("vendor is null.");
							} else {
								// kinesis
								kinesisView = getLayoutInflater().inflate(R.layout.vendor_kinesis, null);
								View comment = kinesisView.findViewById(R.id.butnComment);
								View share = kinesisView.findViewById(R.id.butnDinner);
								comment.setOnClickListener(this);
								share.setOnClickListener(this);
								TextView kinesisLoadingView = (TextView) kinesisView.findViewById(R.id.tvLoading);
								kinesisLoadingView.setText(R.string.loading_kinesis);
							}
							
							// coupon
							View couponRootView = getLayoutInflater().inflate(R.layout.vendor_coupon, null);
							// Coupon flag 0 means no coupon. The same check in onClick decides
							// whether the phone-input dialog opens.
							if (vendor.getCouponFlag() == 0) {
								couponRootView.setVisibility(View.GONE);
								couponRootView = null;
							} else {
								View couponView = couponRootView.findViewById(R.id.layoutDownload);
								TextView couponContentView = (TextView) couponRootView.findViewById(R.id.tvCouponContent);
								couponContentView.setText(vendor.getCouponContent());
								couponView.setOnClickListener(this);
							}
							
							// tuan
							View tuanRootView = getLayoutInflater().inflate(R.layout.vendor_tuan, null);
							// The tuan section needs both a non-zero deal flag and a deal;
							// otherwise it is dropped from the section list.
							if (vendor.getDealFlag() == 0) {
								tuanRootView.setVisibility(View.GONE);
								tuanRootView = null;
							} else {
								TextView tuanContentView = (TextView) tuanRootView.findViewById(R.id.tvTuanContent);
								TextView tuanSourceView = (TextView) tuanRootView.findViewById(R.id.tvTuanSource);
								final Contact tuan = vendor.getDeal();
								
								if (tuan == null) {
									tuanRootView.setVisibility(View.GONE);
									tuanRootView = null;
									CommonUtils.logDebug("tuan is null.");
								} else {
									tuanContentView.setText(tuan.getContent());
									if (!TextUtils.isEmpty(tuan.getSourceName())) {
										tuanSourceView.setText(getString(R.string.resource, tuan.getSourceName()));
										
										if (!TextUtils.isEmpty(tuan.getSourceUrl())) {
											tuanSourceView.setOnClickListener(new VendorTuanSourceClickListener(this, tuan));
										}
									}
									
								}
							}
							
							// www comment
							View wwwRootView = getLayoutInflater().inflate(R.layout.vendor_www_comment, null);
							if (vendor == null) {
								CommonUtils.logDebug("vendor is null.");
								wwwRootView = null;
							} else {				
								// The level is shown in the section header and also decides the
								// "more" link below.
								int level = vendor.getLevel();
								List comments = vendor.getComments();
								// The web-comment section is dropped when the level is not
								// positive or there are no comments. At most three are shown.
								if (level <= 0 || comments == null || comments.size() <= 0) {
									CommonUtils.logDebug("wwwcomment is null.");
									wwwRootView.setVisibility(View.GONE);
									wwwRootView = null;
								} else {
									View commentView1 = wwwRootView.findViewById(R.id.comment1);
									View commentView2 = wwwRootView.findViewById(R.id.comment2);
									View commentView3 = wwwRootView.findViewById(R.id.comment3);
									
									// set value
									if (comments.size() > 0) 
										((TextView)commentView1.findViewById(R.id.tvInfo)).setText(((Notice) comments.get(0)).getContent());
									if (comments.size() > 1) 
										((TextView)commentView2.findViewById(R.id.tvInfo)).setText(((Notice) comments.get(1)).getContent());
									if (comments.size() > 2) 
										((TextView)commentView3.findViewById(R.id.tvInfo)).setText(((Notice) comments.get(2)).getContent());
									
									((TextView)wwwRootView.findViewById(R.id.vendorComment)).setText(getString(R.string.vendor_comment, level));
									
									boolean hasBackground = false;
									// A level above 3 shows the "more" link. Otherwise
									// hasBackground is set, and the last visible comment row gets
									// a closing selector. Example: level 2 with two comments hides
									// "more" and gives the second row selector_content_bottom;
									// level 5 with three comments shows "more" and changes no row
									// background.
									if (vendor.getLevel() > 3) {
										View moreView = wwwRootView.findViewById(R.id.comment_more);
										moreView.setVisibility(View.VISIBLE);
										
										moreView.setOnClickListener(new VendorWwwCommentClickListener(this));
									} else {
										wwwRootView.findViewById(R.id.comment_more).setVisibility(View.GONE);
										hasBackground = true;
									}
									
									if (comments.size() == 1) {
										commentView1.setVisibility(View.VISIBLE);
										commentView2.setVisibility(View.GONE);
										commentView3.setVisibility(View.GONE);
										if (hasBackground)
											commentView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_content));
									} else if(comments.size() == 2) {
										commentView1.setVisibility(View.VISIBLE);
										commentView2.setVisibility(View.VISIBLE);
										commentView3.setVisibility(View.GONE);
										if (hasBackground)
											commentView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_content_bottom));
									} else if(comments.size() == 3) {
										commentView1.setVisibility(View.VISIBLE);
										commentView2.setVisibility(View.VISIBLE);
										commentView3.setVisibility(View.VISIBLE);
										if (hasBackground)
											commentView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_content_bottom));
									}
								}
							}
							
							// others
							View otherRootView = getLayoutInflater().inflate(R.layout.vendor_other, null);
							// The "other" section is always kept; traffic and the joined feature
							// and opening-time text default to "无" below.
							String traffic = "";
							String others = "";
							if (!TextUtils.isEmpty(vendor.getFeature())) {
								others += vendor.getFeature();
							}
							
							if (!TextUtils.isEmpty(vendor.getOpenTime())) {
								others += vendor.getOpenTime();
							}
							
							if (!TextUtils.isEmpty(vendor.getTraffic())) {
								traffic = vendor.getTraffic();
							}
							
							// Feature and opening time are joined with no separator. Either
							// field ends up as "无" when nothing was found.
							if (TextUtils.isEmpty(others)) others = "无";
							if (TextUtils.isEmpty(traffic)) traffic = "无";
							TextView othersView = (TextView) otherRootView.findViewById(R.id.tvOthers);
							TextView trafficView = (TextView) otherRootView.findViewById(R.id.tvTraffic);
							othersView.setText(others);
							trafficView.setText(traffic);
							
							// report
							View reportRootView = null;
							if (vendor == null) {
								CommonUtils.logDebug("vendor is null.");
							} else {
								reportRootView = getLayoutInflater().inflate(R.layout.vendor_report, null);
								View reportView = reportRootView.findViewById(R.id.layoutReport);
								reportView.setOnClickListener(this);
							}
							
							// share
							View shareRootView = null;
							if (vendor == null) {
								CommonUtils.logDebug("vendor is null.");
							} else {
								shareRootView = getLayoutInflater().inflate(R.layout.vendor_share, null);
								View shareView = shareRootView.findViewById(R.id.layoutShareWeibo);
								shareView.setOnClickListener(this);
							}
					
							if (vendor == null) {
								CommonUtils.logDebug("mVendor is null.");
							} else {
								// load kinesis list into the kinesis view
								(new FetchTask(this, new VendorKinesisCallback(this, kinesisView))).execute(vendor.getUid());
							}
							
							
							/**
							 * Photos
							 */
							if (recommendView == null) {
								CommonUtils.logDebug("view is null.");
							} else {
								// set header
								TextView photoHeader = (TextView) recommendView.findViewById(R.id.tvPhoto);
								photoHeader.setText(getString(R.string.vendor_image, vendor.getPhotoCount()));
								
								// set photo
								photoList.clear();
								photoCount = 0;
								firstLoad = true;
								loadingPhotos = false;
								photoButton = (ImageView) recommendView.findViewById(R.id.ivPhoto);
								photoContainer = (LinearLayout) recommendView.findViewById(R.id.layoutPhoto);
								photoScroll  = (LeheHorizontalScrollView) recommendView.findViewById(R.id.layoutScroll);
								photoLoading = recommendView.findViewById(R.id.layoutPhotoLoading);
								photoLoadingText  = (TextView) recommendView.findViewById(R.id.tvLoading);
								photoLoadingText.setText(R.string.loading_image);
								
								photoButton.setOnClickListener(this);
								// Scrolling to the end of the horizontal strip calls
								// VendorLoadMoreListener for further pages.
								photoScroll.setOnLoadMoreListener(new VendorLoadMoreListener(this));
								
								loadPhotos();
							}
							
							// The shake is recorded only after the sections are built and the
							// photo load has started.
							recordShake();
							
							try {
								// detailView is added first at full width; the section views are
								// posted afterwards through runnables.
								RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								detailView.setLayoutParams(dParams);
								baseLayout.addView(detailView);
								
								// Sections are queued in a fixed order, and the ones set to null
								// above are skipped.
								List<View> viewList = new ArrayList<View>();
								if (infoView != null) viewList.add(infoView);
								if (contactView != null) viewList.add(contactView);
								if (recommendView != null) viewList.add(recommendView);
								if (kinesisView != null) viewList.add(kinesisView);
								if (couponRootView != null) viewList.add(couponRootView);
								if (tuanRootView != null) viewList.add(tuanRootView);
								if (wwwRootView != null) viewList.add(wwwRootView);
								if (otherRootView != null) viewList.add(otherRootView);
								if (reportRootView != null) viewList.add(reportRootView);
								if (shareRootView != null) viewList.add(shareRootView);
								
								baseLayout.setVisibility(View.VISIBLE);
								// Each section gets its own Handler post delayed by i * 150 ms.
								// With all ten sections present they are scheduled at 0, 150, ...,
								// 1350 ms.
								for (int i = 0; i < viewList.size(); i ++) {
									View view = viewList.get(i);
									Handler handler = new Handler();
									Runnable updateThread = new VendorAddViewRunnable(this, view);
									handler.postDelayed(updateThread, i * 150);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Incremented only after a successful build.
							vendorIndex ++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Listen for share bind results
		try {
			// Registered even when the list was empty and finish() was called; onDestroy
			// unregisters it only if it was created.
			bindReceiver = new VendorBindReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_BIND_SUCCEED_SHARE_VENDOR");
			registerReceiver(bindReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroy() {
		// The location finder started in onStart is stopped here, pending image loads are
		// cancelled, and the bind receiver is unregistered.
		locationHelper.stop();
		if (imageLoader != null) imageLoader.cancel();
		if (bindReceiver != null)unregisterReceiver(bindReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Turns off the static ShakeActivity.locationRefreshEnabled flag and ends the statistics
		// session opened in onResume.
		ShakeActivity.locationRefreshEnabled = false;
		StatisticsHelper.endSession(this);
		
		if (photoContainer != null) {
			int childCount = photoContainer.getChildCount();
			
			// Each photo child is cast and its drawing cache destroyed in its own try, so a
			// failing child does not stop the rest.
			for (int i = 0; i < childCount; i++) { 
				try {
					ImageView view = (ImageView) photoContainer.getChildAt(i);
					view.destroyDrawingCache();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		super.onPause();
	}
	
	/**
	 * firstLoad and loadingPhotos are reset in onCreate before the first photo request; onResume
	 * reads loadingPhotos to skip work while the first page is still loading.
	 */
	boolean firstLoad = true;
	boolean loadingPhotos = false;

	@Override
	protected void onResume() {
		super.onResume();
		
		// locationRefreshPending is set on every resume and cleared by actions that open another
		// screen. A cell update is therefore requested only when the previous resume was not
		// followed by one of those actions, and only in current-location mode.
		if (locationRefreshPending && LocationUtils.mode == LocationUtils.MODE_CURRENT) locationHelper.requestCellUpdate();
		locationRefreshPending = true;
		
		StatisticsHelper.startSession(this);		
		// Resume can only switch the star to pressed; it never resets it to the unpressed
		// drawable.
		if (LeheApplication.favouriteVendors.indexOf(vendor) >= 0) {
			favouriteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_p));
		}
		
		try {
			// skipResume starts true, so the first onResume after onCreate stops here. The
			// photo count bump, favourite save and image runnable only happen on later
			// resumes.
			if (skipResume) {
				skipResume = false;
				return;
			}
			
			// Later resumes act only when the photo strip exists and
			// LeheApplication.uploadedImageUrl is non-empty.
			if (photoContainer == null || TextUtils.isEmpty(LeheApplication.uploadedImageUrl)) {
				CommonUtils.logDebug("onResumt is null.");
				return;
			}
			
			// Skips the update while the first page is still loading, which is the case where
			// loadingPhotos is true and photoCount is still 0.
			if (loadingPhotos && photoCount == 0) {
				CommonUtils.logDebug("mLoading...");
				return;
			}
			
			try {
				// Each later resume adds one to the vendor's photo count, records it again in
				// the shaken list, and updates the photo header that shows the same number.
				vendor.setPhotoCount(vendor.getPhotoCount() + 1);
				recordShake();
				
				TextView tv = (TextView) detailView.findViewById(R.id.tvPhoto);
				tv.setText(getString(R.string.vendor_image, vendor.getPhotoCount()));
				
				addToFavourite(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// VendorAddImageRunnable is posted 500 ms after the header and favourite updates.
			Handler handler = new Handler();
			Runnable updateThread = new VendorAddImageRunnable(this);
			handler.postDelayed(updateThread, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		CommonUtils.logDebugWithTag("LeheLocationService", "ShakeVendorActivity onStart ");
		super.onStart();
		// Starts the LocationFinder whose listener was set in onCreate; onDestroy stops it.
		locationHelper.start();
	}
	
	/**
	 * Photos gallery
	 */
	private ImageView photoButton;
	/**
	 * Holds one ImageView per loaded photo, added by showPhotos; onPause walks its children.
	 */
	LinearLayout photoContainer;
	private LeheHorizontalScrollView photoScroll;
	View photoLoading;
	private TextView photoLoadingText;
	/**
	 * Every photo loaded so far, in load order, passed whole to the pop image screen.
	 */
	ArrayList photoList = new ArrayList();
	int photoSize;
	/**
	 * Sent to SetTask with each page request; reset to 0 in onCreate.
	 */
	int photoCount = 0;
	
	/**
	 * Target file for the photo chooser, set in onClick and read for request 103.
	 */
	private File photoFile = null;
	TextView favouriteButton;
	/**
	 * True only until the first onResume after creation, which clears it and returns early.
	 */
	private boolean skipResume = true;
	
}
