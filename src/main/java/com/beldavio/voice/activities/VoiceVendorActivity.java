/*
 * Shows a list of vendors from a voice search that arrives in the intent, and lets the user shake
 * for a new list. onCreate reads the ResultGroup and mode extras, finishes when the list is
 * missing, picks a background and builds one inflated row per vendor, each handed to an
 * AnimateInViewRunnable after a staggered delay. The activity is passed to ShakeDetector both as
 * context and as its OnCompletionListener. onCompletion starts searchVendors through a
 * ListSaveTask, whose callback can redraw the rows via refreshVendors. The detector is started in
 * onResume and released in onPause. While CommonUtils.isFirstListOpen is true, shaking is disabled
 * at creation and the back key is ignored.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.ShakeDetector;
import com.beldavio.voice.list.adapter.ShopViewHolder;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.IconResources;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.ListSaveTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextFormatUtils;
import com.beldavio.voice.utils.TextHighlighter;

import java.util.List;

public class VoiceVendorActivity 
	extends Activity
	implements 
		OnCompletionListener 
{
	
	/**
	 * showVendors removes every child except the one at index 0 before drawing new rows.
	 */
	LinearLayout vendorListLayout;
	/**
	 * Besides the rows, supplies the title and category for the keyword view and the keyword that
	 * onCompletion searches again.
	 */
	ResultGroup vendorList;	
	private List vendors;
	private TextView keywordView;
	/**
	 * Read from EXTRA_MODE with a default of 1. Mode 1 hides the keyword view, and the value is
	 * forwarded to every search.
	 */
	private int mode;
	
	private View baseView;
	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	
	/**
	 * Background picture index. -1 means none was passed, in which case onCreate picks one with
	 * randomIndex(8).
	 */
	int background = -1;
	
	/**
	 * Created in onCreate; it is disabled on first open, started in onResume, released in onPause
	 * and re-enabled through enableShake.
	 */
	private ShakeDetector shakeDetector;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // 常规步骤初始化Activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_vendor);
        
        // 初始化传感器控制模块
        shakeDetector = new ShakeDetector(this, this);
        // On first open, the sensor is disabled and the guide overlay is shown; the overlay view
        // is handed to its own click listener.
        if (CommonUtils.isFirstListOpen(this)) {
        	// 禁止重新摇动，关闭传感器
        	shakeDetector.disable();
        	// 是否第一次使用显示标识
	        final View rookieView = findViewById(R.id.layoutRookie);
	        rookieView.setVisibility(View.VISIBLE);
	        rookieView.setOnClickListener(new RookieHideClickListener(this, rookieView));
        }
        
        // 读取传入的商家列表和模式
        vendorList = (ResultGroup) getIntent().getSerializableExtra("EXTRA_VENDOR_LIST");
        mode = getIntent().getIntExtra("EXTRA_MODE", 1);
        // Without the list extra, the activity finishes and returns before any view is touched.
        if (vendorList == null) {
            CommonUtils.logDebug("vv is null.");
            finish();
            return;
        }
       
        vendors = vendorList.getItems();
        // An empty or null item list also calls finish, but setup continues; showVendors then
        // shows the shake_shakers_vendors_failed toast and draws no rows.
        if (vendors == null || vendors.size() <= 0) {
            CommonUtils.logDebug("list is null.");
            finish();
        }
        
        // 初始化语音界面主体base所有元素
        baseView = findViewById(R.id.baseLayout);
        vendorListLayout = (LinearLayout) findViewById(R.id.listLayout);
        keywordView = (TextView) findViewById(R.id.tvKeyword);
        if (mode == 1) {
        	// 此模式下不显示关键词
        	keywordView.setVisibility(View.GONE);
        } else {        	
	        keywordView.setText(vendorList.getTitle());// 填充关键字内容
	        TextHighlighter.highlightKeywords(keywordView, vendorList.getCategoryName());
        }
        
        background = getIntent().getIntExtra("EXTRA_VENDOR_BACKGROUND", -1);
        // For example, with no extra the value is -1, so a random index replaces it before the
        // resource lookup.
        if (background == -1) {
        	background = CommonUtils.randomIndex(8);// 设置背景图为随机替换
        }
        int resId = IconResources.getPicResId(this, background);
        baseView.setBackgroundResource(resId);
        showVendors(vendors);// 显示vendors中的所有商家列表
        
        // 标题栏按钮
        leftButton = (Button) findViewById(R.id.butnLeft);
        leftButton.setVisibility(View.VISIBLE);// 后退按钮显示为可见
        leftButton.setText(R.string.header_butn_back);
        leftButton.setOnClickListener(new FinishClickListener(this));// 点击事件
        titleView = (TextView) findViewById(R.id.tvPageTitle);
        titleView.setText(R.string.header_title_voice);

        rightButton = (Button) findViewById(R.id.butnRight);
        rightButton.setVisibility(View.VISIBLE);// 重新换列表按钮显示为可见
        rightButton.setText(R.string.header_butn_tochange);
        rightButton.setOnClickListener(new RefreshVendorClickListener(this));// 替换列表
    }
	
	// 显示base的所有商家列表信息
	private void showVendors(List items) {
    	if (items == null || items.size() <= 0) {
    		CommonUtils.showShortToast(this, R.string.shake_shakers_vendors_failed);
    		return;
    	}
    	
		try {
			// 清空之前的列表（保留第一项）
			int count = vendorListLayout.getChildCount();
			// Counting down keeps removals from shifting the indices still to visit, and stopping
			// above 0 keeps the first child. With 4 children, it removes 3, then 2, then 1.
			for (int i = count - 1; i >  0; i--) {
				vendorListLayout.removeViewAt(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		View view;
		VoiceInfo vendor;
		for (int i = 0; i < items.size(); i++) {
			vendor = (VoiceInfo) items.get(i);
			view = createVendorView(vendor);// 按信息创建视图
			
			// 延时i * 150毫秒出现第i项商家
			Handler h = new Handler();
			h.postDelayed(new AnimateInViewRunnable(this, view), 
						i * 150);
			
			// 点击列表某项
			View linkLayout = view.findViewById(R.id.layoutItem);
			linkLayout.setOnClickListener(new VoiceVendorClickListener(this, vendor));
		}
	}

	// 供同包的回调刷新列表
	static void refreshVendors(VoiceVendorActivity activity, List items) {
		activity.showVendors(items);
	}
    
	// 搜索商家
	public final void searchVendors(String keyword) {
		// Each call replaces the public searchTask with a new task. The task gets the search
		// params from settings, the keyword and the current mode.
		searchTask = new ListSaveTask(this, new VoiceVendorSearchCallback(this));
	    searchTask.execute(LeheApplication.settings.getSearchParams(this), keyword, mode);
	}
	
	public ListSaveTask searchTask = null;
	
	// 创建被推荐到的商家元素信息（布局项目）
	private View createVendorView(VoiceInfo vendor){
    	View view = null;
    	if (vendor == null) {
    		CommonUtils.logDebug("vendor is null");
    		return view;
    	}
    	
		LayoutInflater inflate = getLayoutInflater();
		// Inflated with no parent, so the row is not attached to any layout by this method.
		view = inflate.inflate(R.layout.item_vendor, null);// 商家信息布局
    	ShopViewHolder holder = new ShopViewHolder(view);
		
		try {
			// The cast expects itemLayout's params to be LinearLayout params. Margins are
			// defaultRadius on the left, right and bottom, and zero on top. Any exception while
			// filling the row is printed, and the partly filled view is still returned.
			LinearLayout.LayoutParams params = (LayoutParams) holder.itemLayout.getLayoutParams();
			params.setMargins(AppConstants.defaultRadius, 0,
					AppConstants.defaultRadius, AppConstants.defaultRadius);
			holder.itemLayout.setLayoutParams(params);
			
			// 初始化item_vendor.xml中各个参数
			// 设置标题
			holder.nameView.setText(vendor.getTitle());
			
			// 设置标识
			if (vendor.getRecommendFlag() == 1) {
				holder.markView.setVisibility(View.VISIBLE);
			} else {
				holder.markView.setVisibility(View.GONE);
			}
			// 设置分值
			holder.scoreBar.setRating(vendor.getRank());// 设置星级数目
			// For example, an average price of 0 or below shows "?" instead of the formatted
			// avg_content text.
			if (vendor.getAvgPrice() > 0) {
				// 设置人均
				holder.avgView.setText(getString(R.string.avg_content, vendor.getAvgPrice()));
			} else {
				holder.avgView.setText("?");
			}
	        // 设置类型
	        holder.categoryView.setText(vendor.getCategoryName());
	        // 设置地址
	        if (vendor.getDetail() != null) {
	        	holder.addressView.setText(vendor.getDetail().getAddress());
	        } else {
	        	// 若地址没有则不显示（隐藏）
	        	holder.addressView.setVisibility(View.GONE);
	        }
			// 设置距离
			final int distance = LocationUtils.distanceToCurrent(vendor.getDetail());
			if (distance > 0) {
				holder.distanceView.setText(getString(R.string.distance, 
						TextFormatUtils.formatDistance(this, distance)));
			} else {
				holder.distanceView.setVisibility(View.GONE);
			}
	        
			
	        // 设置推荐语
			holder.recommendLayout.setVisibility(View.VISIBLE);
			holder.recommendView.setText(vendor.getRecommendDesc());
	        // 隐藏关注数
			holder.countLayout.setVisibility(View.GONE);
			holder.favouriteCountView.setText(String.valueOf(vendor.getFavouriteCount()));
			holder.photoCountView.setText(String.valueOf(vendor.getPhotoCount()));
	        
			// 设置优惠券
			if (vendor.getCouponFlag() == 1) {
				holder.couponView.setVisibility(View.VISIBLE);
			} else {
				holder.couponView.setVisibility(View.GONE);
			}
	        
			if (vendor.getDealFlag() == 1) {
				holder.tuanView.setVisibility(View.VISIBLE);
			} else {
				holder.tuanView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
    
    // 重新启用摇动检测
	public final void enableShake() {
        shakeDetector.enable();
	}
	
	// 新手引导显示时屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Returning false while the first-open guide applies keeps the back key from reaching the
		// default handling in super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CommonUtils.isFirstListOpen(this)) {
				return false;// 新手引导时不能因为误触而后退
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	// 页面暂停时
	@Override
	protected void onPause() {
		super.onPause();
		
		// The stats session ends and the sensor is released on every pause, mirroring onResume.
		StatisticsHelper.endSession(this);
		// 禁止摇动，关闭传感器
		shakeDetector.release();
	}
	
	// 页面恢复时
	@Override
	protected void onResume() {
		super.onResume();
		
		// Paired with onPause: the stats session and the sensor start again on every resume.
		StatisticsHelper.startSession(this);
		// 允许摇动，启用传感器
		shakeDetector.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
       // Without a valid selected location, only a toast appears and no search starts. Otherwise
       // the list's own keyword is searched again with the current mode.
       if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
            CommonUtils.showShortToast(this, R.string.search_no_location);
        } else {
            searchVendors(vendorList.getKeyword());
        }
	}
}
