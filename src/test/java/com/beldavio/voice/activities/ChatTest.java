/*
 * Tests chatting about a vendor, a friend's favourite or nothing, where a user must first bind a
 * valid mobile number. Helpers from MessagesTest and FriendTest open screens and create backend
 * users. One test plays two users in one process by swapping deviceId and the stored phone number.
 * send types a line, presses send and waits for exactly one more row in the chat layout.
 */
package com.beldavio.voice.activities;

import static com.beldavio.voice.activities.MessagesTest.list;
import static com.beldavio.voice.activities.MessagesTest.open;
import static com.beldavio.voice.activities.MessagesTest.text;
import static com.beldavio.voice.activities.MessagesTest.toasted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.*;

import com.beldavio.voice.*;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

import java.util.Random;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat with a friend, about a vendor or not, after binding the user's own number. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void newDevice() {
		// A random id makes each test a new user on the backend, so chats from other tests and
		// runs never appear.
		LeheApplication.deviceId = "h9-" + UUID.randomUUID();
	}

	/** A mobile number of this run. */
	static String newPhone() {
		// nextInt(89999999) yields 0 to 89999998, so the suffix is always eight digits, 10000000
		// to 99999998; nextInt 5 gives 13910000005.
		return "139" + (10000000 + new Random().nextInt(89999999));
	}

	/** Types the number into the latest dialog and presses its positive button. */
	static void answer(String number) {
		// The latest alert dialog's custom view must be the EditText that takes the number.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
	}

	static LinearLayout chat(AskActivity ask) {
		return (LinearLayout) ask.findViewById(R.id.layoutChat);
	}

	static void send(AskActivity ask, String message) {
		// The count before the click is the baseline; the wait ends once exactly one new row
		// appears, and the assertion fails otherwise.
		int before = chat(ask).getChildCount();
		((EditText) ask.findViewById(R.id.etContent)).setText(message);
		ask.findViewById(R.id.butnSend).performClick();
		assertTrue(Host.until(() -> chat(ask).getChildCount() == before + 1));
	}

	@Test
	public void chatBindsTheNumberThenSendsAndPagesBack() throws Exception {
		FriendActivity friend = FriendTest.liuYang();
		friend.findViewById(R.id.ibVendorChat).performClick();
		assertEquals(friend.getString(R.string.contacts_number_dialog_title_ask),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		String phone = newPhone();
		// The +86 prefix and space are accepted; the stored number is the bare eleven digits.
		answer("+86 " + phone);
		AskActivity ask = open(friend, AskActivity.class);
		assertTrue(Host.until(() -> phone.equals(LeheApplication.settings.getPhoneNumber())));
		assertEquals(phone, ShakeApi.getInstance(Host.app()).getShakeUser().phone);
		// Bound now: the next chat opens at once.
		friend.findViewById(R.id.ibVendorChat).performClick();
		assertEquals(AskActivity.class.getName(), shadowOf(friend).getNextStartedActivity().getComponent().getClassName());

		assertTrue(Host.until(() -> ask.findViewById(R.id.layoutLoading).getVisibility() == View.GONE));
		// A new device's chat starts empty, so each row index below is the message number minus
		// one.
		assertEquals(0, chat(ask).getChildCount());
		for (int i = 1; i <= 6; i++)
			send(ask, "第" + i + "条");
		toasted(R.string.send_succeed);
		assertEquals("第6条", text(chat(ask).getChildAt(5), R.id.tvContent));
		assertEquals("我", text(chat(ask).getChildAt(5), R.id.tvName));
		// The history comes five at a time, the oldest on top; "more" brings the page before.
		AskActivity again = Robolectric.buildActivity(AskActivity.class, ask.getIntent()).setup().get();
		assertTrue(Host.until(() -> chat(again).getChildCount() == 5));
		assertEquals("第2条", text(chat(again).getChildAt(0), R.id.tvContent));
		assertEquals("第6条", text(chat(again).getChildAt(4), R.id.tvContent));
		View more = again.findViewById(R.id.layoutMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The earlier page holds only 第1, so the list grows to six and more is hidden, with
		// nothing older left.
		assertTrue(Host.until(() -> chat(again).getChildCount() == 6));
		assertEquals("第1条", text(chat(again).getChildAt(0), R.id.tvContent));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void chatAboutAFriendsFavouriteShowsTheVendor() throws Exception {
		// A friend who checked in at a favourite more than five times can be asked about it.
		String zhao = FriendTest.otherUser(newPhone(), "赵敏", 6, "bj03", "bj04");
		LeheApplication.settings.setPhoneNumber(newPhone());
		Activity shake = Host.launch().get();
		Navigator.openFriendFavorite(shake, zhao, "赵敏", "");
		CommonActivity favourites = open(shake, CommonActivity.class);
		ListView list = list(favourites);
		assertTrue(Host.until(() -> MessagesTest.rows(list) == 2));
		// Row 0 is skipped and bj03 sits at 1 or 2. 3 - at is then the other row, bj04, whose chat
		// button must be hidden.
		int at = "bj03".equals(((VoiceInfo) list.getAdapter().getItem(1)).getUid()) ? 1 : 2;
		assertEquals(View.GONE, list.getAdapter().getView(3 - at, null, list).findViewById(R.id.ibChat).getVisibility());
		list.getAdapter().getView(at, null, list).findViewById(R.id.ibChat).performClick();
		AskActivity ask = open(favourites, AskActivity.class);
		// The vendor the screen was opened for is kept on the activity and travels with the line,
		// as the row's vendor layout shows.
		assertEquals("bj03", ask.vendor.getUid());
		send(ask, "这家怎么样");
		View row = chat(ask).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.vendorLayout).getVisibility());
		assertEquals(ask.vendor.getTitle(), text(row, R.id.tvVendorName));
	}

	@Test
	public void friendSeesTheChatInMessagesAndAnswers() throws Exception {
		// A and B, each with a bound number; B checked in six times at a favourite.
		String a = LeheApplication.deviceId, aPhone = newPhone(), bPhone = newPhone();
		String b = FriendTest.otherUser(bPhone, "孙丽", 6, "bj03");
		// A is registered as 周杰, which is how B's messages list labels the chat.
		ShakeApi.getInstance(Host.app()).registerShakeUser(aPhone, "周杰");
		LeheApplication.settings.setPhoneNumber(aPhone);
		Activity shake = Host.launch().get();
		Navigator.openFriend(shake, b, "孙丽", bPhone, "");
		FriendActivity friend = FriendTest.profile(shake);
		((LinearLayout) friend.findViewById(R.id.layoutVendors)).getChildAt(0).findViewById(R.id.ibChat).performClick();
		AskActivity ask = open(friend, AskActivity.class);
		assertTrue(Host.until(() -> ask.findViewById(R.id.layoutLoading).getVisibility() == View.GONE));
		send(ask, "这家早茶怎么样");

		// B's messages list shows A's chat; B opens it, sees A's line and answers.
		LeheApplication.deviceId = b;
		LeheApplication.settings.setPhoneNumber(bPhone);
		CommonActivity messages = MessagesTest.messages();
		MessagesTest.tap(list(messages), "周杰的留言");
		AskActivity answer = open(messages, AskActivity.class);
		assertTrue(Host.until(() -> chat(answer).getChildCount() == 1));
		assertEquals("周杰", text(chat(answer).getChildAt(0), R.id.tvName));
		assertEquals("这家早茶怎么样", text(chat(answer).getChildAt(0), R.id.tvContent));
		// A's line carries the vendor tapped in B's favourites, shown by its title.
		assertEquals("粤港茶餐厅", text(chat(answer).getChildAt(0), R.id.tvVendorName));
		send(answer, "还不错");

		// A sees both lines, B's answer as B's.
		LeheApplication.deviceId = a;
		LeheApplication.settings.setPhoneNumber(aPhone);
		AskActivity again = Robolectric.buildActivity(AskActivity.class, ask.getIntent()).setup().get();
		assertTrue(Host.until(() -> chat(again).getChildCount() == 2));
		// Rows stay in send order: A's own line labelled 我 first, then B's reply under B's name.
		assertEquals("我", text(chat(again).getChildAt(0), R.id.tvName));
		assertEquals("孙丽", text(chat(again).getChildAt(1), R.id.tvName));
		assertEquals("还不错", text(chat(again).getChildAt(1), R.id.tvContent));
	}

	@Test
	public void bindDialogRefusesEmptyOrInvalidNumberAndChatRefusesBlankText() throws Exception {
		FriendActivity friend = FriendTest.liuYang();
		friend.findViewById(R.id.ibVendorChat).performClick();
		// Whitespace alone counts as empty.
		answer("  ");
		toasted(R.string.contacts_number_empty);
		// Not a mobile prefix.
		ShadowToast.reset();
		friend.findViewById(R.id.ibVendorChat).performClick();
		// Eleven digits, but the 129 prefix fails the mobile check.
		answer("12912345678");
		toasted(R.string.contacts_number_illege);
		assertNull(shadowOf(friend).getNextStartedActivity());
		assertTrue(TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber()));
		// With a number bound, blank text is not sent.
		LeheApplication.settings.setPhoneNumber(newPhone());
		friend.findViewById(R.id.ibVendorChat).performClick();
		AskActivity ask = open(friend, AskActivity.class);
		((EditText) ask.findViewById(R.id.etContent)).setText(" \n");
		ask.findViewById(R.id.butnSend).performClick();
		toasted(R.string.send_empty);
		assertEquals(0, chat(ask).getChildCount());
	}
}
