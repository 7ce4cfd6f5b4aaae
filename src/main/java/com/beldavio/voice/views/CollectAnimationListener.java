package com.beldavio.voice.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

/**
 * Hides one item button when its animation ends. collectPhase 0 also finishes the collapse.
 */
final class CollectAnimationListener implements Animation.AnimationListener {
    final MagicButton owner;
    private final Button button;
    private final int collectPhase;
    private final int index;

    CollectAnimationListener(MagicButton owner, Button button, int collectPhase, int index) {
        this.owner = owner;
        this.button = button;
        this.collectPhase = collectPhase;
        this.index = index;
    }

    public final void onAnimationEnd(Animation animation) {
        this.button.setVisibility(View.GONE);
        // Only phase 0 changes the state. A negative index means no item was chosen, so no click
        // is reported.
        if (this.collectPhase == 0) {
            MagicButton.applyState(this.owner, ButtonState.COLLECT);
            if (this.index >= 0) {
                this.owner.listener.onMagicItemClick((View) this.owner.buttons.get(this.index));
            }
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
