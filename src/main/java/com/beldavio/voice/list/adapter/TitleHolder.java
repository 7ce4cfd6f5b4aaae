/*
 * Caches a title row's views: the title, info, date, icon, arrow and container. An adapter can
 * then bind the row without repeated lookups.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class TitleHolder {
   public TextView titleText;
   public TextView infoText;
   public TextView dateText;
   public View arrowView;
   public View itemLayout;
   public ImageView iconImage;

   public TitleHolder(View vRoot) {
      // An exception is printed and leaves later fields null. For example, a failed ImageView cast
      // on ivIco also leaves arrowView and itemLayout null.
      try {
         this.titleText = (TextView)vRoot.findViewById(R.id.tvTitle);
         this.infoText = (TextView)vRoot.findViewById(R.id.tvInfo);
         this.dateText = (TextView)vRoot.findViewById(R.id.tvDate);
         this.iconImage = (ImageView)vRoot.findViewById(R.id.ivIco);
         this.arrowView = vRoot.findViewById(R.id.ivArrow);
         this.itemLayout = vRoot.findViewById(R.id.layoutItem);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
