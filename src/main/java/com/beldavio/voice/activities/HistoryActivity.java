/*
 * Shows the user's favourite and shaken vendors as two pages of a HorizontalPager, page 0 for
 * favourites and page 1 for shake history, each backed by a VendorListAdapter over a list held in
 * LeheApplication. checkId records the selected tab; startClickAnim compares it with prevCheckId
 * and, when they differ, slides a tab indicator, can move the pager, and refreshes the visible
 * page. Item clicks open a vendor, first fetching it with FindTask when ShopCacheHelper says it
 * needs downloading, and long clicks offer a delete dialog. The magic button forwards its tagged
 * item to ActivityNavigator.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.list.adapter.VendorListAdapter;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.FindTask;
import com.beldavio.voice.utils.ActivityNavigator;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.ShopCacheHelper;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.views.HorizontalPager;
import com.beldavio.voice.views.IndexListener;
import com.beldavio.voice.views.MagicButton;

public class HistoryActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		MagicItemClickListener {

	private ListView favouriteList;
	private ListView shakeList;

	private TextView favouriteEmptyText;
	private TextView shakeEmptyText;
	
	
	private MagicButton magicButton = null;
	
	/**
	 * Starts on the favourites tab; prevCheckId copies checkId, which works because checkId is
	 * declared and initialised first, so a first startClickAnim on the same tab only logs.
	 */
	int checkId = R.id.butnFavourite;
	int prevCheckId = this.checkId;
	 
	HorizontalPager pager;
	VendorListAdapter favouriteAdapter;
	VendorListAdapter shakeAdapter;
	
    int vendorType = 0;
    
    TextView favouriteButton;
    TextView shakeButton;
    /**
     * Raised in startClickAnim and cleared only by finishAnimation.
     */
    boolean animating = false;
    
	TextView currentAnimView = null;
	TextView previousAnimView = null;
	private final IndexListener pagerListener = new HistoryTabListener(this);
	/**
	 * Notifies only the adapter of the page being shown and toggles its empty text by its item
	 * count, so the other page is not updated until it is current; exceptions inside the try
	 * blocks are printed and swallowed.
	 */
	final void refreshCounts() {
		CommonUtils.logDebug("notifyDataSetChanged");
		
		if(pager.getCurrentPage() == 0 && favouriteAdapter != null) {
			try {
				favouriteAdapter.notifyDataSetChanged();
				
				if(favouriteAdapter.getCount()>0)
					favouriteEmptyText.setVisibility(View.GONE);
				else
					favouriteEmptyText.setVisibility(View.VISIBLE);					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if( pager.getCurrentPage() == 1 && shakeAdapter != null) {
			shakeAdapter.notifyDataSetChanged();
			
			try {
				if(shakeAdapter.getCount()>0)					
					shakeEmptyText.setVisibility(View.GONE);
				else
					shakeEmptyText.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Slides the tab indicator to the checked tab and optionally moves the pager along.
	static void startClickAnim(HistoryActivity activity, boolean movePager) {
		// Reselecting the current tab does nothing but log.
		if (activity.prevCheckId == activity.checkId) {
			CommonUtils.logDebug("startClickAnim same id, " + activity.prevCheckId);
		} else {
			// Marks an animation as running and stops the pager taking touches while the indicator
			// moves.
			activity.animating = true;
			activity.pager.touchEnabled = false;
			TextView leftAnimView = (TextView) activity.findViewById(R.id.butnAnim1);
			TextView rightAnimView = (TextView) activity.findViewById(R.id.butnAnim3);
			int toX;
			// Favourites slides the right indicator one of its own widths to the left (toX -1);
			// shake slides the left one a width to the right (toX 1); any other id leaves toX at 0
			// and both anim view fields as they were.
			if (activity.checkId == R.id.butnFavourite) {
				activity.currentAnimView = rightAnimView;
				activity.previousAnimView = leftAnimView;
				toX = -1;
			} else if (activity.checkId == R.id.butnShake) {
				activity.currentAnimView = leftAnimView;
				activity.previousAnimView = rightAnimView;
				toX = 1;
			} else {
				toX = 0;
			}
			CommonUtils.logDebug("mPrevCheckId, " + activity.prevCheckId);
			CommonUtils.logDebug("mCheckId, " + activity.checkId);
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			// Fill-after keeps the indicator at its end position once the 200 ms slide ends
			// instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(200L);
			animation.setAnimationListener(new HistoryAnimationListener(activity));
			activity.currentAnimView.startAnimation(animation);
			// HistoryTabColorUpdater runs after 100 ms, halfway through the slide.
			new Handler().postDelayed(new HistoryTabColorUpdater(activity), 100L);
			if (movePager) {
				// Maps the tab to its page: shake is page 1, anything else page 0.
				int page = activity.checkId != R.id.butnFavourite
						&& activity.checkId == R.id.butnShake ? 1 : 0;
				activity.pager.scrollToScreen(page, true);
				activity.refreshCounts();
			}
			// The visible page is refreshed whether or not the pager was moved.
			activity.refreshCounts();
		}
	}

	static void finishAnimation(HistoryActivity activity) {
		activity.animating = false;
	}

	/**
	 * Passed unchanged to ActivityNavigator with every magic item click.
	 */
	private int magicType = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.history);
		
		
		
		favouriteButton = (TextView)findViewById(R.id.butnFavourite);
		shakeButton = (TextView)findViewById(R.id.butnShake);
		
		
		favouriteButton.setOnClickListener(new HistoryTabClickListener(this));
		shakeButton.setOnClickListener(new HistoryTabClickListener(this));
		
		pager = (HorizontalPager)findViewById(R.id.horizontal_pager);
		pager.setIndexListener(pagerListener);
		// Touch starts enabled; startClickAnim turns it off when a tab switch animates.
		pager.touchEnabled = true;

		View layoutNoFavourite = findViewById(R.id.layoutNoFavourite);
		View layoutNoShake = findViewById(R.id.layoutNoShake);
		
		favouriteEmptyText = (TextView) layoutNoFavourite
				.findViewById(R.id.tvNoMessage);
		shakeEmptyText = (TextView) layoutNoShake
				.findViewById(R.id.tvNoMessage);
		
		favouriteEmptyText.setText(R.string.no_favourite);
		shakeEmptyText.setText(R.string.no_shaked);


		favouriteList = (ListView) findViewById(R.id.listViewFavourite);
		CommonUtils.addListFooter(this, favouriteList);
		favouriteAdapter = new VendorListAdapter(this);
		// A null or empty shared list shows the empty message from the start.
		favouriteAdapter.setItems(LeheApplication.favouriteVendors);
		if (LeheApplication.favouriteVendors == null || LeheApplication.favouriteVendors.size() <= 0) {
			favouriteEmptyText.setVisibility(View.VISIBLE);
		}
		favouriteList.setAdapter(favouriteAdapter);
		favouriteList.setOnItemClickListener(this);
		favouriteList.setOnItemLongClickListener(this);

		shakeList = (ListView) findViewById(R.id.listViewShake);
		CommonUtils.addListFooter(this, shakeList);
		shakeAdapter = new VendorListAdapter(this);
		shakeAdapter.setItems(LeheApplication.shakedVendors);
		if (LeheApplication.shakedVendors == null || LeheApplication.shakedVendors.size() <= 0) {
			shakeEmptyText.setVisibility(View.VISIBLE);
		}
		shakeList.setAdapter(shakeAdapter);
		shakeList.setOnItemClickListener(this);
		shakeList.setOnItemLongClickListener(this);
		

		magicButton = (MagicButton)findViewById(R.id.butnMagic);
		magicButton.setListener(this);
	}
	


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			CommonUtils.logDebug("onItemClick");
			VoiceInfo vendor = null;
			if(checkId == R.id.butnFavourite) {
				// Positions at or past the adapter's count are ignored, so only rows backed by a
				// vendor open one.
				if (position >= favouriteAdapter.getCount())	return;				
				vendor = favouriteAdapter.getVendor(position);				
				// Vendor type 3 marks a vendor opened from favourites, 5 one opened from the shake
				// history.
				vendorType = 3;
			} else if (checkId == R.id.butnShake) {
				if (position >= shakeAdapter.getCount()) return;
				
				vendor = shakeAdapter.getVendor(position);
				vendorType = 5;
			}
			
			// Vendors the cache helper flags are first fetched by uid, with HistoryVendorCallback
			// receiving the result; others open at once with the tab's vendor type and -1.
			if (ShopCacheHelper.needsDownload(vendor)) {
				new FindTask(this, new HistoryVendorCallback(this))
						.execute(vendor.getUid());
			} else {
				Navigator.openShakeVendor(this, vendor,
						vendorType, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		try {
			
			// Same bounds check as onItemClick; out-of-range rows return false, leaving the long
			// click unconsumed.
			if (checkId == R.id.butnFavourite) {
				if (position >= favouriteAdapter.getCount())
					return false;
			} else if (checkId == R.id.butnShake) {
				if (position >= shakeAdapter.getCount())
					return false;
				
			}
			DialogHelper dialogHelper = new DialogHelper(R.string.delete_title);
			String items[] = { getString(R.string.delete) };
			// HistoryDeleteListener receives the position of the long-pressed row along with the
			// one-item delete dialog.
			dialogHelper.showListDialog(this, items, new HistoryDeleteListener(this, position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true consumes the long click, so the list does not also deliver it as an
		// ordinary click.
		return true;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		// The visible page's adapter is notified and its empty text rechecked each time the
		// activity resumes, before super.onResume.
		refreshCounts();
		super.onResume();
		StatisticsHelper.startSession(this);
	}

	@Override
	public void onMagicItemClick(View view) {
		final MagicItem item = (MagicItem)view.getTag();
		ActivityNavigator.navigate(this, item, magicType);
	}
}
