package com.bralenor.epmanager.widegt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆形头像：setBitmap 的图片裁成圆形（居中铺满）并画一圈边框；没设图片时照常显示布局里的 src
 */
public class AvatarImageView extends ImageView {

    private Bitmap mBitmap;
    private int mBorderColor = Color.WHITE;
    /** 边框宽度（像素），默认 1dp */
    private int mBorderWidth;
    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix mMatrix = new Matrix();

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderWidth = dp(1);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置头像图片
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * 边框颜色
     *
     * @param colorRes 颜色资源，如 R.color.white
     */
    public void setBoarderColor(int colorRes) {
        mBorderColor = getResources().getColor(colorRes);
        invalidate();
    }

    /**
     * 边框颜色和宽度
     *
     * @param colorRes 颜色资源，如 R.color.white
     * @param width    宽度（dp）
     */
    public void setBoarder(int colorRes, int width) {
        mBorderColor = getResources().getColor(colorRes);
        mBorderWidth = dp(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }

        // 图片按短边铺满圆的外接正方形，居中
        float size = radius * 2;
        float scale = Math.max(size / mBitmap.getWidth(), size / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2, cy - mBitmap.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);

        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
