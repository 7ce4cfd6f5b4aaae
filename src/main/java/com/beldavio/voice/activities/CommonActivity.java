/*
 * Shows one paged list whose rows, header and title depend on the NoticeType passed in the
 * launching intent, defaulting to NOTICE. onCreate reads the intent extras, builds the adapter
 * subclass for that type with this activity as its paging listener, sets up the MoreListView,
 * shows a loading dialog and calls loadList. The callbacks onRefreshed, onLoadedMore and onLoad
 * then fill the list, switch between the list and the empty-state views, and dismiss the dialog.
 * Every method branches on listType and casts the adapter to the subclass for that type, so the
 * two must stay in step.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.NoticeType;
import com.beldavio.voice.R;
import com.beldavio.voice.list.MoreListView;
import com.beldavio.voice.list.adapter.BaseListAdapter;
import com.beldavio.voice.list.adapter.FootPrintAdapter;
import com.beldavio.voice.list.adapter.FriendVendorAdapter;
import com.beldavio.voice.list.adapter.MessageListAdapter;
import com.beldavio.voice.list.adapter.NoticeListAdapter;
import com.beldavio.voice.list.adapter.VendorCommentAdapter;
import com.beldavio.voice.listener.LoadType;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.listener.PagingListener;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.FindTask;
import com.beldavio.voice.utils.ActivityNavigator;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.views.MagicButton;

import java.util.Collection;

public class CommonActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PagingListener, MagicItemClickListener {
	private MoreListView listView;
	BaseListAdapter adapter;
	private VoiceInfo vendor;
	private String friendUuid, friendName, friendPhone;
	private Button backButton;
	LoadingDialogHelper loadingHelper;
	
	private TextView titleView;
	private MagicButton magicButton = null;
	
	/**
	 * Stays NOTICE when the intent carries no type extra, which makes onCreate create a
	 * MessageListAdapter.
	 */
	NoticeType listType = NoticeType.NOTICE;
	
	/**
	 * Passed unchanged to ActivityNavigator.navigate on each magic item click.
	 */
	private int magicItemType = 3;

	/**
	 * Resets the adapter's items and the list's load-more state, then asks the adapter to refresh
	 * with the arguments its type needs.
	 */
	private void loadList() {
		try{
			adapter.clearItems();
			this.listView.prepareForLoadMore();
			try {
				// Each cast must match the adapter that onCreate created for the same listType.
				// FOOTPRINT and WWW_COMMENT read the uid from EXTRA_VENDOR, so a missing vendor
				// throws here and is only logged.
				if(listType == NoticeType.FOOTPRINT){
					((FootPrintAdapter)adapter).refresh(vendor.getUid());
				}else if(listType == NoticeType.FRIEND_FAVORITE){
					((FriendVendorAdapter)adapter).refresh(this.friendUuid, this.friendName, this.friendPhone);
				}else if(listType == NoticeType.FRIEND_NEWS){
					((NoticeListAdapter)adapter).refresh(this.friendUuid);
				}else if(listType == NoticeType.WWW_COMMENT){
					((VendorCommentAdapter)adapter).refresh(vendor.getUid());
				}else{
					((MessageListAdapter)adapter).refresh();
				}
			} catch (Exception e) {
				CommonUtils.logError(e);
				e.printStackTrace();
			}
		}catch(Exception e){
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoad(String message, LoadType type) {
		try{
			if (type == LoadType.REFRESH)
				this.listView.onRefreshComplete(false, null, message, null);
			else
				this.listView.onLoadMoreComplete(false, null, message);
			loadingHelper.dismissDialog();
		}catch(Exception e){
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}

	@Override
	public final void onRefreshed(Collection result) {
		try {
			// Opening the NOTICE list clears the stored notice count and cancels the notification
			// posted under this id.
			if (this.listType == NoticeType.NOTICE){
				NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				LeheApplication.setNoticeCount(0);
				notificationManager.cancel(10000001);
			}
			// The last string is the text the list shows once there is nothing more to load.
			this.listView.onRefreshComplete(true, result, null, getString(R.string.pull_to_loadmore_nomore_search));
			this.loadingHelper.dismissDialog();
			// A null or empty result hides the list and shows tvNoMessage. layoutTitleDesc is
			// shown only for the non-NOTICE types, because onCreate hides the whole title area for
			// NOTICE.
			if(result == null || result.size()<=0){
				this.findViewById(R.id.tvNoMessage).setVisibility(View.VISIBLE);
				if(this.listType != NoticeType.NOTICE){
					this.findViewById(R.id.layoutTitleDesc).setVisibility(View.VISIBLE);
				}
				this.listView.setVisibility(View.GONE);
			}else{
				this.findViewById(R.id.tvNoMessage).setVisibility(View.GONE);
				this.findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadedMore(Collection result) {
		try {
			// After any load-more the list is made visible and the title description hidden, even
			// when the result is empty.
			this.listView.onLoadMoreComplete(true, result, null);
			this.listView.setVisibility(View.VISIBLE);
			this.findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
			this.loadingHelper.dismissDialog();
		} catch (Exception e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butnSearch:
			// Reloads the list from scratch, clearing the rows already loaded.
			this.loadList();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common);
		
		this.loadingHelper = new LoadingDialogHelper(this);
		// This local shadows the field. When it is null the field keeps NOTICE, and the chain
		// below falls through to MessageListAdapter, so the adapter and the type still agree.
		NoticeType listType = (NoticeType)this.getIntent().getSerializableExtra("EXTRA_COMMON_ACTIVITY_TYPE");
		if(listType != null){
			this.listType = listType;
		}
		// Each extra may be null. FRIEND_FAVORITE and FRIEND_NEWS format friendName into their
		// header and page title.
		this.vendor  = (VoiceInfo)this.getIntent().getSerializableExtra("EXTRA_VENDOR");
		this.friendUuid = getIntent().getStringExtra("EXTRA_FRIEND_UUID");
		this.friendName = getIntent().getStringExtra("EXTRA_FRIEND_NAME");
		this.friendPhone = getIntent().getStringExtra("EXTRA_FRIEND_PHONE");
		
		try{
			if(listType == NoticeType.FOOTPRINT){
				this.adapter = new FootPrintAdapter(this,this);
			}else if(listType == NoticeType.FRIEND_FAVORITE){
				this.adapter = new FriendVendorAdapter(this, this);
			}else if(listType  == NoticeType.FRIEND_NEWS){
				this.adapter = new NoticeListAdapter(this,this);
			}else if(listType  == NoticeType.WWW_COMMENT){
				this.adapter = new VendorCommentAdapter(this,this);
			}else{
				this.adapter = new MessageListAdapter(this, this);
			}
		}catch(Exception e){
			CommonUtils.logError(e);
			e.printStackTrace();
		}
		
		try {
			this.listView = (MoreListView)this.findViewById(R.id.listView);
			// A NOTICE list gets no footer margin and no header title. Every other type gets a
			// header text matching the page title set at the end of onCreate.
			if(this.listType != NoticeType.NOTICE){
				this.listView.setFooterBottomMargin(AppConstants.defaultRadius);
				if(this.listType == NoticeType.FOOTPRINT){
					CommonUtils.addListTitleById(this, this.listView, R.string.header_title_footprint);
				}else if (this.listType == NoticeType.FRIEND_FAVORITE) {
					CommonUtils.addListTitle(this, this.listView, getString(
							R.string.header_title_friend_favourite,
							this.friendName));
				} else if (this.listType == NoticeType.FRIEND_NEWS) {
					CommonUtils.addListTitle(
							this,
							this.listView,
							getString(R.string.header_title_friend_news,
									this.friendName));
				}else if(this.listType == NoticeType.WWW_COMMENT){
					CommonUtils.addListTitleById(this, this.listView, R.string.header_title_www_comment);
				}
			}
			this.listView.setFooterBackground(R.drawable.selector_content_bottom);
			this.listView.setLoadMoreListener(new CommonListLoadMoreListener(this));
			this.listView.setOnItemClickListener(this);
			this.listView.setAdapter(this.adapter);
			// The list stays hidden until onRefreshed receives a non-empty result.
			this.listView.setVisibility(View.GONE);
			
			this.adapter.setListView(this.listView);
			loadingHelper.showDialog(R.string.loading);
		} catch (Exception e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
		// Runs even if the setup above failed, since loadList catches and logs its own exceptions.
		this.loadList();
		
		try {
			this.magicButton = (MagicButton) this.findViewById(R.id.butnMagic);
			// The magic button is shown only for NOTICE, and its clicks arrive in
			// onMagicItemClick.
			if(this.listType == NoticeType.NOTICE){
				this.magicButton.setVisibility(View.VISIBLE);
				this.magicButton.setListener(this);
			}else{
				this.magicButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
		
		if (this.listType == NoticeType.NOTICE) {
			this.findViewById(R.id.layoutTitle).setVisibility(View.GONE);
			this.findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
		} else {
			// Non-NOTICE screens get a back button wired to CommonCloseClickListener.
			this.backButton = (Button) this.findViewById(R.id.butnLeft);
			this.backButton.setVisibility(View.VISIBLE);
			this.backButton.setText(R.string.header_butn_back);
			this.backButton
					.setOnClickListener(new CommonCloseClickListener(this));

			this.titleView = (TextView) this.findViewById(R.id.tvPageTitle);
			if (this.listType == NoticeType.FOOTPRINT) {
				this.titleView.setText(R.string.header_title_footprint);
			} else if (this.listType == NoticeType.FRIEND_FAVORITE) {
				this.titleView.setText(getString(
						R.string.header_title_friend_favourite,
						this.friendName));
			} else if (this.listType == NoticeType.FRIEND_NEWS) {
				this.titleView.setText(getString(
						R.string.header_title_friend_news, this.friendName));
			}
			else if(this.listType == NoticeType.WWW_COMMENT){
				this.titleView.setText(R.string.header_title_www_comment);
			}
		}

	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		try{
			// Only the FOOTPRINT adapter has image loads to cancel; the other branches do nothing.
			if(this.listType == NoticeType.FOOTPRINT){
				((FootPrintAdapter)(this.adapter)).cancelImageLoads();
			}else if(this.listType == NoticeType.FRIEND_FAVORITE){
				;
			}else if(this.listType == NoticeType.FRIEND_NEWS){
				;
			}else if(this.listType == NoticeType.WWW_COMMENT){
				;
			}
		}catch(Exception e){
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try{
			// The types that received a header title in onCreate subtract one from the position.
			// The NOTICE branch at the end uses the position as it is.
			if (this.listType == NoticeType.FOOTPRINT) {
				ContactInfo friend = (ContactInfo) ((FootPrintAdapter) this.adapter)
						.getItem(position - 1);
				if(friend != null){
					Navigator.openFriend(this, friend.getFriendUuid(),
							friend.getFriendName(), friend.getFriendPhone(), friend.getAvatarUrl());
				}
			} else if (this.listType == NoticeType.FRIEND_FAVORITE) {
				VoiceInfo vendor = (VoiceInfo) ((FriendVendorAdapter) this.adapter)
						.getItem(position - 1);
				// Opens the vendor with mode 2 and -1 as the last argument.
				Navigator.openShakeVendor(this, vendor, 2, -1);
			} else if (this.listType == NoticeType.FRIEND_NEWS) {
				Article notice = (Article) ((NoticeListAdapter) this.adapter)
						.getItem(position - 1);
				// This dialog helper is new and handed to GetVendorCallback; it is separate from
				// the activity's loadingHelper field.
				LoadingDialogHelper loadingHelper = new LoadingDialogHelper(
						this);
				// 后台线程获取VendorInfo
				new FindTask(this, new GetVendorCallback(this, loadingHelper))
						.execute(notice.vendorId);
			}else if(this.listType == NoticeType.WWW_COMMENT){
				// Tapping a comment row does nothing.
				;
			}else {
				Article notice = (Article) ((MessageListAdapter) this.adapter)
						.getItem(position);
				// Type 11 opens nothing; the other types pick the target screen below.
				if(notice != null && notice.getType() != 11){
					VoiceInfo vendor = notice.getVendor();
					if(notice.getType() == 6){
						// For type 6, the ask screen is opened for the notice's vendor together
						// with the friend's uuid, name and phone.
						Navigator.openAskVendor(this, vendor, notice.getFriendUuid(), notice.getFriendName(), notice.getFriendPhone());
					}else if(notice.getType() == 7 || notice.getType() == 8 || notice.getType() == 9 || notice.getType() == 10){
						Navigator.openNoticeDetail(this, notice);
					}else if(notice.getType() == 13){
						// no action for this type
					}else if(notice.getType() == 5){
						// For type 5, the friend is opened only when a phone is present, and an
						// empty avatar URL is passed.
						if(!TextUtils.isEmpty(notice.getFriendPhone())){
							Navigator.openFriend(this, notice.getFriendUuid(), notice.getFriendName(), notice.getFriendPhone(), "");
						}
					}else{
						// Types 2 and 12 open the vendor with mode 2; every other type left over
						// uses mode 9.
						Navigator.openShakeVendor(this, vendor, notice.getType() == 2 || notice.getType() == 12?2:9, 
								notice.getFriendUuid(), notice.getFriendName(), notice.getFriendPhone(), -1);
					}
				}
			}
		}catch(Exception e){
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onMagicItemClick(View clickView) {
		try {
			// The tag of the clicked view must be a MagicItem; any other tag throws a
			// ClassCastException, which is logged.
			MagicItem magicItem = (MagicItem) clickView.getTag();
			ActivityNavigator.navigate(this, magicItem ,magicItemType);
		} catch (Exception e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause(){
		// Clears the shared static flag on ShakeActivity before pausing, then ends the statistics
		// session that onResume starts.
		ShakeActivity.locationRefreshEnabled = false;
		super.onPause();
		StatisticsHelper.endSession(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Each resume opens a statistics session that the next onPause closes.
		StatisticsHelper.startSession(this);
	}
}
