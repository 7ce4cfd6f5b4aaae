/*
 * Handler that steps a Switcher's scroller once per message. Each step reads the current x,
 * updates the visible views and shifts the children by the change since the last step. It reposts
 * the same message until the scroller finishes. Then message 0 snaps to a page, and any other
 * message sets currentPage from the offset.
 */
package com.beldavio.voice.views;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final Switcher switcher;

    ScrollHandler(Switcher switcher) {
        this.switcher = switcher;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            return;
        }
        this.switcher.scroller.computeScrollOffset();
        int currX = this.switcher.scroller.getCurrX();
        // diff is the old offset minus the new one; going from 100 to 130 gives -30.
        int diff = this.switcher.scrollOffset - currX;
        this.switcher.scrollOffset = currX;
        int range = Switcher.computeRange(this.switcher, this.switcher.scrollOffset);
        Switcher.updateVisibleViews(this.switcher, range);
        Switcher.offsetChildren(this.switcher, diff);
        if (!this.switcher.scroller.isFinished()) {
            this.switcher.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            Switcher.snapToPage(this.switcher);
        } else {
            this.switcher.currentPage = this.switcher.scrollOffset / this.switcher.pageSize;
        }

    }
}
