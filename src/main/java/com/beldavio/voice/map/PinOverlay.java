/*
 * Draws one marker icon for one map point, using pin_shopplace unless another drawable id is
 * given, and leaves taps to other handlers.
 */
package com.beldavio.voice.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.beldavio.voice.R;

/**
 * 地图标注浮层
 */
public final class PinOverlay extends Overlay {

	private int iconRes = 0;
	private GeoPoint point;
	public PinOverlay(GeoPoint point)
	{
		this.iconRes = R.drawable.pin_shopplace;
		this.point = point;
	}
	public PinOverlay(GeoPoint point,int iconRes)
	{
		this.iconRes = iconRes;
		this.point = point;
	}
	@Override	
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		
	     //创建绘制图纸 		
        if (canvas == null) {
              canvas = new Canvas();
        }
        
        //向图纸上绘制指定的图标
        Projection projection = mapView.getProjection();
        Point p = new Point();
        projection.toPixels(point, p);			
        
        // The icon is drawn with its bottom centre on the point. For example, a 40x60 icon at
        // pixel (200,300) is drawn from (180,240).
        Bitmap icon = BitmapFactory.decodeResource(mapView.getResources(),iconRes);
        //绘制图标的左上位置
        canvas.drawBitmap(icon, p.x - (icon.getWidth()/2), p.y - icon.getHeight(), new Paint());
		
        super.draw(canvas, mapView, shadow);
	}

    // 触摸处理
    @Override
     public final boolean onTap(GeoPoint point, MapView mapView) {

      // Returning false reports the tap as not handled, so it passes on to other overlays and the
      // map.
      return false;
    }
}
