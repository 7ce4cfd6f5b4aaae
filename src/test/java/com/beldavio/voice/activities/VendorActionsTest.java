/*
 * Tests of the actions on a vendor page (calling, routing, favourites, coupons, sharing, comments,
 * error reports and photo uploads) and of screens that are only ever started by hand. Pages are
 * opened with helpers from VendorPageTest; each action is performed through its views or dialogs,
 * and the result is checked in three places: the device's VendorDatabase lists, LeheApplication's
 * shared state, and the backend as read through ShakeApi. Work that reaches the backend runs in
 * the background, so those checks poll with Host.until through favourites, backendPhone, listed
 * and toast. Image picking and the camera hand-over go through the Media provider that the tests
 * register under the media store authority.
 */
package com.beldavio.voice.activities;

import static com.beldavio.voice.activities.VendorPageTest.backTo;
import static com.beldavio.voice.activities.VendorPageTest.next;
import static com.beldavio.voice.activities.VendorPageTest.open;
import static com.beldavio.voice.activities.VendorPageTest.png;
import static com.beldavio.voice.activities.VendorPageTest.section;
import static com.beldavio.voice.activities.VendorPageTest.start;
import static com.beldavio.voice.activities.VendorPageTest.text;
import static com.beldavio.voice.activities.VendorPageTest.vendor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RouteMode;
import com.beldavio.voice.ShareType;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.map.PinOverlay;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user does on the vendor page and the screens nothing starts yet. */
@RunWith(RobolectricTestRunner.class)
public class VendorActionsTest {

	/**
	 * Returns the most recent AlertDialog shown anywhere, so it must be read right after the click
	 * that opens the dialog.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static boolean toast(String text) {
		// Polls until the latest toast has exactly this text; text.equals also copes with there
		// being no toast yet.
		return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The vendors this device keeps as favourites on the backend. */
	static List<VoiceInfo> favourites() {
		try {
			// Any failure yields an empty list, so a poll simply tries again instead of failing
			// the test.
			return ShakeApi.getInstance(Host.app()).getFavorites();
		} catch (Exception e) {
			return List.of();
		}
	}

	static String backendPhone() {
		try {
			// Returns null on failure; callers compare with "literal".equals(...), so null just
			// counts as not yet.
			return ShakeApi.getInstance(Host.app()).getShakeUser().phone;
		} catch (Exception e) {
			return null;
		}
	}

	static boolean kept(Activity in, String list, VoiceInfo vendor) {
		// Looks the vendor up in the named on-device list using VoiceInfo equality.
		return new VendorDatabase(in).loadVendors(list).contains(vendor);
	}

	/** The uploaded photos' addresses the backend lists for a vendor. */
	static boolean listed(String vid, String url) throws Exception {
		// Only the first page (page 0) of the vendor's pictures is searched.
		for (UserAccount photo : ShakeApi.getInstance(Host.app()).getVendorPictures(vid, 0))
			if (photo.getAddress().equals(url))
				return true;
		return false;
	}

	@Test
	public void callOpensTheDialerAndKeepsTheVendor() throws Exception {
		ShakeActivity main = start();
		ShakeVendorActivity page = open(main, vendor("bj01"), 6);
		page.findViewById(R.id.layoutTel).performClick();
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65128801", dial.getDataString());
		// Placing the call records the vendor's id in LeheApplication.calledVendorIds.
		assertTrue(LeheApplication.calledVendorIds.contains("bj01"));
		// the call keeps the vendor as a favourite, on the phone and on the backend
		assertTrue(kept(page, "vendor_favourite", page.vendor));
		assertTrue(Host.until(() -> favourites().contains(page.vendor)));

		// no number, or "无": no dialer
		for (String none : new String[] { "", "无" }) {
			VoiceInfo vendor = vendor("bj02");
			vendor.setTelephone(none);
			ShakeVendorActivity other = open(main, vendor, 6);
			other.findViewById(R.id.layoutTel).performClick();
			assertNull(shadowOf(other).getNextStartedActivity());
		}
	}

