/*
 * Caches one row's views: the container, name, category, the familiar image and text, the average
 * text, the chat button and the arrow. An adapter reuses this holder instead of calling
 * findViewById on each bind.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class CategoryHolder {
   public View itemLayout;
   public TextView nameText;
   public TextView categoryText;
   public ImageView familiarImage;
   public TextView familiarText;
   public TextView avgText;
   public View chatButton;
   public View arrowView;

   public CategoryHolder(View vRoot) {
      // Each lookup runs in the order shown. An exception, such as a failed cast or a null vRoot,
      // is printed and leaves that field and all later fields null. A missing id only gives a null
      // field.
      try {
         this.itemLayout = vRoot.findViewById(R.id.layoutItem);
         this.nameText = (TextView)vRoot.findViewById(R.id.tvName);
         this.categoryText = (TextView)vRoot.findViewById(R.id.tvCategory);
         this.familiarImage = (ImageView)vRoot.findViewById(R.id.ivFamilar);
         this.familiarText = (TextView)vRoot.findViewById(R.id.tvFamilar);
         this.avgText = (TextView)vRoot.findViewById(R.id.tvAvg);
         this.chatButton = vRoot.findViewById(R.id.ibChat);
         this.arrowView = vRoot.findViewById(R.id.ivArrow);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
