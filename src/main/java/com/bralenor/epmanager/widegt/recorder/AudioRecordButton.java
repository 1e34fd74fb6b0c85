/*
 * Records from the microphone while the button is held. A down touch starts a MediaRecorder; an up
 * touch stops it and reports the duration and path to the listener; a cancel stops it and discards
 * the result. A non-null mRecorder marks a recording in progress, and finishRecord returns early
 * without one, so after a failed start the later up or cancel does nothing. Destory ends any
 * recording and releases the shared player in MediaManager.
 */
package com.bralenor.epmanager.widegt.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * 按住录音的按钮：按下开始录，松开结束并回调时长和文件；手指被系统取消时丢弃这次录音。
 * 录音文件固定为外部存储根目录下的 recording.mp3（AccomplishOrder 按这个路径读取），每次覆盖。
 */
public class AudioRecordButton extends Button {

    private MediaRecorder mRecorder;
    /**
     * Same path every time, so each recording overwrites the one before.
     */
    private File mFile;
    /** 开始录音的时刻（毫秒） */
    private long mStartTime;
    /** 录音前按钮上的文字，结束后恢复 */
    private CharSequence mNormalText;
    private AudioFinishRecorderListener mListener;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 录音结束回调
     */
    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  录音时长（秒）
         * @param filePath 录音文件路径
         */
        void onFinished(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling super keeps the pressed state and normal click handling; returning true keeps
        // the rest of this gesture, up or cancel, coming here.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(false);
                break;
        }
        return true;
    }

    private void startRecord() {
        mFile = new File(Environment.getExternalStorageDirectory(), "recording.mp3");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // 没有录音权限或麦克风被占用
            Log.e("AudioRecordButton", "录音启动失败", e);
            // Released before the field is cleared; a null mRecorder then makes finishRecord skip
            // this gesture.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        // Saved only after a successful start, so finishRecord always restores the text it
        // replaced.
        mNormalText = getText();
        setText("松开 结束");
    }

    /**
     * 停止录音
     *
     * @param keep true 时回调录好的文件，false 时丢弃
     */
    private void finishRecord(boolean keep) {
        if (mRecorder == null) {
            return;
        }
        // Measured before stop, using elapsedRealtime so changes to the wall clock do not matter;
        // holding for 3500 ms gives 3.5.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 按下就松开时还没录到数据，stop 会失败
            ok = false;
        }
        // Released whether or not stop succeeded, so the recorder is freed in both cases.
        mRecorder.release();
        mRecorder = null;
        setText(mNormalText);

        if (!ok) {
            // A failed stop leaves no usable file, so it is deleted; the too-short toast shows
            // only on a real release, not on a cancel.
            mFile.delete();
            if (keep) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (keep && mListener != null) {
            mListener.onFinished(seconds, mFile.getAbsolutePath());
        }
    }

    /**
     * 页面销毁时调用：停止正在进行的录音和播放，释放资源
     */
    public void Destory() {
        // Discards any recording still running, then frees the playback player.
        finishRecord(false);
        MediaManager.release();
    }
}
