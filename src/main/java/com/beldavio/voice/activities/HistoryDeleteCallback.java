/*
 * Confirms a successful RemoveTask for a favourite history entry with a delete_succeed toast. Any
 * exception while showing the toast is caught and printed rather than passed on.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;

final class HistoryDeleteCallback extends SimpleCallback {
    final HistoryDeleteListener parent;

    HistoryDeleteCallback(HistoryDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
        	// 提示：删除成功！
			CommonUtils.showShortToast(this.parent.activity, R.string.delete_succeed);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