	@Test
	public void routeToTheVendorByCarTransitOrOnFoot() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		page.findViewById(R.id.layoutAddress).performClick();
		// Opening the route records the vendor in navigatedVendorIds before the route screen
		// starts.
		assertTrue(LeheApplication.navigatedVendorIds.contains("bj01"));
		NavigationActivity route = next(page, NavigationActivity.class);
		assertEquals("蜀香园", text(route.getWindow().getDecorView(), R.id.tvPageTitle));
		WebView web = route.routeView;
		// The route page URL is loaded in the background, so the test waits for it.
		assertTrue(Host.until(() -> shadowOf(web).getLastLoadedUrl() != null));
		String url = shadowOf(web).getLastLoadedUrl();
		// The destination carries the vendor's coordinates and its name percent-encoded as UTF-8.
		assertTrue(url, url.contains("&destination=latlng:39.9151,116.4112|name:%E8%9C%80%E9%A6%99%E5%9B%AD&"));
		// The first load uses whatever mode LeheApplication.routeMode already holds.
		assertTrue(url, url.contains("&mode=" + LeheApplication.routeMode.name().toLowerCase() + "&"));
		for (int id : new int[] { R.id.rbTransit, R.id.rbWalking }) {
			route.findViewById(id).performClick();
			String mode = id == R.id.rbTransit ? "transit" : "walking";
			// Each radio button reloads the page with its own mode.
			assertTrue(Host.until(() -> shadowOf(web).getLastLoadedUrl().contains("&mode=" + mode + "&")));
		}
		// The last choice stays in the app-wide routeMode, which is why it ends as walking.
		assertEquals(RouteMode.WALKING, LeheApplication.routeMode);
		route.findViewById(R.id.butnLeft).performClick();
		assertTrue(route.isFinishing());
	}

	@Test
	public void favouriteIsAddedAndRemoved() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj03"), 6);
		View star = page.findViewById(R.id.tvFavourite);
		star.performClick();
		// The add toast is already there right after the click, while the remove toast below has
		// to be waited for.
		assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(kept(page, "vendor_favourite", page.vendor));
		assertTrue(Host.until(() -> favourites().contains(page.vendor)));
		star.performClick();
		assertTrue(toast("已删除"));
		assertFalse(kept(page, "vendor_favourite", page.vendor));
		// Removal also takes the vendor out of the in-memory favouriteVendors, not only out of the
		// database.
		assertFalse(LeheApplication.favouriteVendors.contains(page.vendor));
		assertTrue(Host.until(() -> !favourites().contains(page.vendor)));
	}

	@Test
	public void couponIsSentToTheNumberTyped() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		// The attempts run in order: an empty number, a number that is too short, and a number
		// written with +86, spaces and hyphens, which is accepted.
		String[][] tries = { { "", "手机号不能为空" }, { "12345", "手机号格式不对" },
				{ "+86 139-1234-5678", "优惠券已发送到你的手机" } };
		for (String[] typed : tries) {
			// Each attempt reopens the dialog, since each press of OK closes it.
			page.findViewById(R.id.layoutDownload).performClick();
			((EditText) shadowOf(dialog()).getView()).setText(typed[0]);
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(typed[1], toast(typed[1]));
		}
		// The accepted number is stored as its eleven digits, with the +86 prefix and the
		// separators dropped.
		assertEquals("13912345678", LeheApplication.settings.getPhoneNumber());
		assertTrue(Host.until(() -> kept(page, "vendor_coupon", page.vendor)));
		// the backend has the number for this device too
		assertTrue(Host.until(() -> "13912345678".equals(backendPhone())));
	}

	@Test
	public void shareBySmsOrAWeiboApp() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		page.findViewById(R.id.butnDinner).performClick();
		// With no Weibo app on the device, SMS is the only sharing choice.
		assertEquals(1, dialog().getListView().getCount());
		shadowOf(dialog()).clickOnItem(0);
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals("com.android.mms", sms.getPackage());
		assertEquals("一起去蜀香园吃饭吧！地址：" + page.vendor.getDetail().getAddress() + "，电话：010-65128801",
				sms.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing records the vendor in sharedVendorIds.
		assertTrue(LeheApplication.sharedVendorIds.contains("bj01"));

		// with the Sina Weibo app on the phone it is offered after SMS
		ResolveInfo weibo = new ResolveInfo();
		weibo.activityInfo = new ActivityInfo();
		weibo.activityInfo.packageName = "com.sina.weibo";
		weibo.activityInfo.name = "com.sina.weibo.MainTabActivity";
		// Registering a launcher entry for the Weibo package makes the app find it installed.
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), weibo);
		page.findViewById(R.id.butnDinner).performClick();
		assertEquals(2, dialog().getListView().getCount());
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("com.sina.weibo", shadowOf(page).getNextStartedActivity().getPackage());
	}

	@Test
	public void shareToWeiboBindsFirstWhenNotBound() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		// bound on the phone but not on the backend: the backend's answer unbinds it
		LeheApplication.settings.setWeiboBound(true);
		page.findViewById(R.id.layoutShareWeibo).performClick();
		assertTrue(toast("请先绑定微博帐号"));
		// The backend's answer overrides the local flag, so it is cleared.
		assertFalse(LeheApplication.settings.isWeiboBound());

		page.findViewById(R.id.layoutShareWeibo).performClick();
		// Now that the device counts as unbound, the tap opens the bind screen instead of showing
		// the toast.
		BindWeiboActivity bind = next(page, BindWeiboActivity.class);
		assertEquals(ShareType.SHARE, bind.bindType);
		// the web view loads the backend's bind page, then the resources that page names
		WebView web = (WebView) bind.findViewById(R.id.webView);
		URL page1 = new URL(shadowOf(web).getLastLoadedUrl());
		String html;
		try (InputStream in = page1.openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Takes the first double-quoted src value on the bind page; it is resolved against the
		// page's URL, so relative paths work.
		Matcher resource = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
		assertTrue(resource.find());
		// Loading that resource is what the bind screen treats as the end of binding: the screen
		// finishes and the bound flag is set.
		shadowOf(web).getWebViewClient().onLoadResource(web, new URL(page1, resource.group(1)).toString());
		assertTrue(bind.isFinishing());
		assertTrue(LeheApplication.settings.isWeiboBound());
		// the bind broadcast brings the share through the backend
		assertTrue(toast("发送成功"));
	}

	@Test
	public void dislikeCommentIsSent() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj04"), 6);
		int remarks = page.vendor.getCommentCount();
		page.findViewById(R.id.butnComment).performClick();
		CommentActivity comment = next(page, CommentActivity.class);
		// Text made only of spaces and newlines counts as empty.
		comment.contentEdit.setText(" \n ");
		comment.findViewById(R.id.butnSend).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		// a template word fills the text
		chip((ViewGroup) comment.findViewById(R.id.baseLayout), "太贵了").performClick();
		assertEquals("太贵了", comment.contentEdit.getText().toString());
		comment.findViewById(R.id.butnSend).performClick();
		assertTrue(toast("发送成功"));
		assertTrue(comment.isFinishing());
		// The count is read again from the backend's copy of the vendor, so it reflects the sent
		// comment.
		assertEquals(remarks + 1, vendor("bj04").getCommentCount());
	}

	/**
	 * Searches depth-first for the first TextView with this exact text; a matching subtree is
	 * searched a second time to return its result, and null comes back when nothing matches.
	 */
	static View chip(ViewGroup in, String word) {
		for (int i = 0; i < in.getChildCount(); i++) {
			View child = in.getChildAt(i);
			if (child instanceof TextView && word.equals(((TextView) child).getText().toString()))
				return child;
			if (child instanceof ViewGroup && chip((ViewGroup) child, word) != null)
				return chip((ViewGroup) child, word);
		}
		return null;
	}

	@Test
	public void reportClosedOrOtherDetails() throws Exception {
		ShakeActivity main = start();
		ShakeVendorActivity page = open(main, vendor("bj05"), 6);
		page.findViewById(R.id.layoutReport).performClick();
		// Report item 0 is sent at once and closes the vendor page.
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(toast("感谢你的报错"));
		assertTrue(page.isFinishing());

		page = open(main, vendor("bj05"), 6);
		page.findViewById(R.id.layoutReport).performClick();
		// Report item 2 opens a form pre-filled from the vendor's details.
		shadowOf(dialog()).clickOnItem(2);
		ReportOtherActivity report = next(page, ReportOtherActivity.class);
		assertEquals("010-62565505", report.telInput.getText().toString());
		// The phone number is typed with spaces; the corrected vendor ends up with digits only,
		// "01062565599".
		report.telInput.setText("010 6256 5599");
		// The clear button empties the traffic field, so the append leaves exactly the new text.
		report.findViewById(R.id.ivClearTraffic).performClick();
		report.trafficInput.append("地铁4号线");
		// the features: what the vendor has (可刷卡、外卖) is ticked; the user ticks 停车位 too
		report.featureView.performClick();
		Host.idle(100);
		// Item 1 is ticked in addition to the features the vendor already has; the newly ticked
		// feature comes first in the joined text.
		shadowOf(dialog()).clickOnItem(1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertEquals("停车位、可刷卡、外卖", report.featureView.getText().toString());
		// Without the reset, the earlier thank-you toast would already satisfy the wait below.
		ShadowToast.reset();
		report.findViewById(R.id.butnRight).performClick();
		assertTrue(toast("感谢你的报错"));
		assertTrue(report.isFinishing());
		VoiceInfo corrected = vendor("bj05");
		assertEquals("01062565599", corrected.getTelephone());
		assertEquals("地铁4号线", corrected.getTraffic());
		assertEquals("停车位、可刷卡、外卖", corrected.getFeature());
	}

	static IntentForResult pickFromGallery(ShakeVendorActivity page, Uri picked) {
		// Picks item 1 of the photo dialog, takes the request that was started for a result, and
		// answers it with RESULT_OK and the picked URI.
		page.findViewById(R.id.ivPhoto).performClick();
		shadowOf(dialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		return pick;
	}

	@Test
	public void photoFromTheGalleryIsCroppedUploadedAndShownFirst() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("sh09"), 6);
		// the gallery hands back an image the media store cannot find, then a file
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		IntentForResult pick = pickFromGallery(page, Uri.parse("content://media/external/images/media/7"));
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		assertTrue(ShadowToast.showedToast("无法读取所选图片"));
		assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivity().getAction()); // no crop screen after it
		// png(800) writes an 800-pixel image and returns its path; this pick goes on to the crop
		// screen.
		pickFromGallery(page, Uri.fromFile(new File(png(800))));
		CropImageActivity crop = next(page, CropImageActivity.class);
		crop.findViewById(R.id.butnRight).performClick();
		assertTrue(toast("发送成功"));
		assertTrue(crop.isFinishing());
		String url = LeheApplication.uploadedImageUrl;
		assertTrue(listed("sh09", url));
		// Back on the vendor page, the newly uploaded photo heads the list, and each entry in the
		// list has a view in the container.
		backTo(page);
		assertEquals(url, ((UserAccount) page.photoList.get(0)).getAddress());
		assertEquals(page.photoList.size(), page.photoContainer.getChildCount());
	}

	@Test
	public void cropSmallerThanTheUploadSizeIsRefused() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("sh09"), 6);
		// the crop is four fifths of the photo's side; vendor photos are uploaded at 480
		Navigator.openCropImage(page, 2, page.vendor, null, png(599));
		CropImageActivity small = next(page, CropImageActivity.class);
		small.findViewById(R.id.butnRight).performClick();
		assertEquals("选取的区域太小", ShadowToast.getTextOfLatestToast());
		// A refused crop never gets an upload key and leaves the crop screen open.
		assertNull(small.uploadKey);
		assertFalse(small.isFinishing());
		Navigator.openCropImage(page, 2, page.vendor, null, png(600));
		CropImageActivity enough = next(page, CropImageActivity.class);
		enough.findViewById(R.id.butnRight).performClick();
		assertTrue(toast("发送成功"));
		assertTrue(enough.isFinishing());
	}

	@Test
	public void dishPhotoFromTheCameraIsUploaded() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		page.findViewById(R.id.layoutSpecialties).performClick();
		RecommendDishActivity dishes = next(page, RecommendDishActivity.class);
		// The dish adapter is set in the background once the dishes have loaded.
		assertTrue(Host.until(() -> dishes.dishAdapter != null));
		// Only row 0 is built; its second child is the dish cell that gets the photo.
		ViewGroup row = (ViewGroup) dishes.dishAdapter.getView(0, null, dishes.dishList);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		row.getChildAt(1).findViewById(R.id.ivPhoto).performClick(); // 麻婆豆腐 has no photo yet
		// Item 0 of the dialog is the camera.
		shadowOf(dialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(dishes).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The image file is written where the camera request asked for output, so the result can
		// carry null data.
		Files.copy(Paths.get(png(800)), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(dishes).receiveResult(camera.intent, Activity.RESULT_OK, null);
		CropImageActivity crop = next(dishes, CropImageActivity.class);
		// The crop screen carries the name of the dish the photo belongs to.
		assertEquals("麻婆豆腐", crop.message);
		crop.findViewById(R.id.butnRight).performClick();
		assertTrue(toast("发送成功"));
		String url = LeheApplication.uploadedImageUrl;
		backTo(dishes);
		assertEquals(url, dishes.vendorStore.getAddress());
		// Opened again, the photo is in 麻婆豆腐's own cell, and no dish is added.
		page.findViewById(R.id.layoutSpecialties).performClick();
		RecommendDishActivity again = next(page, RecommendDishActivity.class);
		assertTrue(Host.until(() -> again.dishAdapter != null));
		assertEquals(1, again.dishAdapter.getCount());
		// The dish is element 1 of row 0's item list; it must hold both the name and the uploaded
		// address, in one row.
		UserAccount dish = (UserAccount) ((List) again.dishAdapter.getItem(0)).get(1);
		assertEquals("麻婆豆腐", dish.getToken());
		assertEquals(url, dish.getAddress());
		// Uploading a dish photo also keeps the vendor as a favourite, on the device and on the
		// backend.
		assertTrue(kept(dishes, "vendor_favourite", page.vendor));
		assertTrue(Host.until(() -> favourites().contains(page.vendor)));
	}

	/** The phone's media store, as far as the camera hand-over asks of it (a file keeps its address); it finds no images. */
	public static final class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void reportTheVendorsPlaceOnTheMap() throws Exception {
		start();
		// nothing in the app starts this screen: its start is the manifest's activity, with the vendor
		Intent intent = new Intent(Host.app(), ReportLocationActivity.class).putExtra("EXTRA_VENDOR", vendor("bj06"));
		ReportLocationActivity map = Robolectric.buildActivity(ReportLocationActivity.class, intent).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		List<?> overlays = mapView.getOverlays();
		// The last overlay on the map when the screen opens is the vendor's pin.
		Object vendorPin = overlays.get(overlays.size() - 1);
		// a long press on the map moves the pin there
		long now = SystemClock.uptimeMillis();
		// Down and up are at the same point, 1000 ms apart, with idling in between, which makes
		// them a long press.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 200, 0));
		Host.idle(1000);
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 120, 200, 0));
		Object pin = overlays.get(overlays.size() - 1);
		// The long press has to add a new PinOverlay at the end of the overlays, different from
		// the vendor's pin.
		assertTrue(pin instanceof PinOverlay && pin != vendorPin);
		map.findViewById(R.id.butnRight).performClick();
		assertTrue(toast("感谢你的报错"));
		assertTrue(map.isFinishing());

		// a vendor with no coordinates: no pin, and the pop waits for a tap on the map
		VoiceInfo unplaced = vendor("bj06");
		// Coordinates of 0 and 0 count as a vendor with no place, so no pin is placed and the name
		// pop stays hidden.
		unplaced.getDetail().setLatitude(0);
		unplaced.getDetail().setLongitude(0);
		ReportLocationActivity blank = Robolectric.buildActivity(ReportLocationActivity.class,
				new Intent(Host.app(), ReportLocationActivity.class).putExtra("EXTRA_VENDOR", unplaced)).setup().get();
		assertEquals(View.GONE, blank.findViewById(R.id.popName).getVisibility());
	}

	@Test
	public void previewedPhotoIsUploaded() throws Exception {
		start();
		// nothing in the app starts this screen: its start is the manifest's activity, with the photo
		Intent intent = new Intent(Host.app(), PhotoPreviewActivity.class).putExtra("EXTRA_PHOTO_FILE", png(300))
				.putExtra("EXTRA_VENDOR", vendor("sh08")).putExtra("EXTRA_CAMERA_CATEGORY", 2);
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
		preview.findViewById(R.id.butnRight).performClick();
		assertTrue(toast("发送成功"));
		assertTrue(preview.isFinishing());
		assertTrue(listed("sh08", LeheApplication.uploadedImageUrl));

		// With no photo extra, the screen shows a toast and finishes as soon as it is set up.
		PhotoPreviewActivity none = Robolectric.buildActivity(PhotoPreviewActivity.class,
				new Intent(Host.app(), PhotoPreviewActivity.class)).setup().get();
		assertEquals("没有可发送的照片", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}
}
