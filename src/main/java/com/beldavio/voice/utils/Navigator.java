/*
 * Static helpers that open the app's screens and system actions from an Activity. Most methods
 * build an explicit Intent, attach EXTRA_ keys that the target activity reads, and start it.
 * openLocation, capturePhoto, openChoiceCity and pickImage start for a result, with request codes
 * 100, 103, 106 and 102, which come back to the caller's onActivityResult. showShareDialog fills
 * the static labels and packageNames arrays, and ShareDialogClickListener later reads packageNames
 * by the tapped index. openAskVendor goes straight to AskActivity or first asks for a phone number
 * through AskDialogClickListener.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beldavio.voice.ContactType;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.NoticeType;
import com.beldavio.voice.R;
import com.beldavio.voice.RequestType;
import com.beldavio.voice.ShareType;
import com.beldavio.voice.activities.AboutActivity;
import com.beldavio.voice.activities.AskActivity;
import com.beldavio.voice.activities.BindWeiboActivity;
import com.beldavio.voice.activities.ChoiceCityActivity;
import com.beldavio.voice.activities.CommentActivity;
import com.beldavio.voice.activities.CommonActivity;
import com.beldavio.voice.activities.ContactsActivity;
import com.beldavio.voice.activities.CropImageActivity;
import com.beldavio.voice.activities.FeedbackActivity;
import com.beldavio.voice.activities.FriendActivity;
import com.beldavio.voice.activities.HistoryActivity;
import com.beldavio.voice.activities.LocationActivity;
import com.beldavio.voice.activities.NavigationActivity;
import com.beldavio.voice.activities.NearbyActivity;
import com.beldavio.voice.activities.NoticeDetailActivity;
import com.beldavio.voice.activities.PopImageDialog;
import com.beldavio.voice.activities.RecommendActivity;
import com.beldavio.voice.activities.RecommendDishActivity;
import com.beldavio.voice.activities.SearchActivity;
import com.beldavio.voice.activities.SearchResultActivity;
import com.beldavio.voice.activities.SelectCbdActivity;
import com.beldavio.voice.activities.SelectCityActivity;
import com.beldavio.voice.activities.SettingsActivity;
import com.beldavio.voice.activities.ShakeVendorActivity;
import com.beldavio.voice.activities.VoiceVendorActivity;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.model.ResponseStatus;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.VoiceInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Navigator {
	/**
	 * Package names used as share targets: mmsPackage is always offered first, and the other two
	 * only when hasPackage finds them installed.
	 */
	private static String mmsPackage = "com.android.mms";// 彩信
	private static String weiboPackage = "com.sina.weibo";
	private static String tencentPackage = "com.tencent.WBlog";

	// 包名
	static String[] packageNames;

	// 标签
	private static String[] labels;

	/**
	 * 选择商圈列表<br>
	 * 
	 * @param activity
	 */
	public static void openSelectCbd(Activity activity) {
		Intent intent = new Intent(activity, SelectCbdActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 导航功能<br>
	 * 
	 * @param activity
	 */
	public static void openNavigation(Activity activity, double lat,
			double lon, String name) {
		Intent intent = new Intent(activity, NavigationActivity.class);
		intent.putExtra("EXTRA_LAT", lat);
		intent.putExtra("EXTRA_LON", lon);
		intent.putExtra("EXTRA_NAME", name);

		activity.startActivity(intent);
	}

	/**
	 * 拍照截图<br>
	 * 
	 * @param cameraCategory
	 * @param vendor
	 */
	public static void openCropImage(Activity activity, int cameraCategory,
			VoiceInfo vendor, String message, String photoFile) {
		// cameraCategory, vendor, message and photoFile are always sent; the switch below adds
		// crop settings only for some categories.
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra("EXTRA_CAMERA_CATEGORY", cameraCategory);
		intent.putExtra("EXTRA_VENDOR", vendor);
		intent.putExtra("EXTRA_MESSAGE", message);
		intent.putExtra("EXTRA_PHOTO_FILE", photoFile);

		// Only categories 2, 9 and 5 get crop extras. 2 and 9 ask for a 480 upload size, free
		// aspect ratio and no face detection. 5 asks for 140, a kept aspect ratio and face
		// detection. Any other category gets no EXTRA_CROPIMAGE_ extras at all.
		switch (cameraCategory) {
		case 2:
		case 9:
			intent.putExtra("EXTRA_CROPIMAGE_UPLOADSIZE", 480);
			intent.putExtra("EXTRA_CROPIMAGE_MAINTAINASPECTRATIO", false);
			intent.putExtra("EXTRA_CROPIMAGE_DETECTFACES", false);
			break;
		case 5:
			intent.putExtra("EXTRA_CROPIMAGE_UPLOADSIZE", 140);
			intent.putExtra("EXTRA_CROPIMAGE_MAINTAINASPECTRATIO", true);
			intent.putExtra("EXTRA_CROPIMAGE_DETECTFACES", true);
			break;
		}
		activity.startActivity(intent);
	}

	public static void openLocation(Activity activity, Location location) {
		// A null location opens nothing, so no result with request code 100 ever comes back to the
		// caller.
		if (location != null) {
			Intent intent = new Intent(activity, LocationActivity.class);
			intent.putExtra("EXTRA_LAT", location.getLatitude());
			intent.putExtra("EXTRA_LON", location.getLongitude());
			activity.startActivityForResult(intent, 100);
		}
	}

	/**
	 * 绑定微博功能
	 * 
	 * @param activity
	 */
	public static void openBindWeibo(Activity activity, ShareType bindType) {
		Intent intent = new Intent(activity, BindWeiboActivity.class);
		intent.putExtra("EXTRA_BIND_TYPE", bindType);
		activity.startActivity(intent);
	}

	/**
	 * 语音餐厅列表<br>
	 * 
	 * @param activity
	 * @param group
	 */
	public static void openVoiceVendor(Activity activity,
			ResultGroup group, int mode) {
		Intent intent = new Intent(activity, VoiceVendorActivity.class);
		intent.putExtra("EXTRA_VENDOR_LIST", group);
		intent.putExtra("EXTRA_MODE", mode);
		activity.startActivity(intent);
	}

	/**
	 * 公告详情功能<br>
	 * 
	 * @param activity
	 * @param article
	 */
	public static void openNoticeDetail(Activity activity, Article article) {
		Intent intent = new Intent(activity, NoticeDetailActivity.class);
		intent.putExtra("EXTRA_NOTICE", article);
		activity.startActivity(intent);
	}

	/**
	 * 推荐<br>
	 * 
	 * @param activity
	 * @param feed
	 */
	public static void openRecommend(Activity activity, FeedItem feed) {
		Intent intent = new Intent(activity, RecommendActivity.class);
		intent.putExtra("EXTRA_SHAKERS", feed);
		activity.startActivity(intent);
	}

	public static void openRecommendDish(Activity activity, VoiceInfo vendor) {
		Intent intent = new Intent(activity, RecommendDishActivity.class);
		intent.putExtra("EXTRA_VENDOR", vendor);
		activity.startActivity(intent);
	}

	/**
	 * 查询摇到的餐厅<br>
	 * 
	 * @param activity
	 * @param vendor
	 * @param background
	 *            摇一摇背景ID
	 */
	public static void openShakeVendor(Activity activity, VoiceInfo vendor,
			int vendorType, int background) {
		// Passing null for all three friend fields means none of the friend extras are added,
		// because TextUtils.isEmpty is true for null.
		openShakeVendor(activity, vendor, vendorType, null, null, null,
				background);
	}

	/**
	 * 可根据好友信息摇餐厅<br>
	 * 
	 * @param activity
	 * @param vendor
	 * @param background
	 *            摇一摇背景
	 */
	public static void openShakeVendor(Activity activity, VoiceInfo vendor,
			int vendorType, String friendUuid, String friendName,
			String friendPhone, int background) {
		// The single vendor is wrapped in a one-element list under EXTRA_VENDOR_LIST; the
		// Serializable cast selects the Serializable overload of putExtra.
		ArrayList<VoiceInfo> vendorList = new ArrayList<VoiceInfo>();
		vendorList.add(vendor);
		Intent intent = new Intent(activity, ShakeVendorActivity.class);
		intent.putExtra("EXTRA_VENDOR_TYPE", vendorType);
		intent.putExtra("EXTRA_VENDOR_LIST", (Serializable) vendorList);
		intent.putExtra("EXTRA_VENDOR_BACKGROUND", background);
		// Null or empty friend fields are left out entirely instead of being stored as empty
		// strings, so the target finds those keys absent.
		if (!TextUtils.isEmpty(friendUuid)) {
			intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
		}
		if (!TextUtils.isEmpty(friendName)) {
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
		}
		if (!TextUtils.isEmpty(friendPhone)) {
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
		}
		activity.startActivity(intent);
	}

	/**
	 * 询问餐厅<br>
	 * 
	 * @param activity
	 * @param vendor
	 * @param friendUuid
	 * @param friendName
	 * @param friendPhone
	 */
	public static void openAskVendor(Activity activity, VoiceInfo vendor,
			String friendUuid, String friendName, String friendPhone) {
		// With no saved phone number the binding dialog is shown. AskDialogClickListener opens
		// AskActivity only after the entered number passes its checks; an empty or invalid entry
		// only shows a toast.
		if (TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber())) {
			// Should verify phone first.
			DialogHelper dialogHelper = new DialogHelper(
					R.string.coupon_title);
			dialogHelper.showBindDialog(RequestType.ASK,
					activity, new AskDialogClickListener(dialogHelper, activity, vendor, friendUuid,
							friendName, friendPhone));
		} else {
			// The same four extras are built in AskDialogClickListener, so a renamed key has to
			// change in both places.
			Intent intent = new Intent(activity, AskActivity.class);
			intent.putExtra("EXTRA_VENDOR", vendor);
			intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			activity.startActivity(intent);

		}
	}

	/**
	 * 拍照<br>
	 * 
	 * @param activity
	 * @param photoFile
	 */
	public static void capturePhoto(Activity activity, File photoFile) {
		// No exception handling here, so a device without a camera app for ACTION_IMAGE_CAPTURE
		// throws ActivityNotFoundException to the caller.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the image to photoFile, and the result comes back with request code
		// 103.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, 103);
	}

	/**
	 * 评论好友<br>
	 * 
	 * @param activity
	 * @param friendUuid
	 */
	public static void openComment(Activity activity, String friendUuid) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
		// ContactType.FRIEND plus a friend uuid selects friend comments; openVendorComment opens
		// the same CommentActivity with ContactType.VENDOR and EXTRA_VENDOR instead.
		intent.putExtra("EXTRA_COMMENT_MODE", ContactType.FRIEND);
		activity.startActivity(intent);
	}

	public static void openSearchResult(Activity activity, String word,
			String category) {
		Intent intent = new Intent(activity, SearchResultActivity.class);
		intent.putExtra("EXTRA_SEARCH_KEY", word);
		intent.putExtra("EXTRA_SEARCH_TAG", category);
		activity.startActivity(intent);
	}

	/**
	 * 好友动态<br>
	 * 
	 * @param activity
	 */
	public static void openFriendNews(Activity activity, String friendUuid,
			String friendName, String friendPhone) {
		// Any exception from building or starting the intent is printed and swallowed, so a
		// failure leaves the user on the current screen with no message.
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			// CommonActivity serves several screens. EXTRA_COMMON_ACTIVITY_TYPE is FRIEND_NEWS
			// here, and FRIEND_FAVORITE, WWW_COMMENT, FOOTPRINT or NOTICE in the sibling methods.
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE",
					NoticeType.FRIEND_NEWS);
			intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 好友<br>
	 * 
	 * @param activity
	 */
	public static void openFriend(Activity activity, String friendUuid,
			String friendName, String friendPhone, String friendAvatar) {
		try {
			Intent intent = new Intent(activity, FriendActivity.class);
			intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			intent.putExtra("EXTRA_FRIEND_AVATAR", friendAvatar);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片轮播<br>
	 * 
	 * @param activity
	 */
	public static void openPopImage(Activity activity, ArrayList list,
			UserAccount account) {

		Intent intent = new Intent(activity, PopImageDialog.class);
		// The raw ArrayList goes through the Serializable overload of putExtra; account travels
		// alongside it under EXTRA_PHOTO_PICTURE.
		intent.putExtra("EXTRA_PHOTO_LIST", list);
		intent.putExtra("EXTRA_PHOTO_PICTURE", account);
		activity.startActivity(intent);
	}

	public static void sendUpdateBroadcast(Context context,
			ResponseStatus status) {
		// An implicit broadcast with action ACTION_UPDATE_APP, received by any receiver registered
		// for that action. It carries the download url, message, version name and version code
		// taken from status.
		Intent intent = new Intent("ACTION_UPDATE_APP");
		intent.putExtra("DOWNLOAD_URL", status.url);
		intent.putExtra("DOWNLOAD_MSG", status.message);
		intent.putExtra("DOWNLOAD_VERSIONNAME", status.name);
		intent.putExtra("DOWNLOAD_VERSIONCODE", status.code);
		context.sendBroadcast(intent);
	}

	/**
	 * 选择城市功能<br>
	 * 
	 * @param activity
	 */
	public static void openSelectCity(Activity activity) {
		Intent intent = new Intent(activity, SelectCityActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 评论餐厅<br>
	 * 
	 * @param activity
	 * @param vendor
	 */
	public static void openVendorComment(Activity activity, VoiceInfo vendor) {
		Intent intent = new Intent(activity, CommentActivity.class);

		intent.putExtra("EXTRA_VENDOR", vendor);
		intent.putExtra("EXTRA_COMMENT_MODE", ContactType.VENDOR);
		activity.startActivity(intent);
	}

	/**
	 * 拨打号码<br>
	 * 
	 * @param activity
	 * @param phone
	 */
	public static void dialPhone(Activity activity, String phone) {
		// ACTION_DIAL only fills the dialer with the number; the user still places the call. The
		// phone is appended unencoded, e.g. "12345" becomes tel:12345.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phone));
		activity.startActivity(intent);
	}

	/**
	 * 分享消息给好友<br>
	 * 
	 * @param activity
	 * @param msg
	 * @param vendorId
	 */
	public static void showShareDialog(Activity activity, String msg,
			String vendorId) {
		try {
			DialogHelper dialog = null;
			// Each call rebuilds labels and packageNames from what is installed, keeping them
			// parallel. For example, with only weiboPackage present, labels has two entries and
			// packageNames is { mmsPackage, weiboPackage }, so tapping item 1 shares to
			// weiboPackage.
			boolean hasSina = hasPackage(activity, weiboPackage);
			boolean hasTencent = hasPackage(activity, tencentPackage);
			if (hasSina && hasTencent) {
				labels = new String[] {
						activity.getString(R.string.share_contect),
						activity.getString(R.string.share_sina),
						activity.getString(R.string.share_tencent) };
				packageNames = new String[] { mmsPackage, weiboPackage,
						tencentPackage };
			} else if (hasSina) {
				labels = new String[] {
						activity.getString(R.string.share_contect),
						activity.getString(R.string.share_sina) };
				packageNames = new String[] { mmsPackage, weiboPackage };
			} else if (hasTencent) {
				labels = new String[] {
						activity.getString(R.string.share_contect),
						activity.getString(R.string.share_tencent) };
				packageNames = new String[] { mmsPackage, tencentPackage };
			} else {
				labels = new String[] { activity
						.getString(R.string.share_contect) };
				packageNames = new String[] { mmsPackage };
			}
			// Both arrays are static and overwritten on every call, so the listener's index always
			// refers to the arrays from the most recent showShareDialog call.
			dialog = new DialogHelper(R.string.title_share);
			dialog.showListDialog(activity, labels,
					new ShareDialogClickListener(msg, activity, vendorId));
		} catch (Exception e) {
			// Any failure, such as a package query error, is printed and no dialog appears.
			e.printStackTrace();
		}
	}

	/**
	 * 关注好友<br>
	 * 
	 * @param activity
	 */
	public static void openFriendFavorite(Activity activity, String friendUuid,
			String friendName, String friendPhone) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE",
					NoticeType.FRIEND_FAVORITE);
			intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择城市，已列表的形式<br>
	 * 
	 * @param activity
	 */
	public static void openChoiceCity(Activity activity) {
		Intent intent = new Intent(activity, ChoiceCityActivity.class);
		// The chosen city comes back to the caller's onActivityResult with request code 106.
		activity.startActivityForResult(intent, 106);
	}

	/**
	 * 微评详情<br>
	 * 
	 * @param activity
	 * @param vendor
	 */
	public static void openWwwComment(Activity activity, VoiceInfo vendor) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE", NoticeType.WWW_COMMENT);
			intent.putExtra("EXTRA_VENDOR", vendor);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openUrl(Activity activity, String url) {
		// No exception handling here, so a url that no installed app can view throws
		// ActivityNotFoundException to the caller.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		activity.startActivity(intent);
	}

	public static void openFeedback(Activity activity) {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivity(intent);
	}

	public static void openFootprint(Activity activity, VoiceInfo vendor) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE", NoticeType.FOOTPRINT);
			intent.putExtra("EXTRA_VENDOR", vendor);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists every launcher activity and compares package names, returning at the first match. A
	 * package with no launcher entry counts as absent. Each call queries the package manager
	 * again, so showShareDialog scans twice.
	 */
	private static boolean hasPackage(Activity activity, String packageName) {
		PackageManager manager = activity.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo info : apps) {
			if (info.activityInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 访问照片库<br>
	 * 
	 * @param activity
	 */
	public static void pickImage(Activity activity) {
		// Picks from images in external storage, where the camera and gallery keep them; the
		// result comes back with request code 102.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 102);
	}

	/**
	 * 关于<br>
	 * 
	 * @param activity
	 */
	public static void openAbout(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	/**
	 * 通讯录<br>
	 * 
	 * @param activity
	 */
	public static void openContacts(Activity activity) {
		activity.startActivity(new Intent(activity, ContactsActivity.class));
	}

	/**
	 * 公告<br>
	 * 
	 * @param activity
	 */
	public static void openNotices(Activity activity) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE", NoticeType.NOTICE);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 周边搜索<br>
	 * 
	 * @param activity
	 */
	public static void openNearby(Activity activity) {
		Intent intent = new Intent(activity, NearbyActivity.class);
		// The key is set with an explicit null value; the cast selects the Serializable overload
		// of putExtra.
		intent.putExtra("EXTRA_VENDOR_LIST",
				(Serializable) null);
		activity.startActivity(intent);
	}

	/**
	 * 设置<br>
	 * 
	 * @param activity
	 */
	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	/**
	 * 搜索<br>
	 * 
	 * @param activity
	 */
	public static void openSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	/**
	 * 历史记录<br>
	 * 
	 * @param activity
	 */
	public static void openHistory(Activity activity) {
		activity.startActivity(new Intent(activity, HistoryActivity.class));
	}
}
