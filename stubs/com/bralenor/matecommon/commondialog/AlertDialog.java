/* Stand-in for com.bralenor.matecommon.commondialog.AlertDialog (the maker's own common library, not to
 * be fetched): a small confirm dialog built in code, builder style:
 * new AlertDialog(ctx).builder().setTitle(..).setPositiveButton(..).setNegativeButton(..).show(). */
package com.bralenor.matecommon.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：标题加“取消”“确认”两个按钮，点哪个都会关闭对话框
 */
public class AlertDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private Button mNegButton;
    private Button mPosButton;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (270 * density));

        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegButton = new Button(mContext);
        mNegButton.setVisibility(View.GONE);
        mPosButton = new Button(mContext);
        mPosButton.setVisibility(View.GONE);
        buttons.addView(mNegButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mPosButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPosButton.setText(text);
        mPosButton.setTextColor(Color.parseColor("#037BFF"));
        mPosButton.setVisibility(View.VISIBLE);
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mNegButton.setText(text);
        mNegButton.setTextColor(Color.BLACK);
        mNegButton.setVisibility(View.VISIBLE);
        mNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
