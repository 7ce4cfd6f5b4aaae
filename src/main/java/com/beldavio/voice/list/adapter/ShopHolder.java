/*
 * Caches one shop row's views: the name, rating bar, average, category, address, distance, the
 * coupon, tuan and mark images, and the row container. An adapter binds shop data through this
 * holder instead of looking views up again for each row.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class ShopHolder {
   public TextView nameText;
   public TextView categoryText;
   public TextView distanceText;
   public TextView addressText;
   public ImageView tuanImage;
   public ImageView couponImage;
   public ImageView markImage;
   public TextView avgText;
   public RatingBar ratingBar;
   public View itemLayout;

   public ShopHolder(View vRoot) {
      // The lookups run in this order, which differs from the order of the fields. An exception,
      // such as a wrong view type or a null vRoot, is printed and leaves that field and every
      // later one null. An id missing from the layout leaves only its own field null.
      try {
         this.nameText = (TextView)vRoot.findViewById(R.id.tvName);
         this.ratingBar = (RatingBar)vRoot.findViewById(R.id.rbScore);
         this.avgText = (TextView)vRoot.findViewById(R.id.tvAvg);
         this.categoryText = (TextView)vRoot.findViewById(R.id.tvCategory);
         this.addressText = (TextView)vRoot.findViewById(R.id.tvAddress);
         this.distanceText = (TextView)vRoot.findViewById(R.id.tvDistance);
         this.couponImage = (ImageView)vRoot.findViewById(R.id.ivCoupon);
         this.tuanImage = (ImageView)vRoot.findViewById(R.id.ivTuan);
         this.markImage = (ImageView)vRoot.findViewById(R.id.ivMark);
         this.itemLayout = vRoot.findViewById(R.id.layoutItem);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
