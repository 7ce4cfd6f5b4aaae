/*
 * Hides the soft keyboard while a finger drags across the view, reaching the input method service
 * and the focused window through the owning activity. Returning false leaves the touch unconsumed,
 * so scrolling and clicks still happen.
 */
package com.beldavio.voice.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕触摸事件：滑动时隐藏软键盘
 * 
 */
final class AskTouchHideKeyboardListener implements View.OnTouchListener {

    final AskActivity activity;

    AskTouchHideKeyboardListener(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_MOVE hides the keyboard, so a plain tap that focuses a text field leaves it
        // up.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception exception) {
                // 没有焦点视图时忽略
            }
        }
        return false;
    }
}
