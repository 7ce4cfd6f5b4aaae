/*
 * Shows a friend's profile page: the name, phone and avatar come from the launching intent, then a
 * GetTask fetches the rest by the friend's id, and FriendFetchCallback is handed this activity, a
 * loading dialog helper and the task. showFriendInfo reads the fetched ShareData from friendInfo
 * and fills three sections: up to vendorLimit favourite vendors, up to newsLimit news items, and
 * the taste, likeness and remark texts. When the id matches the device id the page runs in self
 * mode, which hides the chat button, comment arrow and taste section and attaches no click
 * listeners to them. Clicks on the comment row and the chat button reach onClick, which opens the
 * comment or ask-vendor screen through Navigator.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.list.adapter.CategoryHolder;
import com.beldavio.voice.list.adapter.TitleHolder;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.ShareData;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.GetTask;
import com.beldavio.voice.utils.BitmapUtils;
import com.beldavio.voice.utils.ImageLoader;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextHighlighter;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.ArrayList;

public class FriendActivity extends Activity implements View.OnClickListener {
	
	TextView tasteDesc;
	TextView tasteLike;
	View layoutComment;
	TextView commentDesc;
	private TextView friendNameView;
	TextView groupFriendRemark;
	TextView groupFavorite;
	TextView groupNews;
	ImageView portrait;
	private View vendorChatButton;
	
	private View layoutCommentArrow;
	private View layoutTaste;
	
	private Button backButton;
    private TextView pageTitle;
	
	LayoutInflater inflater;
	
	ShareData friendInfo;
	/**
	 * onCreate overwrites these identity values from the intent extras; Bundle.getString returns
	 * null for an absent key, so a missing extra leaves null here rather than the empty default.
	 */
	String friendUuid = "";
	String friendName = "";
	String friendPhone = "";
	private String friendAvatar = "";
	ImageLoader avatarLoader = null;
	/**
	 * True when the profile is the device's own; set once in onCreate and read there and by
	 * showFriendInfo when it decides whether vendor rows get a chat button.
	 */
	boolean isSelf = false;

	/**
	 * Caps on how many vendor and news rows showFriendInfo inflates; items beyond them in the
	 * fetched lists are not shown.
	 */
	int vendorLimit = 3;
	int newsLimit = 3;
	
	/**
	 * Builds a footer row whose text is the group_more string formatted with label; only the text
	 * view takes the click, and the view is inflated without a parent so the caller must add it to
	 * a layout.
	 */
	final View createMoreView(String label, View.OnClickListener listener) {
		View view = inflater.inflate(R.layout.group_more, null);
		TextView text = (TextView)view.findViewById(R.id.tvMoreContent);
		text.setText(getString(R.string.group_more, label));
		text.setOnClickListener(listener);
		return view;
	}

	// Fills the page with the loaded friend profile: favourite vendors, news and taste.
	static void showFriendInfo(FriendActivity activity) {
		// friendInfo must already be set when this runs, because every section below dereferences
		// it and its lists.
		activity.layoutComment.setVisibility(View.VISIBLE);
		activity.groupFriendRemark.setVisibility(View.VISIBLE);
		activity.groupFavorite.setVisibility(View.VISIBLE);
		activity.groupNews.setVisibility(View.VISIBLE);

		ArrayList vendors = activity.friendInfo.vendors;
		LinearLayout vendorLayout = (LinearLayout) activity.findViewById(R.id.layoutVendors);
		// Only the first vendorLimit entries are shown: with 5 vendors received and the limit of
		// 3, rows 0 to 2 are inflated.
		int vendorCount = Math.min(activity.vendorLimit, vendors.size());
		if (vendorCount > 0) {
			// hasMore compares the friend's total, parsed as a decimal integer, with the number of
			// vendors received, not with the rows shown: a total of 7 with 3 received gives true
			// and a 'more' row, while a total of 5 with 5 received gives false, so no 'more' row
			// follows the 3 rows shown.
			boolean hasMore = Integer.parseInt(activity.friendInfo.vendorCount) > vendors.size();
			for (int position = 0; position < vendorCount; position++) {
				View view = activity.inflater.inflate(R.layout.item_friend_vendor, null);
				VoiceInfo vendor = (VoiceInfo) vendors.get(position);
				CategoryHolder holder = new CategoryHolder(view);
				holder.nameText.setText(vendor.getTitle());
				holder.categoryText.setText(vendor.getCategoryName());
				holder.avgText.setText(activity.getString(R.string.avg_content,
						Integer.valueOf(vendor.getAvgPrice())));
				// Only vendors the friend checked in at more than 5 times get the chat row. On your
				// own profile the chat button is swapped for the arrow so you cannot chat from it.
				if (vendor.getCheckInCount() > 5) {
					holder.familiarImage.setVisibility(View.VISIBLE);
					holder.familiarText.setVisibility(View.VISIBLE);
					if (activity.isSelf) {
						holder.chatButton.setVisibility(View.GONE);
						holder.arrowView.setVisibility(View.VISIBLE);
					} else {
						holder.chatButton.setVisibility(View.VISIBLE);
						holder.chatButton.setOnClickListener(new VendorShareListener(activity, vendor));
						holder.arrowView.setVisibility(View.GONE);
					}
				} else {
					holder.familiarImage.setVisibility(View.GONE);
					holder.familiarText.setVisibility(View.GONE);
					holder.chatButton.setVisibility(View.GONE);
					holder.arrowView.setVisibility(View.VISIBLE);
				}
				holder.itemLayout.setOnClickListener(new VendorDetailListener(activity, vendor));
				// Backgrounds make the rows read as one grouped block: 3 rows with no 'more' row
				// get top, center, bottom; a single row is standalone, or top when a 'more' row
				// follows; and when hasMore is true the last row takes the center shape since the
				// 'more' row is added after it.
				if (position == 0 && position < vendorCount - 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (position == 0 && position == vendorCount - 1 && hasMore) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (position == 0 && position == vendorCount - 1 && !hasMore) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				} else if (position != vendorCount - 1 || hasMore) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
				}
				vendorLayout.addView(view);
			}
			if (hasMore) {
				vendorLayout.addView(activity.createMoreView(
						activity.getString(R.string.friend_vendor_more),
						new FriendFavoriteMoreListener(activity)));
			}
		} else {
			// With no vendors received the placeholder layout is shown instead, and no 'more' row
			// is added whatever the total says.
			activity.findViewById(R.id.layoutNoFavourite).setVisibility(View.VISIBLE);
		}

		ArrayList news = activity.friendInfo.news;
		LinearLayout newsLayout = (LinearLayout) activity.findViewById(R.id.layoutNews);
		// News repeats the vendor pattern with newsLimit, newsCount and the same background rules.
		int newsCount = Math.min(activity.newsLimit, news.size());
		if (newsCount > 0) {
			boolean hasMore = Integer.parseInt(activity.friendInfo.newsCount) > news.size();
			for (int position = 0; position < newsCount; position++) {
				View view = activity.inflater.inflate(R.layout.item_notice, null);
				Article notice = (Article) news.get(position);
				TitleHolder holder = new TitleHolder(view);
				holder.titleText.setText(notice.content);
				holder.dateText.setText(TextFormatUtils.formatTimeAgo(activity, notice.commitTime));
				holder.infoText.setVisibility(View.GONE);
				holder.arrowView.setVisibility(View.GONE);
				TextHighlighter.highlightHashtags(holder.titleText);
				// Types 2, 3, 4 and 12 pick an icon; any other type leaves iconRes at 0, and that
				// value is passed to decodeResource as it is.
				int iconRes = 0;
				if (notice.getType() == 2) {
					iconRes = R.drawable.ico_mes_favor;
				} else if (notice.getType() == 3) {
					iconRes = R.drawable.ico_mes_comment;
				} else if (notice.getType() == 4) {
					iconRes = R.drawable.ico_mes_group;
				} else if (notice.getType() == 12) {
					iconRes = R.drawable.ico_mes_photo;
				}
				holder.iconImage.setImageBitmap(BitmapUtils.decodeResource(activity, iconRes));
				holder.itemLayout.setOnClickListener(new VendorFetchClickListener(activity, notice));
				if (position == 0 && position < newsCount - 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (position == 0 && position == newsCount - 1 && hasMore) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (position == 0 && position == newsCount - 1 && !hasMore) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				} else if (position != newsCount - 1 || hasMore) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
				}
				newsLayout.addView(view);
			}
			if (hasMore) {
				newsLayout.addView(activity.createMoreView(
						activity.getString(R.string.friend_news_more),
						new FriendNewsMoreListener(activity)));
			}
		} else {
			activity.findViewById(R.id.layoutNoNews).setVisibility(View.VISIBLE);
		}

		ShareData info = activity.friendInfo;
		activity.groupFriendRemark.setText(activity.getString(R.string.friend_friend_remark, activity.friendName));
		// Headers combine the friend name from the intent with the totals exactly as the fetched
		// data holds them as strings.
		activity.groupFavorite.setText(activity.getString(R.string.friend_favorite, activity.friendName, info.vendorCount));
		activity.groupNews.setText(activity.getString(R.string.friend_news, activity.friendName, info.newsCount));
		// The fetched avatar URL replaces the one loaded from the intent in onCreate, but only
		// when the data carries a user.
		if (info.user != null) {
			activity.avatarLoader.display(info.user.avatarUrl, R.drawable.ico_default_user,
					activity.portrait, 15, 0);
		}
		// An empty taste or remark keeps whatever text the layout already holds, whereas alike is
		// always set, even when empty.
		if (!TextUtils.isEmpty(info.taste)) {
			activity.tasteDesc.setText(info.taste);
		}
		activity.tasteLike.setText(info.alike);
		if (!TextUtils.isEmpty(info.friendRemark)) {
			activity.commentDesc.setText(info.friendRemark);
		}
	}
	
	@Override
	public void onClick(View view) {
		// This listener is attached to the comment row and chat button only when the profile is
		// not the user's own.
		if (view.getId() == R.id.layoutComment) {
			Navigator.openComment(this, friendUuid);
		} else if (view.getId() == R.id.ibVendorChat) {
			// The first argument to openAskVendor is null here; the friend's id, name and phone
			// all come from the intent extras.
			Navigator.openAskVendor(this, null, friendUuid, friendName, friendPhone);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friend);
		inflater = LayoutInflater.from(this);
		avatarLoader = new ImageLoader();
		// getExtras() is dereferenced directly, so the activity must be started with extras.
		friendUuid = this.getIntent().getExtras().getString(
				"EXTRA_FRIEND_UUID");
		friendName = this.getIntent().getExtras().getString(
				"EXTRA_FRIEND_NAME");
		friendPhone = this.getIntent().getExtras().getString(
				"EXTRA_FRIEND_PHONE");
		friendAvatar = this.getIntent().getExtras().getString(
				"EXTRA_FRIEND_AVATAR");

		// Self mode is decided before the empty check, by a case-insensitive match of the friend
		// id against the device id.
		if (friendUuid != null
				&& friendUuid.equalsIgnoreCase(LeheApplication.deviceId)) {
			isSelf = true;
		}
		
		// Without an id nothing can be fetched, so the activity closes before any view is looked
		// up or the task is started.
		if(TextUtils.isEmpty(friendUuid)) {
			finish();
			return;
		}
		
		layoutComment = findViewById(R.id.layoutComment);
		layoutCommentArrow = findViewById(R.id.layoutCommentArrow);
		layoutTaste = findViewById(R.id.layoutTaste);
		tasteDesc = (TextView) findViewById(R.id.tvTasteDesc);
		tasteLike = (TextView) findViewById(R.id.tvTasteLike);
		commentDesc = (TextView) findViewById(R.id.tvCommentDesc);
		friendNameView = (TextView) findViewById(R.id.tvFriendName);
		vendorChatButton = findViewById(R.id.ibVendorChat);

		groupFriendRemark = (TextView) findViewById(R.id.tvGroupFriendRemark);
		groupFavorite = (TextView) findViewById(R.id.tvGroupFavorite);
		groupNews = (TextView) findViewById(R.id.tvGroupNews);
		
		portrait = (ImageView) findViewById(R.id.ivProtrait);
		// The intent's avatar is shown straight away, before the fetch finishes; showFriendInfo
		// may later replace it.
		avatarLoader.display(friendAvatar, R.drawable.ico_default_user,
				portrait, 15, 0);

		TextHighlighter.makeBold(groupFriendRemark);
		TextHighlighter.makeBold(groupFavorite);
		TextHighlighter.makeBold(groupNews);

		// In self mode the chat and comment views get no click listener, so onClick is never
		// reached for the user's own id.
		if (isSelf) {
			vendorChatButton.setVisibility(View.GONE);
			layoutCommentArrow.setVisibility(View.GONE);
			layoutTaste.setVisibility(View.GONE);
		} else {
			vendorChatButton.setOnClickListener(this);
			layoutComment.setOnClickListener(this);
		}

		friendNameView.setText(friendName);

		LoadingDialogHelper helper = new LoadingDialogHelper(this);
		// The fetch is started before the back button is wired; FriendFetchCallback receives this
		// activity, the loading helper and the task itself.
		GetTask task = new GetTask(this);
		task.setListener(new FriendFetchCallback(this, helper, task));
		task.execute(friendUuid);
		
        backButton = (Button) findViewById(R.id.butnLeft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.header_butn_back);
        backButton.setOnClickListener(new FriendCloseListener(this));
        
        pageTitle = (TextView) findViewById(R.id.tvPageTitle);
        pageTitle.setText(friendName);
	}

	@Override
	protected void onDestroy() {
		// Pending avatar loads are cancelled before the activity is torn down.
		if (avatarLoader != null) {
			avatarLoader.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Statistics sessions follow the visible lifetime: ended on pause and started again on
		// resume.
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
}
