/*
 * Tests the friends screen. It merges backend friends with the phone's contacts into one
 * letter-indexed list, uploads the address book only after consent and only when its hash changes,
 * binds the user's number, sends SMS invites and uploads a cropped avatar. Book is registered
 * under the contacts authority before each test, so contact() inserts reach its rows through the
 * content resolver and the screen reads them back sorted by sort key. Helpers open the screen,
 * press dialog buttons by title and read list rows as view type plus name, skipping the header at
 * position 0.
 */
package com.beldavio.voice.activities;

import static com.beldavio.voice.activities.ChatTest.answer;
import static com.beldavio.voice.activities.ChatTest.newPhone;
import static com.beldavio.voice.activities.FriendTest.otherUser;
import static com.beldavio.voice.activities.MessagesTest.list;
import static com.beldavio.voice.activities.MessagesTest.open;
import static com.beldavio.voice.activities.MessagesTest.str;
import static com.beldavio.voice.activities.MessagesTest.text;
import static com.beldavio.voice.activities.MessagesTest.toasted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.*;

import com.beldavio.voice.*;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.list.adapter.ContactsAdapter;
import com.beldavio.voice.model.ItemList;
import com.beldavio.voice.model.PersonDetail;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.PhoneUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Friends and the phone's contacts, the address book's upload, binding, invites, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/** The phone's contacts provider, the host's part: a name, a number and a sort key a row. */
	public static class Book extends ContentProvider {
		/**
		 * Each row is {id, display name, number, sort key} in insertion order; query sorts them
		 * only on the way out.
		 */
		final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * synchronized so a query and an insert on different threads never interleave on the list.
		 */
		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored: every query returns all rows in these
			// four columns, sorted by sort key.
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key" });
			rows.stream().sorted(Comparator.comparing(row -> (String) row[3])).forEach(cursor::addRow);
			return cursor;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues v) {
			// Ids count from 1 and the returned uri ends in the new row's id, so the third insert
			// gets id 3.
			rows.add(new Object[] { rows.size() + 1, v.get(Phone.DISPLAY_NAME), v.get(Phone.NUMBER), v.get("sort_key") });
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void newDevice() {
		LeheApplication.deviceId = "h9-" + UUID.randomUUID();
		// A new Book under ContactsContract.AUTHORITY each test, so Phone.CONTENT_URI reaches it
		// and contacts never carry over between tests.
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
	}

	/** A contact on the phone. */
	static void contact(String name, String number, String sortKey) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		values.put("sort_key", sortKey);
		// The keys match what Book.insert reads: display name, number and sort_key.
		Host.app().getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	/** The friends screen as the magic menu's item 1 opens it, once it has read the phone's contacts. */
	static ContactsActivity contacts() throws Exception {
		Activity shake = Host.launch().get();
		Navigator.openContacts(shake);
		ContactsActivity activity = open(shake, ContactsActivity.class);
		// The wait needs at least one contact; with an empty book the list stays empty and the
		// assertion fails.
		assertTrue(Host.until(() -> !activity.contactList.isEmpty()));
		return activity;
	}

	/** Presses a button of the alert of the given title shown last. */
	static void press(int title, int button) {
		AlertDialog alert = null;
		// Every shown dialog is scanned, and the last showing AlertDialog with the title wins,
		// since several can be open at once.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog
					&& str(title).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				alert = (AlertDialog) dialog;
		// The title text doubles as the failure message.
		assertNotNull(str(title), alert);
		alert.getButton(button).performClick();
		Host.idle(0);
	}

	/** The backend's record of this device's user. */
	static PersonDetail user() {
		try {
			return ShakeApi.getInstance(Host.app()).getShakeUser();
		} catch (Exception e) {
			// Wrapping the checked exception lets user() be called inside asserts and lambdas.
			throw new AssertionError(e);
		}
	}

	/** The rows after the header: view type and name. */
	static List<String> rows(ContactsActivity activity) {
		List<String> out = new ArrayList<>();
		// Starts at 1 to skip the header; each entry is view_type then name, e.g. 1赵敏 for a
		// friend.
		for (int i = 1; i < list(activity).getAdapter().getCount(); i++) {
			ContentValues row = (ContentValues) list(activity).getAdapter().getItem(i);
			out.add(row.getAsString("view_type") + row.getAsString("name"));
		}
		return out;
	}

	static View row(ContactsActivity activity, String name) {
		ListView list = list(activity);
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			if (name.equals(((ContentValues) list.getAdapter().getItem(i)).getAsString("name")))
				return list.getAdapter().getView(i, null, list);
		throw new AssertionError("no row " + name);
	}

	static NotificationManager notifications() {
		return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void friendsAndContactsShowInOneListWithALetterIndex() throws Exception {
		String zhao = newPhone(), zhaoUuid = otherUser(zhao, "赵敏", 0);
		// The friend's number is written as +86 and then a dashed form, so matching must survive
		// normalizing.
		contact("赵敏", "+86 " + zhao.substring(0, 3) + "-" + zhao.substring(3), "zhao min");
		contact("小红", "13712345678", "xiao hong");
		// Same digits as 小红 in another format. 红姐 sorts first, hong before xiao, so 小红 is the
		// duplicate dropped.
		contact("红姐", "137 1234 5678", "hong jie");
		contact("座机", "010-12345678", "zuo ji");
		// fresh numbers, which no other test registers on the backend
		String aJie = "150" + newPhone().substring(3), xiaoMing = newPhone();
		contact("阿杰", aJie, "a jie");
		contact("小明", xiaoMing, "xiao ming");
		// A friends notification posted before opening, so the test can check the screen clears
		// it.
		notifications().notify(10000002, new Notification());
		ContactsActivity activity = contacts();
		press(R.string.contacts_upload_title, DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.until(() -> rows(activity).get(0).startsWith("1")));
		// The friend, "invite all" for the others, then the others by letter; the landline is left
		// out, and of two rows with one number the first is kept.
		assertEquals(List.of("1赵敏", "2" + str(R.string.contacts_invite_all_name), "3阿杰", "3红姐", "3小明"), rows(activity));
		// The invite-all row's number lists the others' numbers in list order, joined by commas
		// without spaces.
		assertEquals(aJie + ",13712345678," + xiaoMing, text(row(activity, str(R.string.contacts_invite_all_name)), R.id.number));
		assertEquals("H", text(row(activity, "红姐"), R.id.alpha));
		assertEquals("X", text(row(activity, "小明"), R.id.alpha));
		// A row that showed a type "0" row shows the next row's name and letter.
		ContactsAdapter recycling = new ContactsAdapter(activity, activity, new ArrayList<>(List.of(values("某人", "0"), values("小明", "3"))));
		View recycled = recycling.getView(1, recycling.getView(0, null, list(activity)), list(activity));
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.name).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.alpha).getVisibility());
		// The friend is kept for the next visit, and the friends notification is cleared.
		assertEquals(1, new VendorDatabase(activity).getShakedFriends().size());
		assertNull(shadowOf(notifications()).getNotification(10000002));
		// The index bar jumps to a letter's first row and shows the letter for a moment.
		LinearLayout index = (LinearLayout) activity.findViewById(R.id.layoutIndex);
		for (int i = 0; i < index.getChildCount(); i++)
			if (((TextView) index.getChildAt(i)).getText().toString().equals("X"))
				index.getChildAt(i).performClick();
		TextView overlay = (TextView) activity.findViewById(R.id.tvOverlay);
		assertEquals("X", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The header is 0, 赵敏 1, invite all 2, 阿杰 3 and 红姐 4, so 小明, the first X row, is at 5.
		assertEquals(5, list(activity).getSelectedItemPosition());
		// 1500 ms is long enough for the letter overlay to hide again.
		Host.idle(1500);
		assertEquals(View.GONE, overlay.getVisibility());
		// A friend's row opens the friend's profile.
		list(activity).performItemClick(null, 1, 1);
		Intent friend = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(zhaoUuid, friend.getStringExtra("EXTRA_FRIEND_UUID"));
		assertEquals(zhao, friend.getStringExtra("EXTRA_FRIEND_PHONE"));
	}

	@Test
	public void addressBookIsUploadedAfterConsentAndAgainOnlyWhenChanged() throws Exception {
		String qian = newPhone(), qianUuid = otherUser(qian, "钱多", 0);
		contact("钱多", qian, "qian duo");
		contacts();
		// Declined: nothing leaves the phone.
		press(R.string.contacts_upload_title, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", user().md5);
		ContactsActivity activity = contacts();
		press(R.string.contacts_upload_title, DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.until(() -> rows(activity).equals(List.of("1钱多"))));
		String md5 = LeheApplication.settings.getContactsMd5();
		// 32 characters is the hex length of an MD5 digest.
		assertEquals(32, md5.length());
		assertEquals(md5, user().md5);
		assertEquals(qianUuid, ((ContentValues) ShakeApi.getInstance(Host.app()).getShakeFriends().get(0)).getAsString("uuid"));
		// The backend hears of another book; the unchanged one on the phone is not sent again, only
		// the friends are loaded (which clears the friends notification).
		ShakeApi.getInstance(Host.app()).uploadAddressBook("elsewhere", "[]");
		notifications().notify(10000002, new Notification());
		contacts();
		assertTrue(Host.until(() -> shadowOf(notifications()).getNotification(10000002) == null));
		// Still elsewhere: the unchanged book was not uploaded over it.
		assertEquals("elsewhere", user().md5);
		assertEquals(md5, LeheApplication.settings.getContactsMd5());
		// A new contact changes the book, which is then sent.
		contact("小明", "13912345678", "xiao ming");
		contacts();
		// Any new row changes the hash; the book is then uploaded and both hashes agree.
		assertTrue(Host.until(() -> !md5.equals(LeheApplication.settings.getContactsMd5())));
		assertEquals(LeheApplication.settings.getContactsMd5(), user().md5);
	}

	@Test
	public void ownNumberIsBoundAfterItsChecks() throws Exception {
		contact("阿杰", "15012345678", "a jie");
		ContactsActivity activity = contacts();
		// Declining the upload leaves the bind dialog as the next prompt.
		press(R.string.contacts_upload_title, DialogInterface.BUTTON_NEGATIVE);
		// The first visit asks for the number.
		press(R.string.contacts_number_dialog_title, DialogInterface.BUTTON_POSITIVE);
		answer("");
		toasted(R.string.contacts_number_empty);
		Button bind = (Button) activity.findViewById(R.id.butnBindNumber);
		bind.performClick();
		// Ten digits, one short of a mobile number.
		answer("1501234567");
		toasted(R.string.contacts_number_illege);
		String phone = newPhone();
		// Offline the bind fails, and the number isn't kept as bound.
		ConnectivityManager network = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network info the app sees itself as offline; online is kept to restore it
		// below.
		shadowOf(network).setActiveNetworkInfo(null);
		bind.performClick();
		answer(phone);
		assertTrue(Host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("手机号绑定失败")));
		// The button shows the dialog title until a number is bound, then the number itself.
		assertEquals(str(R.string.contacts_number_dialog_title), bind.getText().toString());
		assertTrue(android.text.TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber()));
		shadowOf(network).setActiveNetworkInfo(online);
		bind.performClick();
		answer(phone);
		toasted(R.string.contacts_number_bind_succeed);
		assertEquals(phone, bind.getText().toString());
		assertEquals(phone, user().phone);
		// Binding also sends the address book.
		assertTrue(Host.until(() -> LeheApplication.settings.getContactsMd5() != null));
		assertEquals(LeheApplication.settings.getContactsMd5(), user().md5);
	}

	@Test
	public void contactsAreInvitedOneOrAllBySms() throws Exception {
		String ming = newPhone();
		contact("小明", ming, "xiao ming");
		contact("小红", newPhone(), "xiao hong");
		ContactsActivity activity = contacts();
		press(R.string.contacts_upload_title, DialogInterface.BUTTON_POSITIVE);
		// Without a number of their own the user binds one first; the invite follows.
		Button invite = (Button) row(activity, "小明").findViewById(R.id.ivInvite);
		assertEquals(str(R.string.contacts_invite), invite.getText().toString());
		// No phone is stored yet, so this click first shows the number dialog that answer fills
		// in.
		invite.performClick();
		String phone = newPhone();
		answer(phone);
		toasted(R.string.contacts_invite_succeed);
		assertEquals(str(R.string.contacts_invite_again), invite.getText().toString());
		// Invited contacts are stored keyed by their number.
		assertTrue(new VendorDatabase(activity).getInvitedContacts().containsKey(ming));
		assertEquals(phone, user().phone);
		// "Invite all" asks first, then sends one SMS to all the numbers.
		ShadowToast.reset();
		// The invite-all row's button opens a confirmation titled like the row.
		row(activity, str(R.string.contacts_invite_all_name)).findViewById(R.id.ivInvite).performClick();
		press(R.string.contacts_invite_all_name, DialogInterface.BUTTON_POSITIVE);
		toasted(R.string.contacts_invite_succeed);
		// The next visit shows the contact invited on their own row as invited.
		ContactsActivity again = contacts();
		// The invited state is read back from storage on a new screen, not kept from the earlier
		// one.
		assertEquals(str(R.string.contacts_invite_again), text(row(again, "小明"), R.id.ivInvite));
		assertEquals(str(R.string.contacts_invite), text(row(again, "小红"), R.id.ivInvite));
	}

	@Test
	public void ownAvatarIsCroppedUploadedAndShown() throws Exception {
		contact("阿杰", "15012345678", "a jie");
		Activity shake = Host.launch().get();
		Navigator.openContacts(shake);
		ActivityController<ContactsActivity> screen = Robolectric
				.buildActivity(ContactsActivity.class, shadowOf(shake).getNextStartedActivity()).setup();
		ContactsActivity activity = screen.get();
		press(R.string.contacts_upload_title, DialogInterface.BUTTON_NEGATIVE);
		activity.findViewById(R.id.ivProtrait).performClick();
		// Item 1 of the avatar menu is the one that starts an ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery hands back a photo.
		File photo = new File(activity.getCacheDir(), "face.png");
		// A plain 320x240 single-colour image saved as PNG is what the pick returns.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffc89678);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Paused while the crop screen is in front, so the resume below plays as a return to the
		// list.
		screen.pause();
		CropImageActivity crop = open(activity, CropImageActivity.class);
		assertEquals(5, crop.cameraCategory);
		assertEquals(140, crop.uploadSize);
		assertTrue(crop.getIntent().getBooleanExtra("EXTRA_CROPIMAGE_DETECTFACES", false));
		// The right button is pressed only once a crop highlight exists.
		assertTrue(Host.until(() -> crop.cropHelper.cropHighlight != null));
		crop.findViewById(R.id.butnRight).performClick();
		assertTrue(Host.until(crop::isFinishing));
		String avatar = user().avatarUrl;
		// The uploaded avatar's URL ends up both on the backend and in the local settings.
		assertTrue(avatar, avatar.contains("/uploads/"));
		assertEquals(avatar, LeheApplication.settings.avatarUrl);
		// Back on the list, the header shows the uploaded avatar.
		screen.resume();
		ImageView view = (ImageView) activity.findViewById(R.id.ivProtrait);
		assertTrue(Host.until(() -> view.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void numbersAreCheckedDeduplicatedAndMergedWithFriends() throws Exception {
		// The 0086 prefix and the dashes are stripped, leaving eleven digits.
		assertEquals("13912345678", PhoneUtils.normalizePhone("0086 139-1234-5678"));
		for (String ok : new String[] { "13912345678", "14512345678", "15012345678", "18612345678" })
			assertTrue(ok, PhoneUtils.isValidPhone(ok));
		// Rejected in turn: empty, prefix 129, ten digits, twelve digits, and a number starting
		// 010.
		for (String bad : new String[] { "", "12912345678", "1391234567", "139123456789", "01012345678" })
			assertFalse(bad, PhoneUtils.isValidPhone(bad));
		contact("阿杰", "15012345678", "a jie");
		ContactsActivity activity = contacts();
		ContentValues b = values("小明", "3"), c = values("明明", "3"), f = values("小明", "1");
		// values() gives every row the same phone, so of 小明 and 明明 only the first survives.
		assertEquals(List.of(b), activity.removeDuplicates(new ArrayList<>(List.of(b, c))));
		// With every contact a friend there is no one to invite.
		ItemList friends = new ItemList();
		friends.add(f);
		// The friend row replaces the contact with the same number, and no invite-all row is
		// added.
		assertEquals(List.of(f), activity.mergeContacts(new ArrayList<>(List.of(b)), friends));
	}

	static ContentValues values(String name, String type) {
		// Every row gets the phone 13912345678 and its name as sort key, so rows built here differ
		// only by name and view type.
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("phone", "13912345678");
		row.put("sort_key", name);
		row.put("view_type", type);
		return row;
	}
}
