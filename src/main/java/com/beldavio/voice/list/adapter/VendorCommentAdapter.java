/*
 * Shows the paged comments of one vendor. refresh and loadMore pass {vendor id, page} to a
 * CommentLoader, whose task reports back through onSuccess or onError on the UI thread. Those
 * handlers branch on loadMode, the mode set by the most recent call, and pass the outcome to the
 * PagingListener. getView binds each Notice and picks rounded top, centre or bottom backgrounds by
 * position.
 */
package com.beldavio.voice.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.R;
import com.beldavio.voice.list.loader.CommentLoader;
import com.beldavio.voice.list.loader.ListLoader;
import com.beldavio.voice.listener.LoadType;
import com.beldavio.voice.listener.PagingListener;
import com.beldavio.voice.model.Notice;
import com.beldavio.voice.utils.CommonUtils;

import java.util.Collection;

public final class VendorCommentAdapter extends BaseListAdapter implements DataListener {
   private Context context;
   private PagingListener listener;
   private ListLoader loader;
   /**
    * This is set just before each request and read when the result arrives. If a refresh and a
    * loadMore overlap, the later call's mode decides how either result is handled.
    */
   private LoadType loadMode;
   private final int layoutId = R.layout.item_vendor_comment;
   private String vendorId;
   /**
    * The last page merged in. It rises only in onSuccess, so a failed loadMore asks for the same
    * page again next time.
    */
   private int page = 0;


   public VendorCommentAdapter(Context context, PagingListener listener) {
      super(context);
      this.context = context;
      this.listener = listener;
      this.loader = new CommentLoader(context);
   }

   public final void loadMore() {
      this.loadMode = LoadType.LOADMORE;
      // The page is requested one ahead of the counter. For example, with page 0 this asks for
      // page 1, and on success page becomes 1, so the next loadMore asks for page 2.
      this.loader.loadMore(this, new Object[]{this.vendorId, Integer.valueOf(this.page + 1)});
   }

   public final void refresh(String vendorId) {
      this.vendorId = vendorId;
      this.loadMode = LoadType.REFRESH;
      // Always asks for page 0 with the new vendor id. The page counter is reset only when the
      // result arrives.
      this.loader.refresh(this, new Object[]{this.vendorId, Integer.valueOf(0)});
   }

   public final void onError(Throwable exception) {
      CommonUtils.logDebug("onError:" + exception);
      // The message comes from the exception, with R.string.CommonError passed along. The listener
      // receives it together with the current mode, so it can tell a failed refresh from a failed
      // load-more.
      String message = CommonUtils.getErrorMessage(this.context, exception, R.string.CommonError);
      this.listener.onLoad(message, this.loadMode);
   }

   public final void onSuccess(Collection items) {
      if(this.loadMode == LoadType.REFRESH) {
         // A refresh drops every old row before adding the new ones, so the adapter holds only
         // page 0.
         this.page = 0;
         this.clearItems();
         if(items != null) {
            this.appendItems(items);
         }

         // This is called even when items is null, so the listener must accept null.
         this.listener.onRefreshed(items);
      } else if(this.loadMode == LoadType.LOADMORE) {
         // The page counter rises even on a null or empty result.
         ++this.page;
         if(items != null) {
            this.appendItems(items);
         }

         this.listener.onLoadedMore(items);
      }

   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      Notice info = (Notice)this.getItem(position);
      // A null item is not bound, and convertView is returned as passed. Empty content gives an
      // empty row.
      if(info != null) {
         InfoViewHolder holder;
         if(convertView == null) {
            convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutId, null);
            holder = new InfoViewHolder(convertView);
            convertView.setTag(holder);
         } else {
            holder = (InfoViewHolder)convertView.getTag();
         }

         // The background and side margins are reset on every bind. A recycled row may still carry
         // another row's bottom shape and bottom margin. A single item keeps this plain
         // selector_content background.
         holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
         // The cast requires itemLayout's parent to be a LinearLayout. Setting the bottom margin
         // to 0 clears one added for an earlier last row.
         layoutParams.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, 0);
         holder.itemLayout.setLayoutParams(layoutParams);
         // With several items, the first uses the top shape and the middle ones the centre shape.
         // The last uses the bottom shape plus a bottom margin once listView.hasMore is false.
         if(this.getCount() > 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
            if(position == 0) {
               holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
            } else if(position == this.getCount() - 1 && !listView.hasMore) {
               holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
               LinearLayout.LayoutParams footItemParams = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
               footItemParams.setMargins(footItemParams.leftMargin, footItemParams.topMargin, footItemParams.rightMargin, AppConstants.defaultRadius);
               holder.itemLayout.setLayoutParams(footItemParams);
            }
         }

         // A failure while setting the text is printed, and the row is returned with whatever text
         // it had before.
         try {
            holder.infoView.setText(info.getContent());
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
      return convertView;
   }

   /**
    * This does nothing, so a recycled row keeps its last content until getView binds it again.
    */
   public final void onMovedToScrapHeap(View view) {}
}
