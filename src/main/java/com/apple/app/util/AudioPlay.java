/*
 * Plays one audio source at a time through a single lazily created MediaPlayer; playUrl reuses it,
 * and stopPlay releases it, after which the next playUrl builds a new one.
 */
package com.apple.app.util;

import android.media.MediaPlayer;

/**
 * 播放网络音频或本地录音
 */
public class AudioPlay {
    private MediaPlayer mediaPlayer;

    public AudioPlay() {
    }

    public void playUrl(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to the idle state, where setDataSource is allowed; the
            // listener is set before prepareAsync so start runs once preparation completes.
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
