/*
 * Draws a switch on top of CompoundButton's checked state: a rounded track that is green when
 * checked and gray when not, plus a white circle at the right or left end. setChecked triggers a
 * redraw, so a toggle from a click or from code repaints it. onDraw paints only these two shapes.
 */
package com.bralenor.epmanager.widegt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底条加一个圆形滑块，开时绿色滑块在右，关时灰色滑块在左。点一下切换。
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#2BB673");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Made clickable so a tap runs CompoundButton's toggle, which goes through setChecked.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50x28 dp, adjusted to the parent's constraints by resolveSize;
        // super.onMeasure is not called, so text does not affect the size.
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the height makes both ends of the track full semicircles.
        float radius = height / 2;

        // 底条
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 滑块
        float gap = dp(2);
        // The knob center sits one radius in from the chosen end, so the circle fits the track's
        // round end; for a 100x56 px area with no padding, radius is 28 and cx is 28 when off or
        // 72 when on, and the knob radius is 28 minus the 2 dp gap.
        float cx = isChecked() ? left + width - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - gap, mPaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
