/*
 * Drives the vendor detail screen under Robolectric against the backend that ShakeApi talks to.
 * start() launches the main ShakeActivity fresh. open() fires Navigator.openShakeVendor, builds
 * the ShakeVendorActivity from the recorded Intent and waits for its loads. The tests then read
 * the page's sections from detailLayout by index. The static screens map keeps the
 * ActivityController of every screen built through start() or next(), so backTo() can pause and
 * resume one later; start() clears it, so each test calls start() before open() or next(). Section
 * positions depend on the vendor's data: a missing tuan, coupon or comment count drops a section
 * and shifts the ones after it.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.StartupTest;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.model.Notice;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.views.HorizontalPager;
import com.beldavio.voice.utils.Navigator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The vendor page and the rules its sections follow. */
@RunWith(RobolectricTestRunner.class)
public class VendorPageTest {

	/** The app's start, as in a new process; then this test's own device (uuid) on the shared backend. */
	static ShakeActivity start() throws Exception {
		// The map is static and outlives each test, so controllers from an earlier test are
		// dropped here before this launch adds its own.
		screens.clear();
		ShakeActivity.locationRefreshEnabled = true;
		// Replaces any fix an earlier test left in the static with a fresh Location whose
		// coordinates were never set.
		LocationUtils.CURRENT_LOCATION = new Location("current");
		ActivityController<ShakeActivity> launched = Host.launch();
		ShakeActivity main = launched.get();
		screens.put(main, launched);
		// Lets the startup work settle on the app's clock before the device id changes.
		Host.idle(100);
		// Set after launch, so only the calls from here on carry it; the random suffix keeps every
		// run's visits, uploads and dislikes apart on the shared backend.
		LeheApplication.deviceId = "h6-" + UUID.randomUUID();
		return main;
	}

	/**
	 * Fetches the vendor's details by id through ShakeApi; the tests hand the returned VoiceInfo
	 * to open() or change it first.
	 */
	static VoiceInfo vendor(String vid) throws Exception {
		return ShakeApi.getInstance(Host.app()).getVendorDetail(vid);
	}

	/** The vendor page as the app opens it (Navigator.openShakeVendor), with its sections and loads done. */
	static ShakeVendorActivity open(Activity from, VoiceInfo vendor, int type) {
		Navigator.openShakeVendor(from, vendor, type, -1);
		ShakeVendorActivity page = next(from, ShakeVendorActivity.class);
		// A fixed two seconds of app time, then a wait until both the photo spinner and the
		// footprint spinner are gone; only then are all sections filled.
		Host.idle(2000);
		Host.until(() -> page.photoLoading.getVisibility() == View.GONE
				&& page.findViewById(R.id.kinesis_loading).getVisibility() == View.GONE);
		return page;
	}

	/**
	 * Keyed by the activity instance, so backTo() and VendorResultsTest can reach the controller
	 * of a screen they hold.
	 */
	static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	/** The screen the activity started last, built from the Intent it started. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Robolectric removes the Intent from the queue when it is read, so each started screen
		// can be built by next() only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails here, with the class names, when the app navigated somewhere else.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() carries the new screen through create, start and resume, as a real launch would.
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		screens.put(screen.get(), screen);
		return screen.get();
	}

	/** The user is back on the screen once the one above it has closed. */
	static void backTo(Activity activity) {
		// A pause and a resume stand in for the screen above it finishing, so the onResume work
		// reruns.
		screens.get(activity).pause().resume();
		Host.idle(1000);
	}

	/** A photo the host hands to the app: a PNG file of the given size. */
	static String png(int size) throws Exception {
		File file = File.createTempFile("photo", ".png");
		// A blank image of the given size; only its size and the PNG format matter to the upload.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	static View section(ShakeVendorActivity page, int i) {
		// The index counts the page's sections in the order the page added them, so a section left
		// out shifts every later index by one.
		return page.detailLayout.getChildAt(i);
	}

