/*
 * Plays raw sound resources and vibration patterns through one lazily created singleton. It holds
 * at most one MediaPlayer: a request is dropped while a sound plays, and the player is released on
 * completion or by stopSound. Every sound but the alarm is gated by the sound switch preference,
 * which defaults to on.
 */
package com.taltavex.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.taltavex.R;
import com.taltavex.config.AppConstants;

public class SoundManager {
    private static SoundManager instance;
    private Context context;
    private MediaPlayer mediaPlayer;

    /**
     * The context from the first call is kept for the singleton's lifetime; contexts passed later
     * are ignored.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager();
            instance.context = context;
        }
        return instance;
    }

    public void playSound(SoundType type) {
        playSound(type, false);
    }

    public void playSound(SoundType type, boolean isLooping) {
        if (!shouldPlay(type)) {
            return;
        }

        int resId = getSoundResId(type);
        // A looping sound never completes, so it keeps the player busy and blocks other sounds
        // until stopSound runs.
        if (resId != -1 && (mediaPlayer == null || !mediaPlayer.isPlaying())) {
            mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer == null) return; // create answers null when the sound can't be played
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * 停止声音播放
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The alarm always plays; other types follow the stored switch, which is true when unset.
     */
    private boolean shouldPlay(SoundType type) {
        boolean phoneWinning = true;
        if (type != SoundType.TYPE_ALARM) {
            boolean soundSwitchState = PreferenceHelper.getBoolean2(context, AppConstants.SWITCH_PLAY_SOUND_PREF_KEY, true);
            phoneWinning = soundSwitchState;
        }
        return phoneWinning;
    }

    private int getSoundResId(SoundType type) {
        switch (type) {
            case TYPE_SWITCH:
                return R.raw.sound_switch;
            case TYPE_GO:
                return R.raw.sound_default;
            case TYPE_CHEER_WATER:
                return R.raw.sound_goldring;
            case TYPE_CHEER_MEDAL:
                return R.raw.sound_cheer;
            case PLAY_TYPE_POURWATER:
                return R.raw.sound_pourwater;
            case TYPE_DRINK:
                return R.raw.sound_drink;
            case TYPE_TIMEREVERSES:
                return R.raw.sound_timereverses;
            case TYPE_DRAWING:
                return R.raw.sound_drawing;
            case TYPE_ALARM:
                return R.raw.hua;
            case TYPE_ANIM_TASK:
                return R.raw.sound_animgold;
            // -1 tells playSound there is no resource; each current constant has its own case.
            default:
                return -1;
        }
    }

    /*底下是震动*/

    public void vibrate2(long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }

    public enum SoundType {
        TYPE_SWITCH, TYPE_GO, TYPE_CHEER_WATER, TYPE_CHEER_MEDAL, TYPE_ALARM, PLAY_TYPE_POURWATER, TYPE_DRINK, TYPE_TIMEREVERSES, TYPE_DRAWING, TYPE_ANIM_TASK
    }
}
