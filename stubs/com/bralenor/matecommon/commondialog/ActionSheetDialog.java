/* Stand-in for com.bralenor.matecommon.commondialog.ActionSheetDialog (the maker's own common library,
 * not to be fetched): a sheet of choices at the bottom of the screen with a “取消” row, built in code,
 * builder style. Items are numbered from 1 in OnSheetItemClickListener.onClick. */
package com.bralenor.matecommon.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF");

        private String mColor;

        SheetItemColor(String color) {
            mColor = color;
        }

        public String getName() {
            return mColor;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which 所点条目的序号，从 1 开始
         */
        void onClick(int which);
    }

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;
    private List<SheetItem> mItems;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        mItems = new ArrayList<SheetItem>();
        mContent = new LinearLayout(mContext);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.parseColor("#EEEEEE"));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContent);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        mItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 按加入的顺序排出条目，最下面是“取消”
     */
    public void show() {
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i + 1;
            final SheetItem item = mItems.get(i);
            TextView tv = createRow(item.name, Color.parseColor(item.color.getName()));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.listener.onClick(index);
                    mDialog.dismiss();
                }
            });
            mContent.addView(tv);
        }
        TextView cancel = createRow("取消", Color.BLACK);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin =
                (int) (8 * mContext.getResources().getDisplayMetrics().density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mContent.addView(cancel);
        mDialog.show();
    }

    private TextView createRow(String text, int color) {
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (45 * density));
        lp.bottomMargin = 1;
        tv.setLayoutParams(lp);
        return tv;
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