	@Test
	public void pageShowsTheVendorsSectionsAndKeepsTheVisit() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		// info, contact, dishes and photos, footprints, coupon, web comments, other, report, share: bj01 has no tuan
		assertEquals(9, page.detailLayout.getChildCount());
		assertEquals("蜀香园", text(section(page, 0), R.id.tvName));
		assertEquals("人均￥68", text(section(page, 0), R.id.tvAvg));
		assertEquals("010-65128801", text(section(page, 1), R.id.tvTel));
		assertTrue(text(section(page, 1), R.id.tvAddress).endsWith("王府井大街88号"));
		assertEquals("水煮鱼、麻婆豆腐、夫妻肺片", text(section(page, 2), R.id.tvSpecialties));
		assertEquals("凭短信享9折", text(section(page, 4), R.id.tvCouponContent));
		assertEquals("网友点评（4）", text(section(page, 5), R.id.vendorComment));
		assertEquals("包间、可刷卡10:00-22:00", text(section(page, 6), R.id.tvOthers));
		assertEquals("地铁1号线王府井站A口", text(section(page, 6), R.id.tvTraffic));
		// Opening the page stores the vendor in the "vendor_shaked" list of the local
		// VendorDatabase.
		assertTrue(new VendorDatabase(page).loadVendors("vendor_shaked").contains(page.vendor));
	}

	@Test
	public void photosLoadPageByPageAndOneOpensFullScreen() throws Exception {
		ShakeActivity main = start();
		ShakeApi api = ShakeApi.getInstance(main);
		// sh10 has no photos in the data: the backend gets eleven, more than one page of ten
		while (api.getVendorPictures("sh10", 0).size() + api.getVendorPictures("sh10", 1).size() < 11)
			api.uploadImage(2, "sh10", png(64), "");
		// Measured after the uploads, since earlier runs may have left more than eleven; for
		// example with eleven, page 0 holds ten and page 1 one.
		int all = api.getVendorPictures("sh10", 0).size() + api.getVendorPictures("sh10", 1).size();
		ShakeVendorActivity page = open(main, vendor("sh10"), 6);
		// The page shows only the first page of ten at first.
		assertEquals(10, page.photoContainer.getChildCount());
		// scrolled to its end, the strip loads the next page
		page.findViewById(R.id.layoutScroll).scrollTo(100000, 0);
		Host.until(() -> page.photoContainer.getChildCount() == all);
		assertEquals(all, page.photoContainer.getChildCount());
		// every thumbnail shows its photo, and no photo file is left open
		assertTrue(Host.until(() -> {
			for (int i = 0; i < all; i++)
				if (!(((ImageView) page.photoContainer.getChildAt(i)).getDrawable() instanceof BitmapDrawable))
					return false;
			return true;
		}));
		// openFiles returns the still-open files in the photo directory; an empty list means every
		// thumbnail's file was closed after decoding.
		assertEquals(List.of(), StartupTest.openFiles(LeheApplication.getPhotoDir()));

		// The second thumbnail opens the pager at page 1, and only that photo is loaded; flag 0
		// staying false shows the others load on demand.
		page.photoContainer.getChildAt(1).performClick();
		PopImageDialog pop = next(page, PopImageDialog.class);
		assertEquals(1, ((HorizontalPager) pop.findViewById(R.id.horizontal_pager)).getCurrentPage());
		assertTrue(Host.until(() -> pop.loadedFlags[1]));
		assertFalse(pop.loadedFlags[0]);
		// with no start photo the pager starts at the first
		Navigator.openPopImage(page, page.photoList, null);
		PopImageDialog first = next(page, PopImageDialog.class);
		assertTrue(Host.until(() -> first.loadedFlags[0]));
	}

	@Test
	public void footprintsShowTheVisitorsAndTheWholeList() throws Exception {
		ShakeActivity main = start();
		// Read before the page opens, so the expected visitors are the same list the page draws
		// from.
		List<ContactInfo> visits = ShakeApi.getInstance(main).getVendorFootprints("bj01", 0);
		ShakeVendorActivity page = open(main, vendor("bj01"), 6);
		View kinesis = section(page, 3);
		assertEquals(visits.get(0).getTitle(), text(kinesis.findViewById(R.id.kinesis1), R.id.tvName));
		assertEquals(visits.get(1).getContent(), text(kinesis.findViewById(R.id.kinesis2), R.id.tvInfo));
		// The third visitor shows only when there are more than two, and the more link only when
		// there are more than three.
		assertEquals(visits.size() > 2, kinesis.findViewById(R.id.kinesis3).getVisibility() == View.VISIBLE);
		assertEquals(visits.size() > 3, kinesis.findViewById(R.id.kinesis_more).getVisibility() == View.VISIBLE);
		kinesis.findViewById(R.id.kinesis2).performClick();
		Intent friend = shadowOf(page).getNextStartedActivity();
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		// The visitor's uuid travels in EXTRA_FRIEND_UUID to FriendActivity.
		assertEquals(visits.get(1).getFriendUuid(), friend.getStringExtra("EXTRA_FRIEND_UUID"));

		Navigator.openFootprint(page, page.vendor);
		CommonActivity list = next(page, CommonActivity.class);
		assertTrue(Host.until(() -> list.adapter.getCount() == visits.size()));
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// Position 0 is the list's title, so position 1 is visits.get(0).
		rows.performItemClick(null, 1, 0); // the first row, under the list's title
		assertEquals(visits.get(0).getFriendUuid(), shadowOf(list).getNextStartedActivity().getStringExtra("EXTRA_FRIEND_UUID"));
	}

	@Test
	public void webCommentsShowTheNewestThreeAndTheWholeList() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		View www = section(page, 5);
		// The page shows three comments, comment1 to comment3; the whole list's item 3 is the
		// fourth, not shown on the page.
		assertEquals("夫妻肺片红油香，凉菜很开胃。", text(www.findViewById(R.id.comment1), R.id.tvInfo));
		assertEquals("麻婆豆腐下饭，就是排队久。", text(www.findViewById(R.id.comment3), R.id.tvInfo));
		www.findViewById(R.id.comment_more).performClick();
		CommonActivity list = next(page, CommonActivity.class);
		assertTrue(Host.until(() -> list.adapter.getCount() == 4));
		assertEquals("水煮鱼很嫩，辣得过瘾。", ((Notice) list.adapter.getItem(3)).getContent());
		// A comment without text still gets its row.
		Notice blank = new Notice();
		blank.setContent("");
		// Appended after the load, so it is item 4 of the adapter.
		list.adapter.appendItems(List.of(blank));
		// Empty content still yields a row whose text is the empty string.
		assertEquals("", text(list.adapter.getView(4, null, (ListView) list.findViewById(R.id.listView)), R.id.tvInfo));
	}

	@Test
	public void groupBuySourceOpensInTheBrowser() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj02"), 6);
		// bj02 has a tuan, which takes index 4, where bj01 has its coupon.
		View tuan = section(page, 4);
		// The source line is the fixed prefix plus the deal's source name.
		assertEquals("来源：" + page.vendor.getDeal().getSourceName(), text(tuan, R.id.tvTuanSource));
		tuan.findViewById(R.id.tvTuanSource).performClick();
		Intent browser = shadowOf(page).getNextStartedActivity();
		// A tap hands the deal's source URL to the browser as an ACTION_VIEW Intent.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(page.vendor.getDeal().getSourceUrl(), browser.getDataString());
		assertTrue(browser.getDataString().contains("/deal/"));
	}

	@Test
	public void recommendedDishesAndADishPhotoFullScreen() throws Exception {
		ShakeVendorActivity page = open(start(), vendor("bj01"), 6);
		section(page, 2).findViewById(R.id.layoutSpecialties).performClick();
		RecommendDishActivity dishes = next(page, RecommendDishActivity.class);
		assertTrue(Host.until(() -> dishes.dishAdapter != null));
		// Each adapter row holds two dishes side by side, as children 0 and 1.
		View row = dishes.dishAdapter.getView(0, null, dishes.dishList);
		View first = ((ViewGroup) row).getChildAt(0);
		assertEquals("水煮鱼", text(first, R.id.tvName));
		assertEquals("麻婆豆腐", text(((ViewGroup) row).getChildAt(1), R.id.tvName));
		first.findViewById(R.id.ivPhoto).performClick();
		Intent full = shadowOf(dishes).getNextStartedActivity();
		assertEquals(PopImageDialog.class.getName(), full.getComponent().getClassName());
		// The tapped photo travels as a UserAccount whose address is the large image's path.
		UserAccount photo = (UserAccount) full.getSerializableExtra("EXTRA_PHOTO_PICTURE");
		assertTrue(photo.getAddress().endsWith("/img/large/pic/p01.png"));
		// only dishes with a photo are paged through
		for (Object dish : (ArrayList<?>) full.getSerializableExtra("EXTRA_PHOTO_LIST"))
			assertFalse(((UserAccount) dish).getAddress().isEmpty());
	}

	@Test
	public void sectionsFollowTheVendorTypeAndStatus() throws Exception {
		ShakeActivity main = start();
		VoiceInfo recommended = vendor("bj08"); // a recommendation text and a coupon
		// Type 6 shows the recommendation line; type 3, opened below for the same vendor, hides
		// it.
		ShakeVendorActivity fromList = open(main, recommended, 6);
		assertEquals(View.VISIBLE, section(fromList, 0).findViewById(R.id.layoutRecommend).getVisibility());
		assertEquals(recommended.getRecommendDesc(), text(section(fromList, 0), R.id.tvRecommend));
		assertEquals(recommended.getCouponContent(), text(section(fromList, 4), R.id.tvCouponContent));
		ShakeVendorActivity fromFavourites = open(main, recommended, 3);
		assertEquals(View.GONE, section(fromFavourites, 0).findViewById(R.id.layoutRecommend).getVisibility());

		VoiceInfo plain = vendor("bj02"); // a tuan, no coupon, two web comments
		// Type 7 with bj02: nine sections, the tuan at 4 and only two comments, so comment3 and
		// the more link are hidden.
		ShakeVendorActivity page = open(main, plain, 7);
		assertEquals(9, page.detailLayout.getChildCount()); // no coupon section
		assertTrue(section(page, 4).findViewById(R.id.tvTuanContent) != null);
		View www = section(page, 5);
		assertEquals(View.GONE, www.findViewById(R.id.comment3).getVisibility());
		assertEquals(View.GONE, www.findViewById(R.id.comment_more).getVisibility());

		// The vendor is changed locally before the page opens, so the page is built from the
		// changed copy.
		plain.setCouponFlag(1);
		plain.setDeal(null);
		plain.setLevel(0);
		plain.setSpecialties("无");
		ShakeVendorActivity bare = open(main, plain, 7);
		// coupon in, tuan without a deal and web comments without a count out
		assertEquals(8, bare.detailLayout.getChildCount());
		assertTrue(section(bare, 4).findViewById(R.id.layoutDownload) != null);
		assertTrue(section(bare, 5).findViewById(R.id.tvOthers) != null);
		// The specialties "无" leave the dishes section with no arrow and no click handler.
		assertEquals(View.GONE, section(bare, 2).findViewById(R.id.ivArrow).getVisibility());
		assertFalse(section(bare, 2).findViewById(R.id.layoutSpecialties).hasOnClickListeners());
	}
}
