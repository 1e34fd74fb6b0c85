/* Stand-in for com.mylhyl's zxing scanner (com.mylhyl.zxing.scanner, not served by any registry here): the scanner view.
   There is no camera here: the camera (the host, a test) hands each frame to onPreviewFrame on the main thread; the frame is
   decoded with zxing core and reported to the listener. */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {
    private OnScannerCompletionListener mListener;
    private SoundPool mSoundPool;
    private int mSoundId;
    private Drawable mLaserLine;
    private boolean mResumed;
    /** 扫到码后停止，直到 restartPreviewAfterDelay */
    private boolean mStopped;
    private final Runnable mRestart = new Runnable() {
        @Override
        public void run() {
            mStopped = false;
            invalidate();
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mListener = listener;
    }

    /** 扫到码时播放的声音 */
    public void setMediaResId(int resId) {
        mSoundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        mSoundId = mSoundPool.load(getContext(), resId, 1);
    }

    /** 扫描时画在取景框中间的扫描线 */
    public void setLaserLineResId(int resId) {
        mLaserLine = getContext().getDrawable(resId);
        invalidate();
    }

    /** 打开"相机"，重新开始扫描 */
    public void onResume() {
        removeCallbacks(mRestart);
        mResumed = true;
        mStopped = false;
        invalidate();
    }

    /** 关闭"相机"，暂停时送来的画面不处理 */
    public void onPause() {
        removeCallbacks(mRestart);
        mResumed = false;
        invalidate();
    }

    /** 延迟后重新开始扫描 */
    public void restartPreviewAfterDelay(long delayMS) {
        removeCallbacks(mRestart);
        postDelayed(mRestart, delayMS);
    }

    /**
     * 相机送来一帧画面（在主线程调用）。正在扫描时解码并报告：找到码就响一声、报告结果并停止扫描；
     * 没找到码就报告 null。暂停时或停止扫描后送来的画面不处理。
     */
    public void onPreviewFrame(Bitmap frame) {
        if (!mResumed || mStopped) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            // Decoding runs here on the thread that hands in the frame, so a slow decode holds up
            // the main thread; the library instead decodes camera frames on its own background
            // thread.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            result = null;
        }
        if (result == null) {
            if (mListener != null) {
                mListener.OnScannerCompletion(null, null, null);
            }
            return;
        }
        mStopped = true;
        invalidate();
        if (mSoundPool != null) {
            mSoundPool.play(mSoundId, 1, 1, 0, 0, 1);
        }
        if (mListener != null) {
            mListener.OnScannerCompletion(result, ResultParser.parseResult(result), frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLaserLine != null && mResumed && !mStopped) {
            int y = getHeight() / 2;
            mLaserLine.setBounds(getWidth() / 6, y - mLaserLine.getIntrinsicHeight() / 2, getWidth() * 5 / 6, y + mLaserLine.getIntrinsicHeight() / 2);
            mLaserLine.draw(canvas);
        }
    }
}
