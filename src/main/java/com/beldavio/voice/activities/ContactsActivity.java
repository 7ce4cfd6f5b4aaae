/*
 * Shows the friend list, built by merging app friends with phone contacts, under a header and
 * beside a letter index. onCreate draws the cached friends at once and starts an asynchronous
 * contacts query through ContactsQueryHandler. syncContacts hashes contactList, uploads it through
 * ReplaceTask when the hash has changed and otherwise loads the friends through LoadAllTask, whose
 * callback merges and redraws again. Binding a number runs through bindContact and a dialog, and a
 * picked or taken avatar photo goes from onActivityResult to the crop screen.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RequestType;
import com.beldavio.voice.list.adapter.ContactViewHolder;
import com.beldavio.voice.list.adapter.ContactsAdapter;
import com.beldavio.voice.model.ItemList;
import com.beldavio.voice.task.LoadAllTask;
import com.beldavio.voice.task.ReplaceTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.ImageLoader;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Md5Helper;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.ViewTypeComparator;
import com.beldavio.voice.views.TextListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 饭友: the app friends (view_type "1") and the phone's contacts (view_type "3", with an "invite
 * all" row of type "2") in one list grouped by letter, under a header with the user's own avatar
 * and bound number.
 */
public class ContactsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView listView;
	ContactsAdapter adapter;
	TextView overlayText;
	/**
	 * Runs hideOverlayRunnable. onDestroy removes the runnable, so a pending hide never reaches
	 * views after the screen has closed.
	 */
	final Handler handler = new Handler();
	final Runnable hideOverlayRunnable = new HideOverlayRunnable(this);
	/**
	 * Receives the letter of each tapped index view from onClick.
	 */
	private final TextListener letterListener = new ContactsLetterListener(this);
	Button bindNumberButton;
	ImageView avatarView;
	final ImageLoader imageLoader = new ImageLoader();
	LoadingDialogHelper loadingDialog;
	/**
	 * Phone contacts as ContentValues with name, phone and sort_key. The list starts empty, so the
	 * merge in onCreate shows friends only.
	 */
	ArrayList contactList = new ArrayList();
	/**
	 * Friends from the server. ContactsFriendsLoadCallback replaces this list as a whole.
	 */
	ItemList appContacts = new ItemList();
	/**
	 * Hash of the address book being uploaded. ContactsUploadCallback writes it to the settings
	 * only after the upload succeeds.
	 */
	String contactsMd5;
	/**
	 * Read when camera request 103 returns, so it must be set before the camera is opened, or
	 * getAbsolutePath throws inside the caught block.
	 */
	File cameraFile;
	/**
	 * Dialog type for the next bind. The header button resets it to NORMAL.
	 */
	public RequestType bindMode = RequestType.NORMAL;

	/** A new adapter rebuilds the letter index for the rows. */
	static void updateFriendList(ContactsActivity activity, ArrayList list) {
		activity.adapter = new ContactsAdapter(activity, activity, list);
		activity.listView.setAdapter(activity.adapter);
	}

	/** Keeps the first row of each phone number. */
	final ArrayList removeDuplicates(ArrayList list) {
		ArrayList result = new ArrayList();
		HashSet phones = new HashSet();
		for (int i = 0; i < list.size(); i++) {
			// HashSet.add returns false for a phone seen before, so later rows with the same
			// number are dropped. For example, rows with phones A, B, A keep only the first two,
			// in their original order.
			if (phones.add(((ContentValues) list.get(i)).getAsString("phone"))) {
				result.add(list.get(i));
			}
		}
		return result;
	}

	/**
	 * Friends first, then the contacts who are not friends, headed by an "invite all" row whose
	 * phone lists their numbers. ViewTypeComparator orders by type, then by sort key.
	 */
	final ArrayList mergeContacts(ArrayList contacts, ItemList friends) {
		// The friends are copied into a new list, so sorting the result leaves the ItemList's own
		// order untouched.
		ArrayList list = new ArrayList(friends);
		HashSet friendPhones = new HashSet();
		for (int i = 0; i < friends.size(); i++) {
			friendPhones.add(((ContentValues) friends.get(i)).getAsString("phone"));
		}
		StringBuilder others = new StringBuilder();
		for (int i = 0; i < contacts.size(); i++) {
			ContentValues contact = (ContentValues) contacts.get(i);
			// Matching is by exact phone string, so the same number written in two formats keeps
			// both rows.
			if (!friendPhones.contains(contact.getAsString("phone"))) {
				list.add(contact);
				// Numbers are joined with commas and no leading comma. For example, non-friend
				// phones 111 and 222 give the phone "111,222".
				others.append(others.length() > 0 ? "," : "").append(contact.getAsString("phone"));
			}
		}
		// With no contacts left outside the friends, no invite row is added.
		if (others.length() > 0) {
			ContentValues all = new ContentValues();
			// Type "2" places this row between the friends of type "1" and the contacts of type
			// "3" once the list is sorted by type.
			all.put("view_type", "2");
			all.put("sort_key", "");
			all.put("name", getString(R.string.contacts_invite_all_name));
			all.put("phone", others.toString());
			list.add(all);
		}
		Collections.sort(list, new ViewTypeComparator());
		return list;
	}

	/**
	 * Uploads the address book when its md5 differs from the one kept after the last upload;
	 * ContactsUploadCallback keeps the new md5 and calls this again, which then loads the friends.
	 */
	final void syncContacts() {
		try {
			// Only name and phone go into the JSON, so a change to a contact's sort key alone
			// gives the same md5 and causes no upload.
			JSONArray book = new JSONArray();
			for (int i = 0; i < contactList.size(); i++) {
				ContentValues contact = (ContentValues) contactList.get(i);
				book.put(new JSONObject().put("name", contact.getAsString("name"))
						.put("phone", contact.getAsString("phone")));
			}
			// The hash is taken over the JSON text, so reordering the same contacts also changes
			// it.
			String md5 = Md5Helper.getInstance().digestString(book.toString());
			if (md5.equals(LeheApplication.settings.getContactsMd5())) {
				// After a successful upload the callback stores this md5 and calls again. This
				// branch is then taken, so the upload does not repeat and the friends load
				// instead.
				new LoadAllTask(this, new ContactsFriendsLoadCallback(this)).execute();
			} else {
				contactsMd5 = md5;
				new ReplaceTask(this, new ContactsUploadCallback(this)).execute(md5, book.toString());
			}
		} catch (Exception e) {
			CommonUtils.logError(e);
		}
	}

	/** The address book leaves the phone only after the user agrees. */
	final void confirmUpload() {
		DialogHelper.showAlert(this, new ContactsDialogClickListener(this),
				R.string.contacts_upload_title, R.string.contacts_upload_msg);
	}

	/** Asks for the user's own number; with a row holder its invite follows the binding. */
	public final void bindContact(ContactViewHolder holder, RequestType type) {
		DialogHelper helper = new DialogHelper();
		// The same helper goes to the listener, so the listener reads the number typed into this
		// dialog.
		helper.showBindDialog(type, this, new ContactsBindNumberListener(this, helper, holder));
	}

	/**
	 * Shows the bound number, or the dialog title as a prompt when no number is saved. The friends
	 * load calls this after it may have updated the number.
	 */
	final void updateBindButton() {
		String phone = LeheApplication.settings.getPhoneNumber();
		if (TextUtils.isEmpty(phone)) {
			bindNumberButton.setText(R.string.contacts_number_dialog_title);
		} else {
			bindNumberButton.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		// Any other click comes from a letter view of the index, whose text is "#" or a letter
		// from A to Z.
		if (v == bindNumberButton) {
			bindMode = RequestType.NORMAL;
			bindContact(null, bindMode);
		} else {
			letterListener.onTextResult(((TextView) v).getText().toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only friend rows open a profile; the header row has no item.
		ContentValues values = (ContentValues) parent.getItemAtPosition(position);
		if (values != null && "1".equals(values.getAsString("view_type"))) {
			Navigator.openFriend(this, values.getAsString("uuid"), values.getAsString("name"),
					values.getAsString("phone"), values.getAsString("avatar_url"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		listView = (ListView) findViewById(R.id.listView);
		overlayText = (TextView) findViewById(R.id.tvOverlay);
		// The header is list position 0, hence the + 1 in ContactsLetterListener.
		View header = getLayoutInflater().inflate(R.layout.contacts_header, null);
		avatarView = (ImageView) header.findViewById(R.id.ivProtrait);
		avatarView.setOnClickListener(new ContactsPickClickListener(this));
		bindNumberButton = (Button) header.findViewById(R.id.butnBindNumber);
		bindNumberButton.setOnClickListener(this);
		listView.addHeaderView(header);
		listView.setOnItemClickListener(this);
		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.layoutIndex);
		// Each letter gets height 0 and weight 1, so the 27 letters share the index column's
		// height equally.
		for (char letter : "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()) {
			TextView letterView = new TextView(this);
			letterView.setText(String.valueOf(letter));
			letterView.setOnClickListener(this);
			indexLayout.addView(letterView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
		}

		// The friends saved by the last load show until the server answers.
		appContacts.addAll(LeheApplication.shakeFriends);
		updateFriendList(this, mergeContacts(contactList, appContacts));
		updateBindButton();
		// The dialog stays up until ContactsFriendsLoadCallback reports success or failure.
		loadingDialog = new LoadingDialogHelper(this);
		loadingDialog.showDialog(R.string.loading);
		// Token 0 and a null cookie. The rows come back with id, display name, number and sort
		// key, ordered by sort_key.
		new ContactsQueryHandler(this, getContentResolver()).startQuery(0, null, Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key" },
				null, null, "sort_key");

		// On the first visit (settings column firstFriends) the user is asked to bind a number.
		if (LeheApplication.settings.isFirstFriendsVisit()) {
			LeheApplication.settings.setFirstFriendsVisit(false);
			DialogHelper.showAlert(this, new ContactsBindDialogListener(this, true),
					R.string.contacts_number_dialog_title, R.string.contacts_number_dialog_desc);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera (103) writes cameraFile and the gallery (102) returns a uri; either photo is
		// cropped as the avatar, category 5.
		try {
			if (requestCode == 103 && resultCode == RESULT_OK) {
				Navigator.openCropImage(this, 5, null, null, cameraFile.getAbsolutePath());
			} else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
				// A uri without an authority is used as a plain file path. A content uri is
				// resolved to its file path through the media DATA column.
				Uri uri = data.getData();
				String path = uri.getPath();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					cursor.moveToFirst();
					path = cursor.getString(0);
					cursor.close();
				}
				Navigator.openCropImage(this, 5, null, null, path);
			}
		} catch (Exception e) {
			CommonUtils.logError(e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An avatar uploaded from the crop screen is in the settings by the time this returns.
		imageLoader.display(LeheApplication.settings.avatarUrl, R.drawable.selector_butn_avatar,
				avatarView, 15, 0);
	}

	@Override
	protected void onDestroy() {
		// Saves the number, avatar and address book md5 kept in the settings.
		CommonUtils.saveSettings(this);
		handler.removeCallbacks(hideOverlayRunnable);
		// Stops the image loads this screen still has pending.
		imageLoader.cancel();
		super.onDestroy();
	}
}
