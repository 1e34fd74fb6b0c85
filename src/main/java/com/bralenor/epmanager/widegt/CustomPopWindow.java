/*
 * Wraps a PopupWindow behind a builder: the builder holds the content view, create() builds the
 * window, and only after that can showAsDropDown or dissmiss be used. The content is measured at
 * build time, so callers can place the popup from its measured size before showing it.
 */
package com.bralenor.epmanager.widegt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单：new PopupWindowBuilder(context).setView(view).create().showAsDropDown(anchor, x, y)，
 * 点外面或调 dissmiss() 关闭
 */
public class CustomPopWindow {

    private Context mContext;
    private View mContentView;
    /**
     * Null until create() runs build().
     */
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    /**
     * 显示在 anchor 下方，偏移 xOff、yOff 像素
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // Needs create() first; before it mPopupWindow is null.
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * 关闭
     */
    public void dissmiss() {
        // Does nothing if create() has not run yet.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Needs setView() to have run, because a null content view fails at measure; calling it again
     * replaces the window with a new one.
     */
    private void build() {
        // 先量好内容，create() 之后就能用 getMeasuredWidth() 算位置
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input and the back key can close it.
        mPopupWindow.setFocusable(true);
        // 有背景时点外面才会关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public static class PopupWindowBuilder {

        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /**
         * Returns the same instance each time; every call builds a fresh PopupWindow.
         */
        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
