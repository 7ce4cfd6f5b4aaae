/*
 * Draws a circle around a fixed map point, as an outline with a translucent fill, and then lets
 * the base Overlay draw. The circle is drawn only when the constructor got a positive radius. A
 * null center draws nothing.
 */
package com.beldavio.voice.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

public final class AccuracyCircleOverlay extends Overlay {

	GeoPoint center;
	boolean showCircle = false;
	int radius = 0;
	
	public AccuracyCircleOverlay(GeoPoint center,int radius)
	{
		this.center = center;
		this.radius = radius;
		if(this.radius>0)
			showCircle = true;
	}
	
	@Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		 
		 if(center == null){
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
				 projection.toPixels(center, p);
				 
				 double tmp = 23- mapView.getZoomLevel();
				 int area = (int) projection.metersToEquatorPixels(radius);
				 
				 
				 // The drawn diameter is the sum of two terms: the projection's pixel size for
				 // radius, and radius*480/(2^(23-zoom)*10). For example, radius 100 at zoom 18
				 // gives 48000/320 = 150 plus the projected pixels. Half of that sum is passed as
				 // the circle's radius.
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
		         // setAlpha replaces the alpha byte of the color set just above, so the fill is
		         // drawn with alpha 50.
		         pro.setAlpha(50);
		         canvas.drawCircle(p.x, p.y, area/2, pro);

		}
	    
	    super.draw(canvas, mapView, shadow);
	}

}
