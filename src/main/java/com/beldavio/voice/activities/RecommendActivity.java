/*
 * Shows navigation categories as a paged grid of nine cells and, on a tap, zooms the cell to fill
 * the screen and lists the vendors for that category. In the normal mode onCreate fills pager
 * pages from the cached nav types. onClick puts a large copy of the tapped cell into the base
 * layout and animates it by the shared scale factors, and the back path reverses this through
 * restorePager and runReturnAnimation. When the intent carries a shake result, the pager, tabs and
 * magic button are hidden and that result's vendor list is loaded at once. The static state gates
 * taps and back presses while a transition runs.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.list.adapter.ShopViewHolder;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.listener.ShakeDetector;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.model.IconResources;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.SortableItem;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.SetByIdTask;
import com.beldavio.voice.utils.ActivityNavigator;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.FadeAnimations;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextFormatUtils;
import com.beldavio.voice.views.HorizontalPager;
import com.beldavio.voice.views.IndexListener;
import com.beldavio.voice.views.MagicButton;
import com.beldavio.voice.views.StrokeTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class RecommendActivity extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, MagicItemClickListener {

	// Static, so it outlives a single activity instance, and onCreate resets it to Min. onClick
	// sets Translating, and taps are ignored in Max or Translating.
	public static PanelState state = PanelState.Min;
	// Cells per pager page; onCreate looks up the cells column0 to column8 by resource name.
	private int columnCount = 9;
	// Grow factor for the tapped cell. It is just over three, so a cell of the three-by-three grid
	// ends up covering the whole base layout.
	private float scaleX = (float) 3.01;
	private float scaleY = (float) 3.01;
	// Key and target view for onCompletion; the fetch runs only once pendingView is non-null.
	String pendingUrl = "";
	private int categoryId = 0;
	HorizontalPager pager;
	RadioGroup tabs;
	MagicButton magicButton;
	ShakeDetector shakeDetector;
	// Non-null only in shake mode, where handleBack finishes the activity directly.
	FeedItem shakeResult;
	View pendingView;
	View titleLayout;
	private final IndexListener pagerListener = new RecommendScreenSwitchListener(this);
	private final RadioGroup.OnCheckedChangeListener tabCheckListener = new RecommendTabCheckListener(this);

	private int activityType = 1;

	private View createVendorView(VoiceInfo vendor) {
		if (vendor == null) {
			CommonUtils.logDebug("vendor is null");
			return null;
		}
		View view = getLayoutInflater().inflate(R.layout.item_vendor, null);
		ShopViewHolder viewHolder = new ShopViewHolder(view);
		try {
			viewHolder.nameView.setText(vendor.getTitle());
			// Recommend flag 1 shows the mark, coupon flag 1 the coupon badge, deal flag 1 the tuan
			// badge. An average price of 0 or less shows "?" and a distance of 0 or less hides the
			// distance.
			if (vendor.getRecommendFlag() == 1) {
				viewHolder.markView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.markView.setVisibility(View.GONE);
			}
			viewHolder.scoreBar.setRating(vendor.getRank());
			if (vendor.getAvgPrice() > 0) {
				viewHolder.avgView.setText(getString(R.string.avg_content,
						vendor.getAvgPrice()));
			} else {
				viewHolder.avgView.setText("?");
			}

			viewHolder.categoryView.setText(vendor.getCategoryName());

			// With no detail the address line is hidden; the same detail, possibly null, is still
			// passed to distanceToCurrent below.
			if (vendor.getDetail() != null) {
				viewHolder.addressView.setText(vendor.getDetail().getAddress());
			} else {
				viewHolder.addressView.setVisibility(View.GONE);
			}

			int distance = LocationUtils.distanceToCurrent(vendor.getDetail());
			if (distance > 0) {
				viewHolder.distanceView.setText(getString(R.string.distance,
						TextFormatUtils.formatDistance(this, distance)));
			} else {
				viewHolder.distanceView.setVisibility(View.GONE);
			}

			// The recommend text always shows here while the count row is hidden, though the
			// favourite and photo counts are still filled in.
			viewHolder.recommendLayout.setVisibility(View.VISIBLE);
			viewHolder.recommendView.setText(vendor.getRecommendDesc());
			viewHolder.countLayout.setVisibility(View.GONE);
			viewHolder.favouriteCountView.setText(String.valueOf(vendor.getFavouriteCount()));
			viewHolder.photoCountView.setText(String.valueOf(vendor.getPhotoCount()));
			if (vendor.getCouponFlag() == 1) {
				viewHolder.couponView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.couponView.setVisibility(View.GONE);
			}
			if (vendor.getDealFlag() == 1) {
				viewHolder.tuanView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tuanView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	final void runReturnAnimation() {
		// Marks the panel as moving, so onClick and handleBack ignore input until the state
		// changes again.
		RecommendActivity.state = PanelState.Translating;
		AbsoluteLayout baseLayout = getBaseLayout();
		LinearLayout scrollLayout = getScrollLayout();
		// onClick leaves the enlarged copy as the base layout's only child and gives it the
		// clicked cell's tag, so the first two fields are its row and column.
		View viewShot = baseLayout.getChildAt(0);
		String tag = viewShot.getTag().toString();
		int y = Integer.parseInt(tag.split(",")[0]);
		int x = Integer.parseInt(tag.split(",")[1]);
		int width = viewShot.getWidth();
		int height = viewShot.getHeight();
		int baseWidth = getBaseLayout().getWidth();
		int baseHeight = getBaseLayout().getHeight();
		// the layout size is not always divisible by 3, so later cells are shifted by the remainder
		int x_pad = 0;
		if (baseWidth % 3 == 1) {
			if (x != 0) {
				x_pad = 1;
			}
		} else if (baseWidth % 3 == 2) {
			if (x != 0 && x != 1) {
				x_pad = 2;
			}
		}
		int y_pad = 0;
		if (baseHeight % 3 == 1) {
			if (y != 0) {
				y_pad = 1;
			}
		} else if (baseHeight % 3 == 2) {
			if (y != 0 && y != 1) {
				y_pad = 2;
			}
		}
		// Must match the start point onClick used. E.g. row 1, column 2 in a 302-wide, 301-high
		// layout with 100×100 cells gives x 2*100+2 = 202 and y 1*100+1 = 101.
		int lastX = x * width + x_pad;
		int lastY = y * height + y_pad;

		// The vendor list is removed and hidden before the copy shrinks back.
		scrollLayout.removeAllViews();
		scrollLayout.setVisibility(View.GONE);

		// Mirror of the opening animation: it runs from the enlarged, shifted state back to normal
		// size at the cell's own position, over 400 ms instead of 600. fillAfter keeps the final
		// frame once it ends.
		ScaleAnimation openScale = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f);
		TranslateAnimation openTranslate = new TranslateAnimation(-lastX, 0, -lastY, 0);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(openScale);
		set.addAnimation(openTranslate);
		set.setDuration(400);
		set.setFillAfter(true);
		set.setAnimationListener(new RecommendCollapseAnimationListener(this, baseLayout, viewShot, scrollLayout));
		viewShot.startAnimation(set);
	}

	final void fetchVendorList(View view, String url) {
		SetByIdTask vendorTask = new SetByIdTask(this);
		// The string is a nav item key or a shake result's tag code, and categoryId goes along as
		// the second argument.
		vendorTask.setListener(new RecommendVendorLoadCallback(this, vendorTask, url, view));
		vendorTask.execute(url, categoryId);
	}

	/** Keeps only the pages next to the selected one visible. */
	static void updatePageVisibility(RecommendActivity activity, int index) {
		// Needs at least four pager children; any other index leaves visibility unchanged. E.g.
		// index 2 hides page 0 and shows pages 1 to 3.
		switch (index) {
			case 0:
				activity.pager.getChildAt(0).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(1).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(2).setVisibility(View.INVISIBLE);
				activity.pager.getChildAt(3).setVisibility(View.INVISIBLE);
				break;
			case 1:
				activity.pager.getChildAt(0).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(1).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(2).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(3).setVisibility(View.INVISIBLE);
				break;
			case 2:
				activity.pager.getChildAt(0).setVisibility(View.INVISIBLE);
				activity.pager.getChildAt(1).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(2).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(3).setVisibility(View.VISIBLE);
				break;
			case 3:
				activity.pager.getChildAt(0).setVisibility(View.INVISIBLE);
				activity.pager.getChildAt(1).setVisibility(View.INVISIBLE);
				activity.pager.getChildAt(2).setVisibility(View.VISIBLE);
				activity.pager.getChildAt(3).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/** Adds the vendor items to the layout one after another. */
	static void showVendors(RecommendActivity activity, LinearLayout layout, ArrayList list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				VoiceInfo vendor = (VoiceInfo) list.get(i);
				View view = activity.createVendorView(vendor);
				// Each item is posted 150 ms after the previous one, e.g. the fourth at 450 ms.
				// new Handler() binds to the calling thread's looper, so this must run on a looper
				// thread such as the UI thread.
				new Handler().postDelayed(new RecommendAddViewRunnable(activity, layout, view), i * 150);
				view.findViewById(R.id.layoutItem).setOnClickListener(new RecommendVendorClickListener(activity, vendor));
			}
		} else {
			CommonUtils.showShortToast(activity, R.string.shake_shakers_vendors_zero);
		}
	}

	private void restorePager(boolean effect) {
		pager.setVisibility(View.VISIBLE);
		// Shake detection is turned off whenever the grid comes back; enableShake turns it on
		// again.
		if (shakeDetector != null) {
			shakeDetector.disable();
		}
		LinearLayout scrollLayout = getScrollLayout();

		// With effect, the vendor list fades out over 300 ms and RecommendFadeOutListener takes
		// over. Without it, the collapse animation starts at once.
		if (effect) {
			Animation fadeOutAnimation = FadeAnimations.fadeOut(300);
			fadeOutAnimation
					.setAnimationListener(new RecommendFadeOutListener(this));
			scrollLayout.startAnimation(fadeOutAnimation);
		} else {
			runReturnAnimation();
		}
	}

	final AbsoluteLayout getBaseLayout() {
		return (AbsoluteLayout) findViewById(R.id.baseLayout);
	}

	private LinearLayout getScrollLayout() {
		return (LinearLayout) findViewById(R.id.scrollLayout);
	}

	// The list's title bar starts hidden; shake mode in onCreate makes it visible.
	private View createVendorListView() {
		View view = getLayoutInflater().inflate(R.layout.vendor_list, null);
		titleLayout = view.findViewById(R.id.layoutTitle);
		titleLayout.setVisibility(View.GONE);
		// Must come after titleLayout is assigned, since setupTitleButtons finds the buttons
		// through it.
		setupTitleButtons();
		return view;
	}

	private void setupTitleButtons() {
		Button leftButton = (Button) titleLayout.findViewById(R.id.butnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.header_butn_back);
		leftButton.setOnClickListener(new RecommendBackListener(this));

		Button rightButton = (Button) titleLayout.findViewById(R.id.butnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.header_butn_tochange);
		rightButton.setOnClickListener(new RecommendRefreshListener(this));
	}

	static void enableShake(RecommendActivity activity) {
		if (activity.shakeDetector != null) {
			activity.shakeDetector.enable();
		}
	}

	final boolean handleBack() {
		// Shake mode finishes at once. While a transition runs nothing happens and false is
		// returned; false is also returned when a visible vendor list starts fading back to the
		// grid. Otherwise, including when reading the scroll layout throws, the activity finishes
		// and true is returned.
		if (shakeResult != null) {
			finish();
		} else if (state == PanelState.Translating) {
			return false;
		} else {
			try {
				LinearLayout scrollLayout = getScrollLayout();
				if (scrollLayout.getVisibility() == View.VISIBLE) {
					restorePager(true);
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}

		return true;
	}

	static void restorePagerWithoutEffect(RecommendActivity activity) {
		activity.restorePager(false);
	}

	@Override
	public void onClick(View view) {
		CommonUtils.logDebugWithTag("ANIM", "onClick");
		// Without a usable selected location the tap only shows a toast, and the state stays as it
		// was.
		if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
			CommonUtils.showShortToast(this, R.string.search_no_location);
			return;
		}

		if (state == PanelState.Max || state == PanelState.Translating) {
			return;
		}
		// Taps and pager swipes stay blocked for the opening animation.
		state = PanelState.Translating;
		pager.touchEnabled = false;
		AbsoluteLayout baseLayout = getBaseLayout();
		LinearLayout scrollLayout = getScrollLayout();
		// The tag holds row, then column, then the fields appended in onCreate: item key, image index
		// and title. Parse order must match that append order; the title comes last and whole,
		// commas and all.
		String[] parts = view.getTag().toString().split(",", 5);
		int y = Integer.parseInt(parts[0]);
		int x = Integer.parseInt(parts[1]);
		String url = parts[2];
		String title = parts[4];
		int picIndex = Integer.parseInt(parts[3]);
		int baseWidth = getBaseLayout().getWidth();
		int baseHeight = getBaseLayout().getHeight();
		int x_win = 0, x_pad = 0;
		// x_win widens the copy by one pixel for leading columns and x_pad shifts later ones, as
		// runReturnAnimation does. E.g. with width 301 and 100-wide cells, column 0 gets a copy
		// 101 wide at x 0, and column 2 one 100 wide at x 201.
		if (baseWidth % 3 == 1) {
			if (x == 0) {
				x_win = 1;
				x_pad = 0;
			} else {
				x_win = 0;
				x_pad = 1;
			}
		} else if (baseWidth % 3 == 2) {
			if (x == 0 || x == 1) {
				x_win = 1;
				x_pad = 0;
			} else {
				x_win = 0;
				x_pad = 2;
			}
		}
		int y_win = 0, y_pad = 0;
		if (baseHeight % 3 == 1) {
			if (y == 0) {
				y_win = 1;
				y_pad = 0;
			} else {
				y_win = 0;
				y_pad = 1;
			}
		} else if (baseHeight % 3 == 2) {
			if (y == 0 || y == 1) {
				y_win = 1;
				y_pad = 0;
			} else {
				y_win = 0;
				y_pad = 2;
			}
		}
		int width = view.getWidth();
		int height = view.getHeight();

		int lastX = x * width + x_pad;
		int lastY = y * height + y_pad;
		// The copy uses the full-size picture for the cell's image index, while the grid cells use
		// the small one.
		int resId = IconResources.getPicResId(this, picIndex);
		StrokeTextView copy = new StrokeTextView(this);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width + x_win, height + y_win, lastX, lastY);

		copy.setBackgroundResource(resId);
		copy.setLayoutParams(params);
		copy.setTag(view.getTag());
		// Clearing the base layout first keeps the copy at child 0, where runReturnAnimation looks
		// for it. The base layout's own tag records the image index.
		baseLayout.removeAllViews();
		baseLayout.setVisibility(View.VISIBLE);
		baseLayout.addView(copy);
		baseLayout.setTag(String.valueOf(picIndex));

		// The vendor list is only built here; the switch-in listener receives it together with the
		// key and the title.
		View vendorList = createVendorListView();
		scrollLayout.removeAllViews();

		// ScaleAnimation without a pivot scales about the copy's top-left. Moving it by -lastX,
		// -lastY at the same time brings that corner to the base layout's corner as it grows over
		// 600 ms, and fillAfter holds it there.
		ScaleAnimation openScale = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY);
		TranslateAnimation openTranslate = new TranslateAnimation(0, -lastX, 0, -lastY);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(openScale);
		set.addAnimation(openTranslate);
		set.setDuration(600);
		set.setFillAfter(true);
		set.setAnimationListener(new RecommendSwitchInListener(this, scrollLayout, vendorList, url, title));
		tabs.setVisibility(View.GONE);
		magicButton.setVisibility(View.GONE);
		copy.startAnimation(set);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// When playback ends, vendors for the pending view and key are fetched, if a view is
		// pending.
		if (pendingView != null) {
			fetchVendorList(pendingView, pendingUrl);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		// Resets the static state, which may still hold a value from an earlier instance.
		state = PanelState.Min;
		// The detector starts disabled. onResume starts it, onPause releases it, and enableShake
		// turns it on.
		shakeDetector = new ShakeDetector(this, this);
		shakeDetector.disable();
		try {
			Serializable shakeData = getIntent().getSerializableExtra(
					"EXTRA_SHAKERS");
			// No shake data means the normal grid mode; otherwise the intent's shake result is
			// shown straight away.
			if (shakeData == null) {
				pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
				pager.setIndexListener(pagerListener);
				pager.touchEnabled = true;
				View pageView = null;
				tabs = (RadioGroup) findViewById(R.id.tabs);
				tabs.setOnCheckedChangeListener(tabCheckListener);
				magicButton = (MagicButton) findViewById(R.id.butnMagic);
				magicButton.setListener(this);
				magicButton.enableMask();

				List<SortableItem> items = CommonTypeCache.getInstance(this).navTypes;
				for (int i = 0; i < items.size(); i++) {
					SortableItem item = items.get(i);
					// Item i goes to cell i % 9 of page i / 9, and a new page is inflated at each
					// cell 0.
					int cell = i % columnCount;
					if (cell == 0) {
						pageView = getLayoutInflater().inflate(
								R.layout.recommend_page, null);
					}
					int resId = IconResources.getPicSmallResId(this,
							item.getImageIndex());
					StrokeTextView textView = (StrokeTextView) pageView
							.findViewById(getResources().getIdentifier(
									new StringBuilder("column").append(cell)
											.toString(), "id", getPackageName()));
					// Appends key, image index and title to the cell's layout tag, which must
					// already hold row and column; onClick splits the fields in this order.
					textView.setTag(new StringBuilder(textView.getTag()
							.toString()).append(",").append(item.getKey())
							.append(",").append(item.getImageIndex()).append(",")
							.append(item.getTitle()).toString());
					textView.setBackgroundResource(resId);
					textView.setOnClickListener(this);
					textView.setText(item.getTitle());
					// A page joins the pager only when its ninth cell is filled, so e.g. 30 items
					// give 3 pages and the last 3 items get no page.
					if (cell == columnCount - 1) {
						pager.addView(pageView);
					}
				}
				// Matches updatePageVisibility for index 0, with only pages 0 and 1 visible at
				// start, so at least four pages are expected here.
				pager.getChildAt(2).setVisibility(View.INVISIBLE);
				pager.getChildAt(3).setVisibility(View.INVISIBLE);
			} else {
				shakeResult = (FeedItem) shakeData;
				pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
				tabs = (RadioGroup) findViewById(R.id.tabs);
				magicButton = (MagicButton) findViewById(R.id.butnMagic);

				pager.setVisibility(View.GONE);
				tabs.setVisibility(View.GONE);
				magicButton.setVisibility(View.GONE);

				// -1 means no background was passed, and a random picture index is used instead.
				int background = getIntent().getIntExtra("EXTRA_VENDOR_BACKGROUND", -1);

				int resId = IconResources.getPicResId(this,
						background == -1 ? CommonUtils.randomIndex(8)
								: background);

				LinearLayout scrollLayout = getScrollLayout();
				View shopList = createVendorListView();
				TextView titleView = (TextView) shopList
						.findViewById(R.id.tvPageTitle);
				titleView.setText(shakeResult.getHolidayTagName());
				fetchVendorList(shopList, shakeResult.getHolidayTagCode());
				scrollLayout.setBackgroundResource(resId);
				scrollLayout.addView(shopList);
				scrollLayout.setVisibility(View.VISIBLE);
				// Unlike the grid mode, the list's title bar is shown here, carrying the shake
				// result's tag name.
				titleLayout.setVisibility(View.VISIBLE);
				setupTitleButtons();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		ShakeActivity.locationRefreshEnabled = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMagicItemClick(View view) {
		MagicItem item = (MagicItem) view.getTag();
		ActivityNavigator.navigate(this, item, activityType);
	}

	@Override
	protected void onPause() {
		if (shakeDetector != null) {
			shakeDetector.release();
		}

		StatisticsHelper.endSession(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (shakeDetector != null) {
			shakeDetector.start();
		}
		StatisticsHelper.startSession(this);
		super.onResume();
	}
}
