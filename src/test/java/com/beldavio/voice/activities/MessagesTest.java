/*
 * Drives the messages screen under Robolectric: each test gives the device a fresh id, builds the
 * launcher, asks Navigator to open the notices, and builds the CommonActivity that was started,
 * once its list turns visible. The helpers read rows and texts through the list's adapter, tap
 * rows by Article title, press the footer for the next page, and read the intent that the screen
 * started. getNextStartedActivity hands each started intent over once, so every tap must be read
 * back before the next tap.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.voice.*;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The messages list, each message type's action, a notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** A device of its own, so that the shared backend holds nothing of other tests for it. */
	@Before
	public void newDevice() {
		LeheApplication.deviceId = "h9-" + UUID.randomUUID();
	}

	static String str(int id) {
		return Host.app().getString(id);
	}

	/**
	 * The casts go unchecked: the id must name a TextView under root, or the test stops with a
	 * ClassCastException or NullPointerException.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searching from the decor view finds any view in the activity's window, not only the content
	 * view.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Waits for the toast of the given text. */
	static void toasted(int id) {
		// The latest toast is compared again on every check, and the resolved string is the
		// failure message.
		assertTrue(str(id), Host.until(() -> str(id).equals(ShadowToast.getTextOfLatestToast())));
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	/** The screen that the app started last from the given one. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// The class-name check stops the test early when a different screen was started or when no
		// screen was started at all.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the returned screen is
		// already showing.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The messages screen as the magic menu's item 3 opens it from the launcher. */
	static CommonActivity messages() throws Exception {
		Activity shake = Host.launch().get();
		Navigator.openNotices(shake);
		CommonActivity activity = open(shake, CommonActivity.class);
		// Callers count rows right after this, so the wait for a visible list must succeed first.
		assertTrue(Host.until(() -> list(activity).getVisibility() == View.VISIBLE));
		return activity;
	}

	static int rows(ListView list) {
		int n = 0;
		// Positions whose item is null are not counted, so the count can be lower than getCount().
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) != null) n++;
		return n;
	}

	/** Taps the list's "more" footer and waits for the given number of rows. */
	static void more(ListView list, int rows) {
		// The footer view is built fresh from the adapter's last position, and the click goes to
		// its footBaseLayout child, so the adapter's last view must contain that layout.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.footBaseLayout)
				.performClick();
		// The wanted count is the total, not the increase: after the first 10 rows, more(list, 15)
		// waits for 15.
		assertTrue(Host.until(() -> rows(list) == rows));
	}

	/** Taps the row of the given title. */
	static void tap(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Article
					&& title.equals(((Article) list.getAdapter().getItem(i)).title)) {
				// With a null view and the position as the id, the click reaches the list's item
				// click listener; the first matching title wins, so a duplicate title only ever
				// reaches its first row.
				list.performItemClick(null, i, i);
				return;
			}
		// A title that is absent stops the test instead of silently tapping nothing.
		throw new AssertionError("no row " + title);
	}

	static VoiceInfo vendorOf(Intent intent) {
		assertEquals(ShakeVendorActivity.class.getName(), intent.getComponent().getClassName());
		// Takes the first element of the serialized vendor list; an element of another type stops
		// the test at the VoiceInfo cast.
		return (VoiceInfo) ((List) intent.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0);
	}

	@Test
	public void messagesListPagesAndClearsItsNotification() throws Exception {
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// This notification is posted before the screen opens, so the null check further down
		// shows that opening the messages cleared it.
		nm.notify(10000001, new Notification());
		ListView list = list(messages());
		// A new device gets the backend's 15 messages, newest first, 10 a page.
		assertEquals(10, rows(list));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("人民广场本帮菜发来优惠券", text(first, R.id.tvTitle));
		assertEquals("凭短信送甜品一份", text(first, R.id.tvInfo));
		assertNull(shadowOf(nm).getNotification(10000001));
		// Index 14 is the 15th row, the last and oldest one, since the list runs newest first.
		more(list, 15);
		assertEquals("客服留言", ((Article) list.getAdapter().getItem(14)).title);
	}

	@Test
	public void eachMessageTypeActsAsItsTypeSays() throws Exception {
		CommonActivity activity = messages();
		ListView list = list(activity);
		// Both pages are loaded first, so that tap can find titles from the second page too.
		more(list, 15);
		// A coupon (1) opens its vendor in mode 9, a friend's photo (12) in mode 2.
		tap(list, "蜀香园发来优惠券");
		Intent vendor = shadowOf(activity).getNextStartedActivity();
		assertEquals(9, vendor.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("bj01", vendorOf(vendor).getUid());
		tap(list, "李娜上传了前门烤鸭店的照片");
		vendor = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, vendor.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("bj08", vendorOf(vendor).getUid());
		assertEquals("u-1002", vendor.getStringExtra("EXTRA_FRIEND_UUID"));
		// A new user (5) opens that user's profile.
		tap(list, "刘洋加入了");
		Intent friend = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("u-1004", friend.getStringExtra("EXTRA_FRIEND_UUID"));
		assertEquals("13800001004", friend.getStringExtra("EXTRA_FRIEND_PHONE"));
		// A remark (11) and a card (13) open nothing.
		tap(list, "张伟给你写了微名片");
		tap(list, "恭喜你获得抽奖机会");
		// One null check covers both taps: if either tap had started a screen, its intent would
		// still be waiting here.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A chat (6) asks for the user's number first.
		tap(list, "客服留言");
		// The chat starts no screen; instead, the latest alert dialog's title must be the
		// ask-number string.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(str(R.string.contacts_number_dialog_title_ask),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void noticeDetailShowsItsItemsOrItsDeal() throws Exception {
		CommonActivity activity = messages();
		tap(list(activity), "新版本1.1发布");
		NoticeDetailActivity detail = open(activity, NoticeDetailActivity.class);
		assertEquals("新版本1.1发布", text(detail, R.id.tvTitle));
		assertEquals("语音识别更准\n新增附近地图", text(detail, R.id.tvContent));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutUpdate).getVisibility());
		// A deal (10) shows its text and its source, which opens the deal's page.
		tap(list(activity), "老北京涮肉坊上线团购");
		detail = open(activity, NoticeDetailActivity.class);
		assertEquals("双人涮肉套餐128元", text(detail, R.id.tvContent));
		assertEquals(View.GONE, detail.findViewById(R.id.layoutUpdate).getVisibility());
		assertEquals("来源：团购网", text(detail, R.id.tvTuanSource));
		detail.findViewById(R.id.tvTuanSource).performClick();
		Intent browse = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// Only the end of the path is checked, so the start of the address can be anything.
		assertTrue(browse.getDataString().endsWith("/deal/t01"));
	}
}
