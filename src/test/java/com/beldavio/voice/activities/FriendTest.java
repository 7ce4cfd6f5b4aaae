/*
 * Exercises a friend's profile screen and the list screens it opens. It covers profile fields,
 * favourites and news sections capped with a "more" row, remarks, the chat button for a friend's
 * regular place, and the self and empty-uuid cases. newDevice gives every test a fresh random
 * device id, so each test acts as a new user. otherUser swaps that id for a while to register a
 * second user. Helpers from MessagesTest open screens and read rows, and profile waits for
 * friendInfo before any view is read.
 */
package com.beldavio.voice.activities;

import static com.beldavio.voice.activities.MessagesTest.list;
import static com.beldavio.voice.activities.MessagesTest.open;
import static com.beldavio.voice.activities.MessagesTest.rows;
import static com.beldavio.voice.activities.MessagesTest.text;
import static com.beldavio.voice.activities.MessagesTest.vendorOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.beldavio.voice.*;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.list.adapter.FriendVendorAdapter;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A friend's profile, a remark on a friend, all of a friend's favourites and news. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	@Before
	public void newDevice() {
		// A fixed prefix plus a random UUID gives each test a device id that no earlier test has
		// used.
		LeheApplication.deviceId = "h9-" + UUID.randomUUID();
	}

	/**
	 * Opens the FriendActivity started from the given screen and waits until friendInfo is set, so
	 * callers never read an unfilled profile.
	 */
	static FriendActivity profile(Activity from) {
		FriendActivity friend = open(from, FriendActivity.class);
		assertTrue(Host.until(() -> friend.friendInfo != null));
		return friend;
	}

	/** 刘洋's profile, opened from his "joined" message on the messages list's second page. */
	static FriendActivity liuYang() throws Exception {
		CommonActivity messages = MessagesTest.messages();
		// Loads more messages before tapping, because 刘洋's message sits beyond the first page.
		MessagesTest.more(list(messages), 15);
		MessagesTest.tap(list(messages), "刘洋加入了");
		return profile(messages);
	}

	/** Another phone's user with a number and favourites, checked in at the first one as often as given. */
	static String otherUser(String phone, String name, int checkIns, String... vids) throws Exception {
		// The caller's id is kept in me so the finally block can restore it even when a server
		// call throws; otherwise later steps would act as the other user.
		String me = LeheApplication.deviceId, other = "h9-" + UUID.randomUUID();
		LeheApplication.deviceId = other;
		try {
			ShakeApi api = ShakeApi.getInstance(Host.app());
			api.registerShakeUser(phone, name);
			for (String vid : vids)
				api.addFavorite(vid);
			// Every check-in goes to vids[0], so checkIns above 0 with no vids throws
			// ArrayIndexOutOfBoundsException; with checkIns 0 the vids may be empty.
			for (int i = 0; i < checkIns; i++)
				api.checkIn(vids[0]);
		} finally {
			LeheApplication.deviceId = me;
		}
		// Returns the other user's device id, which callers pass on as the friend uuid.
		return other;
	}

	@Test
	public void friendProfileShowsTasteFavouritesAndNews() throws Exception {
		FriendActivity friend = liuYang();
		assertEquals("刘洋", text(friend, R.id.tvFriendName));
		assertEquals("爱吃小吃", text(friend, R.id.tvTasteDesc));
		assertEquals("0%", text(friend, R.id.tvTasteLike));
		assertEquals("刘洋收藏的餐厅（2）", text(friend, R.id.tvGroupFavorite));
		LinearLayout vendors = (LinearLayout) friend.findViewById(R.id.layoutVendors);
		assertEquals(2, vendors.getChildCount());
		assertEquals("徐家汇小笼馆", text(vendors.getChildAt(0), R.id.tvName));
		assertEquals("人民广场本帮菜", text(vendors.getChildAt(1), R.id.tvName));
		// Three of the seven news, then "more".
		assertEquals("刘洋的动态（7）", text(friend, R.id.tvGroupNews));
		LinearLayout news = (LinearLayout) friend.findViewById(R.id.layoutNews);
		// Four children are three news rows plus the more row, so index 2 is the last news row
		// shown.
		assertEquals(4, news.getChildCount());
		assertEquals("早餐", text(news.getChildAt(2), R.id.tvTitle));
		vendors.getChildAt(1).findViewById(R.id.layoutItem).performClick();
		Intent vendor = shadowOf(friend).getNextStartedActivity();
		assertEquals("sh01", vendorOf(vendor).getUid());
		// The extra defaults to 0 in this read, so getting 2 proves the row set the vendor type.
		assertEquals(2, vendor.getIntExtra("EXTRA_VENDOR_TYPE", 0));
	}

	@Test
	public void remarkOnAFriendIsSentAndShownOnTheProfile() throws Exception {
		FriendActivity friend = liuYang();
		friend.findViewById(R.id.layoutComment).performClick();
		CommentActivity comment = open(friend, CommentActivity.class);
		((EditText) comment.findViewById(R.id.etContent)).setText("资深吃货");
		comment.findViewById(R.id.butnSend).performClick();
		assertTrue(Host.until(comment::isFinishing));
		MessagesTest.toasted(R.string.send_succeed);
		// A new FriendActivity built from the same intent loads the profile again, so the remark
		// is shown without relying on the first screen's state.
		FriendActivity shown = Robolectric.buildActivity(FriendActivity.class, friend.getIntent()).setup().get();
		assertTrue(Host.until(() -> shown.friendInfo != null));
		assertEquals("资深吃货", text(shown, R.id.tvCommentDesc));
	}

	@Test
	public void allOfAFriendsFavouritesOpenTheirVendors() throws Exception {
		String zhao = otherUser(ChatTest.newPhone(), "赵敏", 0, "bj03", "bj04", "bj05", "bj06");
		Activity shake = Host.launch().get();
		Navigator.openFriend(shake, zhao, "赵敏", "", "");
		FriendActivity friend = profile(shake);
		LinearLayout vendors = (LinearLayout) friend.findViewById(R.id.layoutVendors);
		// Three rows, then "more".
		assertEquals(4, vendors.getChildCount());
		// tvMoreContent inside the fourth child opens the full favourites list.
		vendors.getChildAt(3).findViewById(R.id.tvMoreContent).performClick();
		CommonActivity all = open(friend, CommonActivity.class);
		assertEquals("赵敏的收藏", text(all, R.id.tvPageTitle));
		ListView list = list(all);
		assertTrue(Host.until(() -> rows(list) == 4));
		Set<String> uids = new HashSet<>();
		// Positions 1 to 4 are read because position 0 holds a header row. A set is compared
		// because the row order is not asserted.
		for (int i = 1; i <= 4; i++)
			uids.add(((VoiceInfo) list.getAdapter().getItem(i)).getUid());
		assertEquals(Set.of("bj03", "bj04", "bj05", "bj06"), uids);
		// The view for position 2 is built straight from the adapter and clicked, and the vendor
		// it starts must be that same item.
		list.getAdapter().getView(2, null, list).findViewById(R.id.layoutItem).performClick();
		Intent vendor = shadowOf(all).getNextStartedActivity();
		assertEquals(((VoiceInfo) list.getAdapter().getItem(2)).getUid(), vendorOf(vendor).getUid());
		assertEquals(2, vendor.getIntExtra("EXTRA_VENDOR_TYPE", 0));
	}

	@Test
	public void profileRowsShowTheCategoryAndTheFriendsOwnRegularPlace() throws Exception {
		// 钱多's six check-ins at bj04 don't make it 赵敏's regular place; her own six at bj03 do.
		otherUser(ChatTest.newPhone(), "钱多", 6, "bj04");
		// 赵敏 favourites bj03 and bj04 and checks in six times at bj03, her first vid.
		String zhao = otherUser(ChatTest.newPhone(), "赵敏", 6, "bj03", "bj04");
		LeheApplication.settings.setPhoneNumber(ChatTest.newPhone());
		Activity shake = Host.launch().get();
		Navigator.openFriend(shake, zhao, "赵敏", "", "");
		FriendActivity friend = profile(shake);
		LinearLayout vendors = (LinearLayout) friend.findViewById(R.id.layoutVendors);
		// Row order is not fixed, so the 粤港茶餐厅 row is found by name. at is 0 or 1, and 1 - at is
		// the other row.
		int at = "粤港茶餐厅".equals(text(vendors.getChildAt(0), R.id.tvName)) ? 0 : 1;
		View regular = vendors.getChildAt(at), other = vendors.getChildAt(1 - at);
		assertEquals("粤菜", text(regular, R.id.tvCategory));
		assertEquals("西餐", text(other, R.id.tvCategory));
		assertEquals(View.GONE, other.findViewById(R.id.tvFamilar).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.ibChat).getVisibility());
		assertEquals(View.VISIBLE, regular.findViewById(R.id.tvFamilar).getVisibility());
		regular.findViewById(R.id.ibChat).performClick();
		AskActivity ask = open(friend, AskActivity.class);
		assertEquals("bj03", ask.vendor.getUid());
		assertEquals(zhao, ask.getIntent().getStringExtra("EXTRA_FRIEND_UUID"));
		// Her whole list, loaded after the user's own in the same adapter, keeps the chat button.
		Navigator.openFriendFavorite(friend, zhao, "赵敏", "");
		CommonActivity all = open(friend, CommonActivity.class);
		FriendVendorAdapter adapter = (FriendVendorAdapter) all.adapter;
		assertTrue(Host.until(() -> adapter.getCount() == 2));
		// Waiting for 0 rows keeps the refresh with 赵敏's id from overlapping the refresh with the
		// viewer's own id.
		adapter.refresh(LeheApplication.deviceId, "我", "");
		assertTrue(Host.until(() -> adapter.getCount() == 0));
		adapter.refresh(zhao, "赵敏", "");
		assertTrue(Host.until(() -> adapter.getCount() == 2));
		// Order is again not fixed, so bj03's position is taken from item 0.
		int bj03 = "bj03".equals(((VoiceInfo) adapter.getItem(0)).getUid()) ? 0 : 1;
		assertEquals(View.VISIBLE, adapter.getView(bj03, null, list(all)).findViewById(R.id.ibChat).getVisibility());
	}

	@Test
	public void allOfAFriendsNewsOpenTheVendor() throws Exception {
		FriendActivity friend = liuYang();
		((LinearLayout) friend.findViewById(R.id.layoutNews)).getChildAt(3).findViewById(R.id.tvMoreContent).performClick();
		CommonActivity all = open(friend, CommonActivity.class);
		assertEquals("刘洋的动态", text(all, R.id.tvPageTitle));
		ListView list = list(all);
		assertTrue(Host.until(() -> rows(list) == 7));
		assertEquals("早餐", text(list.getAdapter().getView(3, null, list), R.id.tvTitle));
		// A row looks its vendor up, then opens it.
		list.performItemClick(null, 3, 3);
		// A one-element array lets the lambda store the intent it found, because a lambda cannot
		// assign a local variable.
		Intent[] vendor = new Intent[1];
		assertTrue(Host.until(() -> (vendor[0] = shadowOf(all).getNextStartedActivity()) != null));
		assertEquals("sh03", vendorOf(vendor[0]).getUid());
		assertEquals("徐家汇小笼馆", vendorOf(vendor[0]).getTitle());
	}

	@Test
	public void ownOrEmptyProfileIsHandled() throws Exception {
		Activity shake = Host.launch().get();
		// A profile without a friend uuid closes, and fetches nothing.
		Navigator.openFriend(shake, "", "", "", "");
		// The dialog count before and after shows that the empty-uuid screen showed no dialog at
		// all.
		int dialogs = ShadowDialog.getShownDialogs().size();
		assertTrue(open(shake, FriendActivity.class).isFinishing());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Your own profile hides chat and taste, and shows that you have no favourites or news yet.
		Navigator.openFriend(shake, LeheApplication.deviceId, "我", "", "");
		FriendActivity self = profile(shake);
		assertEquals(View.GONE, self.findViewById(R.id.ibVendorChat).getVisibility());
		assertEquals(View.GONE, self.findViewById(R.id.layoutTaste).getVisibility());
		assertEquals(View.VISIBLE, self.findViewById(R.id.layoutNoFavourite).getVisibility());
		assertEquals(View.VISIBLE, self.findViewById(R.id.layoutNoNews).getVisibility());
		// An empty news list shows its empty text.
		Navigator.openFriendNews(self, LeheApplication.deviceId, "我", "");
		CommonActivity news = open(self, CommonActivity.class);
		assertTrue(Host.until(() -> news.findViewById(R.id.tvNoMessage).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, list(news).getVisibility());
	}
}
