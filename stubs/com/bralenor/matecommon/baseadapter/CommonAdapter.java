/* Stand-in for com.bralenor.matecommon.baseadapter.CommonAdapter (the maker's own common library, not
 * to be fetched): a BaseAdapter over a list that inflates one row layout, reuses rows through ViewHolder
 * and lets the subclass fill each row in convert. */
package com.bralenor.matecommon.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只需实现 convert 填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // 接口没有返回该列表时为 null，按空列表处理
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 填充一行
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 换上新的数据并刷新列表
     */
    public void setNotify(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
