/*
 * Makes a ListView measure and report the full height of all its rows, so it can sit inside a
 * scrolling parent and show every row.
 */
package com.bralenor.epmanager.widegt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度撑开，显示全部行
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不设上限，ListView 会量出所有行的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec holds below its
        // two mode bits; with AT_MOST the ListView adds up the heights of all rows instead of
        // fitting its parent.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
