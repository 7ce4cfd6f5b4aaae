/*
 * Gives shake feedback through a sound, a vibration, or both, then reports completion. start plays
 * or vibrates only after play has created the player and vibrator and attached the listener.
 * Without a player, start vibrates and calls the listener itself. stop releases the player and
 * cancels vibration.
 */
package com.beldavio.voice.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;

public final class ShakeFeedback {
    /**
     * Android pattern of alternating off and on times in milliseconds: wait 200, vibrate 50, wait
     * 200, vibrate 60.
     */
    private long vibratePattern[] = {200, 50, 200, 60};
    private int soundResId;
    private Context context;
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private Vibrator vibrator;

    public ShakeFeedback(Context context) {
        this.context = context;
        this.soundResId = R.raw.shake;
    }

    public final void stop() {
        try {
            if (this.player != null) {
                this.player.release();
            }
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void play(MediaPlayer.OnCompletionListener listener) {
        try {
            this.player = MediaPlayer.create(this.context, this.soundResId);
            this.vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
            // A null listener leaves the field from an earlier play unchanged and attaches none to
            // the new player.
            if (listener != null) {
                this.completionListener = listener;
                if (player != null) {
                    player.setOnCompletionListener(this.completionListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void start() {
        try {
            if (this.player != null) {
                // with sound off the player still runs muted so the completion callback fires
                if (!LeheApplication.settings.isSoundEnabled()) {
                    this.player.setVolume(0f, 0f);
                    if (this.vibrator != null) {
                        this.vibrator.vibrate(vibratePattern, -1);
                    }
                }
                // With sound on, only the sound plays; the vibrator is used only when sound is off
                // or no player exists.
                player.start();
            } else {
                if (this.vibrator != null) {
                    this.vibrator.vibrate(vibratePattern, -1);
                }
                // Blocks the calling thread for 500 ms before the listener is called with a null
                // MediaPlayer.
                Thread.sleep(500L);
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
