/*
 * Extends the map view with buttons stacked down its left edge. It reports zoom-level changes and
 * long-press positions to a MapListener, and passes touches through a gesture detector before the
 * map handles them. Each button's y offset is the current marginBottom, which grows as buttons are
 * added, so addLocationButton and addZoomButtons stack in the order they are called. Zoom changes
 * are detected after each draw, not from gestures or button clicks.
 */
package com.beldavio.voice.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.MapListener;
import com.beldavio.voice.utils.CommonUtils;

public class LeheMapView extends MapView implements GestureDetector.OnGestureListener{
    private Context context;
    
    /**检查比例尺变化事件**/
    private int lastZoomLevel;
    
    /**事件监听**/
    MapListener listener;
    
    /**地图上的定位及放大缩小按钮**/
    private ImageView myLocationButton,zoomOutButton,zoomInButton;
    
    /**触摸锁定**/
    private boolean touchLocked = false;
    private GestureDetector gestureDetector = null;
    private String label = "";

    
    private int marginLeft = 14;
    private int marginBottom = 50;
    String mapLock = "MAP_LOCK";
   
    public LeheMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        lastZoomLevel = getZoomLevel();
        gestureDetector = new GestureDetector(this);
        
        // The context is cast to Activity, so this view needs an Activity context; any other
        // context throws ClassCastException. Both margins are converted from dp to pixels here.
        marginLeft = CommonUtils.dpToPx((Activity)context, 14);
        marginBottom = CommonUtils.dpToPx((Activity)context, 50);
    }
    public final void setListener(MapListener listener)
    {
        this.listener = listener;
    }
    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if(listener != null)  //缩放事件监听
        {
            int zoomLevel = getZoomLevel();
            // lastZoomLevel advances only while a listener is set. When a listener is attached
            // later, the first draw reports any change since the level last recorded.
            if(zoomLevel != lastZoomLevel)
            {
                lastZoomLevel = zoomLevel;
                listener.onMapStatusChanged(zoomLevel);
            }
        }
    }
    /**
     * 刷新按钮
     */
    public final void refreshButtons(){
    	// Removing and re-adding each button moves it to the end of the child list, so it is drawn
    	// above views added since. Buttons that were never created are skipped.
    	synchronized(mapLock)
    	{
    		if(myLocationButton != null){
            	removeView(myLocationButton);
            	addView(myLocationButton);
            }
            if(zoomOutButton != null){
            	removeView(zoomOutButton);
            	addView(zoomOutButton);
            }
            if(zoomInButton != null){
            	removeView(zoomInButton);
            	addView(zoomInButton);
            }
    	}
    }
    
    /**
     * 增加定位按钮
     */
    public final void addLocationButton()
    {
        // I'm Here按钮
        MapView.LayoutParams locationParams = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, marginLeft, marginBottom,Gravity.LEFT | Gravity.TOP);
        locationParams.mode = 1;
        
        myLocationButton = new ImageView(context);
        Resources resource = context.getResources();
        myLocationButton.setImageDrawable(resource.getDrawable(R.drawable.selector_butn_mylocation));
        myLocationButton.setId(1234567891);
        myLocationButton.setLayoutParams(locationParams);
        
        Bitmap b = BitmapFactory.decodeResource(resource, R.drawable.butn_mylocation);
        // Adding the icon height moves marginBottom down, so a button added afterwards lands
        // directly under this one.
        marginBottom = marginBottom + b.getHeight() ;
        
        myLocationButton.setOnClickListener(new MyLocationClickListener(LeheMapView.this));
        addView(myLocationButton);
    }
    
    /**
     * 增加缩放按钮
     */
    public final void addZoomButtons()
    {
    	try {
			
	        // 放大或缩小按钮
	        MapView.LayoutParams zoomOutParams = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, marginLeft, marginBottom,Gravity.LEFT | Gravity.TOP);
	        zoomOutParams.mode = 1;
	        zoomOutButton = new ImageView(context);
	        Resources resource = context.getResources();
	        zoomOutButton.setImageDrawable(resource.getDrawable(R.drawable.selector_butn_zoomout));
	        zoomOutButton.setId(1234567893);
	        zoomOutButton.setLayoutParams(zoomOutParams);
	        Bitmap b = BitmapFactory.decodeResource(resource, R.drawable.butn_zoomout);
	        marginBottom = marginBottom + b.getHeight() ;
	        addView(zoomOutButton);
	
	        // Zoom-in uses marginBottom after the zoom-out height was added, so it sits below
	        // zoom-out. Its own height is not added to the margin.
	        MapView.LayoutParams zoomInParams = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, marginLeft, marginBottom,Gravity.LEFT | Gravity.TOP);
	        zoomInParams.mode = 1;
	        zoomInButton = new ImageView(context);
	        zoomInButton.setImageDrawable(resource.getDrawable(R.drawable.selector_butn_zoomin));
	        zoomInButton.setId(1234567892);
	        zoomInButton.setLayoutParams(zoomInParams);
	        addView(zoomInButton);
	        
	        zoomOutButton.setOnClickListener(new ZoomOutClickListener(LeheMapView.this));        
	        zoomInButton.setOnClickListener(new ZoomInClickListener(LeheMapView.this));
	        
		}
		catch (Exception e) {
			// A failure here is only printed, and buttons added before it stay in the view.
			e.printStackTrace();
		}
    }
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	/**
	 * Converts the press position from view pixels to a GeoPoint and passes it to onMapClick, so a
	 * long press, not a tap, reports a map position.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		//获取到触屏点的GeoPoint
		GeoPoint point = this.getProjection().fromPixels((int)e.getX(), (int)e.getY());
		
		if(listener != null)
			listener.onMapClick(point);
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		//获取到触屏点的GeoPoint
		this.getProjection().fromPixels((int)event.getX(), (int)event.getY());
		
		// onTouchEvent ignores the detector's result, so returning true here does not keep the map
		// from handling the tap.
		return true;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = false;
        // While touchLocked is true, neither the detector nor the map sees the event, and false is
        // returned.
        if (!touchLocked) {
            gestureDetector.onTouchEvent(event);
            try {
                // An exception from the map's own touch handling is swallowed and leaves ret
                // false.
                ret = super.onTouchEvent(event);
            } catch (Exception e) {

            }
        }
        return ret;
    }
}
