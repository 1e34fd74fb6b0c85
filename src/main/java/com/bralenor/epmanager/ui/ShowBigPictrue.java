package com.bralenor.epmanager.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动浏览"list_img"中的图片，从"position"开始，点击图片关闭
 */
public class ShowBigPictrue extends BaseActivity {

    ViewPager mPager;
    ArrayList<String> mList;

    @Override
    public int setLayout() {
        return R.layout.aty_show_big_pictrue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        mPager = (ViewPager) findViewById(R.id.vp_BigPictrue);
        // AppointmentDetails以Serializable放入图片地址列表
        mList = (ArrayList<String>) getIntent().getSerializableExtra("list_img");
        int position = getIntent().getIntExtra("position", 0);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowBigPictrue.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(ShowBigPictrue.this).load(mList.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.setCurrentItem(position);
    }
}
