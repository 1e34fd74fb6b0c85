package com.bralenor.epmanager.utils.date;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralenor.epmanager.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期选择框，选中的日期以 yyyy-MM-dd 写进 TextView（DataJudgeUtils 按这个格式比较）
 */
public class DateUtil {

    private static PopupWindow mPopupWindow;

    /**
     * 从屏幕底部弹出日期选择
     *
     * @param activity    所在页面
     * @param parent      页面上的任意一个 View，用来找到窗口
     * @param textView    选中后写入日期，弹出时也从它现有的日期开始
     * @param beforeToday true 时只能选今天及以前的日期（如收入筛选）
     */
    public static void showBottoPopupWindow(Activity activity, View parent, final TextView textView, boolean beforeToday) {
        Destory();
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_date_picker, null);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.widget_date_picker);

        Calendar calendar = Calendar.getInstance();
        if (beforeToday) {
            picker.setMaxDate(calendar.getTimeInMillis());
        }
        // 已经选过日期的（这里写进去的 yyyy-MM-dd），从那一天开始
        String[] old = textView.getText().toString().split("-");
        if (old.length == 3) {
            calendar.set(Integer.parseInt(old[0]), Integer.parseInt(old[1]) - 1, Integer.parseInt(old[2]));
        }
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);

        view.findViewById(R.id.widget_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Destory();
            }
        });
        view.findViewById(R.id.widget_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.clearFocus();
                textView.setText(String.format(Locale.US, "%04d-%02d-%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                Destory();
            }
        });

        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 关闭弹框并放开对页面的引用，页面 onDestroy 时调用
     */
    public static void Destory() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
    }
}
