/*
 * Shows a list of strings supplied by the caller and returns the index of the row the user taps.
 * The title text and the strings arrive as the Intent extras "Title" and "list". initView fills
 * the ListView through a CommonAdapter whose convert puts each string into the row's classify_item
 * view. A row tap sets RESULT_OK with the tapped index under "position" and closes the screen; the
 * title's left image closes it without setting a result.
 */
package com.bralenor.epmanager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;

import java.util.ArrayList;

public class ClassifyList extends BaseActivity {
    ArrayList<String> list;

    @Override
    public int setLayout() {
        return R.layout.aty_classifylist;
    }

    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.lv_classify)
    ListView mClassify;
    @Override
    public void initView() {
        mTitle.setCenterTv(getIntent().getStringExtra("Title"),null);
        // getStringArrayListExtra gives null when the caller sent no "list" extra.
        list = getIntent().getStringArrayListExtra("list");
        mClassify.setAdapter(new CommonAdapter<String>(this,list,R.layout.adapter_classify_item){
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.classify_item,s);
            }
        });
        // 返回所选条目的位置
        mClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count from 0 in list order, so tapping the third string returns 2.
                setResult(RESULT_OK,new Intent().putExtra("position",position));
                finish();
            }
        });

        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener(){
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                // No setResult call comes first, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }
}
