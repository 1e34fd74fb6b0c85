/*
 * Plays one recording at a time through a single static MediaPlayer shared by every caller.
 * playSound creates the player on first use and otherwise resets it, which stops whatever was
 * playing. release drops the player, so the next playSound creates a fresh one.
 */
package com.bralenor.epmanager.widegt.recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放录音：同一时间只放一段
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * 播放 path 的录音，放完调 onCompletionListener
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // 出错时重置，下次还能用
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    // Returning false makes MediaPlayer call the completion listener, so the
                    // caller still gets its callback after an error.
                    return false;
                }
            });
        } else {
            // Clears the old source and state so a new data source can be set; the previous clip
            // stops here.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready; any
            // failure is only logged, and the completion listener is not called.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e("MediaManager", "播放失败：" + path, e);
        }
    }

    /**
     * 停止并释放播放器（录音按钮销毁时调用）
     */
    static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
