/*
 * Draws the current position, read from LeheApplication.getGpsPoint() on every draw, as an icon
 * centred on that point, with an optional accuracy circle beneath it. Nothing is drawn while the
 * point is null. The circle uses the same size formula as AccuracyCircleOverlay and appears only
 * when showCircle has been set, which nothing in this class does.
 */
package com.beldavio.voice.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;

/**
 * 标识我的地理位置覆盖物浮层
 */
public final class LocationOverlay extends Overlay {

	boolean showCircle = false;
	int radius = 0;
	
	@Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		 
		 if(LeheApplication.getGpsPoint() == null){
			 return;
		 }
	     //创建绘制图纸 		
	      if (canvas == null) {
	            canvas = new Canvas();
	      }
		  if(showCircle) {
			     
				 //获取像素坐标
				 Projection projection = mapView.getProjection();
				 Point p = new Point();
				 projection.toPixels(LeheApplication.getGpsPoint(), p);
				 
				 double tmp = 23- mapView.getZoomLevel();
				 int area = (int) projection.metersToEquatorPixels(radius);
				 
				 
				 area = (int) (radius * 480 / ( Math.pow(2, tmp) * 10)) + area;
				 
				 //画圆
			     Paint pro = new Paint();
			     pro.setAntiAlias(true);
			     pro.setStrokeWidth(0.2f);
			     
			     pro.setColor(0xff6666ff);
			     pro.setStyle(Paint.Style.STROKE);
		         canvas.drawCircle(p.x, p.y, area/2, pro);
				 
				 //画填充圆
		         pro.setColor(0x186666ff);
		         pro.setStyle(Paint.Style.FILL);  
		         pro.setAlpha(50);
		         canvas.drawCircle(p.x, p.y, area/2, pro);

		}
		  
	     //向图纸上绘制指定的图标
	     Projection projection = mapView.getProjection();
	     Point point = projection.toPixels(LeheApplication.getGpsPoint(), null);
	     //绘制图标的左上位置
	     Bitmap icon = BitmapFactory.decodeResource(mapView.getResources(),R.drawable.ico_loction_dot);
	     // Subtracting half the width and half the height centres the icon. For example, a 20x20
	     // icon at pixel (100,150) is drawn from (90,140).
	     canvas.drawBitmap(icon, point.x - (icon.getWidth()/2), point.y - (icon.getHeight()/2), new Paint());
	    
	    super.draw(canvas, mapView, shadow);
	}

}
