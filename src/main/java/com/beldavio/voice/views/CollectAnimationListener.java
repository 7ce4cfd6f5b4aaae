package com.beldavio.voice.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

/**
 * Hides one item button when its animation ends. Item 0, the last one started, also finishes the
 * collapse.
 */
final class CollectAnimationListener implements Animation.AnimationListener {
    final MagicButton owner;
    private final Button button;
    private final int itemIndex;
    private final int tappedIndex;

    CollectAnimationListener(MagicButton owner, Button button, int itemIndex, int tappedIndex) {
        this.owner = owner;
        this.button = button;
        this.itemIndex = itemIndex;
        this.tappedIndex = tappedIndex;
    }

    public final void onAnimationEnd(Animation animation) {
        this.button.setVisibility(View.GONE);
        // Only item 0 changes the state. A negative tapped index means no item was chosen, so no
        // click is reported.
        if (this.itemIndex == 0) {
            MagicButton.applyState(this.owner, ButtonState.COLLECT);
            if (this.tappedIndex >= 0) {
                this.owner.listener.onMagicItemClick((View) this.owner.buttons.get(this.tappedIndex));
            }
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
