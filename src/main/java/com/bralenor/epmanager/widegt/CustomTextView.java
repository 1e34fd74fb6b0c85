/*
 * Builds a row in code from layout attributes: a left group holding an optional image and a text,
 * a centered title, and a right text that may carry an icon on its right side. Children are added
 * in a fixed order, so index 0 is the left group, 1 the center text and 2 the right text, and
 * callers can reach them by position. Taps on the left image and the right text go to the shared
 * listener when one is set; otherwise they fall back to a click on the whole row. A disabled row
 * ignores all three.
 */
package com.bralenor.epmanager.widegt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralenor.epmanager.R;

/**
 * 标题栏 / 资料行：左图、左文字、中间文字、右文字。
 * 在布局里用 ct_leftImg、ct_leftText、ct_centerText、ct_rightText、ct_rightImg、ct_textColor 配置。
 * 点左图调 OnLeftImgClick，点右文字调 OnRightTvClick，点其他地方调 OnTextViewClick。
 * 子 View 依次是：左边一排（左图、左文字）、中间文字、右文字。
 */
public class CustomTextView extends RelativeLayout {

    private ImageView mLeftImg;
    private TextView mLeftTv;
    private TextView mCenterTv;
    private TextView mRightTv;
    /**
     * Shared by all three click handlers and may stay null, in which case the row's own click does
     * nothing.
     */
    private OnTextViewClickListener mListener;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed on so a theme style can supply the same attributes; the array is
        // recycled as soon as every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, defStyleAttr, 0);
        Drawable leftImg = a.getDrawable(R.styleable.CustomTextView_ct_leftImg);
        String leftText = a.getString(R.styleable.CustomTextView_ct_leftText);
        String centerText = a.getString(R.styleable.CustomTextView_ct_centerText);
        String rightText = a.getString(R.styleable.CustomTextView_ct_rightText);
        Drawable rightImg = a.getDrawable(R.styleable.CustomTextView_ct_rightImg);
        // With no color set, the text falls back to opaque dark gray.
        int textColor = a.getColor(R.styleable.CustomTextView_ct_textColor, 0xFF333333);
        a.recycle();

        // Horizontal padding for the image and the side texts; at density 2.0 this is 24 px.
        int padding = dp(12);

        // 左图和左文字横排，靠左
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        left.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(left, leftParams);

        mLeftImg = new ImageView(context);
        mLeftImg.setPadding(padding, 0, padding, 0);
        mLeftImg.setImageDrawable(leftImg);
        // With no image the view is GONE, so the left text starts at the row edge with only its
        // own padding.
        mLeftImg.setVisibility(leftImg == null ? GONE : VISIBLE);
        left.addView(mLeftImg);

        mLeftTv = newText(context, textColor, 15);
        mLeftTv.setPadding(padding, 0, padding, 0);
        mLeftTv.setText(leftText);
        left.addView(mLeftTv);

        mCenterTv = newText(context, textColor, 18);
        mCenterTv.setText(centerText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The center text is placed against the whole row, not between the side views, so its
        // position does not shift with the widths of the side texts.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterTv, centerParams);

        mRightTv = newText(context, textColor, 15);
        mRightTv.setPadding(padding, 0, padding, 0);
        mRightTv.setText(rightText);
        mRightTv.setCompoundDrawablePadding(dp(5));
        // rightImg may be null, which leaves no icon; setRightTv can add one later.
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightImg, null);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightTv, rightParams);

        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled()) {
                    return;
                }
                if (mListener != null) {
                    mListener.OnLeftImgClick();
                } else {
                    // Without a listener the tap is passed on as a row click, so a row listener
                    // set from outside still sees it.
                    performClick();
                }
            }
        });
        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled()) {
                    return;
                }
                if (mListener != null) {
                    mListener.OnRightTvClick();
                } else {
                    performClick();
                }
            }
        });
        // 整行点击；布局绑定的 @OnClick 会替换掉这个监听
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reached while this listener is still installed; without mListener it does
                // nothing.
                if (isEnabled() && mListener != null) {
                    mListener.OnTextViewClick();
                }
            }
        });
    }

    /**
     * Can be set or replaced at any time, because every handler reads mListener at the moment of
     * the tap.
     */
    public void setOnTextViewClickListener(OnTextViewClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置左文字
     */
    public void setLeftTv(CharSequence text) {
        mLeftTv.setText(text);
    }

    /**
     * 设置中间文字
     *
     * @param drawable 文字右侧的图标，null 时保持原样
     */
    public void setCenterTv(CharSequence text, Drawable drawable) {
        setText(mCenterTv, text, drawable);
    }

    /**
     * 设置右文字
     *
     * @param drawable 文字右侧的图标，null 时保持原样（如布局里设的箭头）
     */
    public void setRightTv(CharSequence text, Drawable drawable) {
        setText(mRightTv, text, drawable);
    }

    /**
     * A null drawable keeps the current right icon, so this path cannot clear one.
     */
    private void setText(TextView textView, CharSequence text, Drawable drawable) {
        textView.setText(text);
        if (drawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * The size is in sp, so it follows the user's font scale; single line keeps each text to one
     * line height.
     */
    private TextView newText(Context context, int color, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        return textView;
    }

    private int dp(int value) {
        // Truncates toward zero; for example, dp(5) at density 1.5 gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 点击回调，按需重写
     */
    public static class OnTextViewClickListener {

        /** 点了左图（如返回） */
        public void OnLeftImgClick() {
        }

        /** 点了右文字 */
        public void OnRightTvClick() {
        }

        /** 点了整行 */
        public void OnTextViewClick() {
        }
    }
}
