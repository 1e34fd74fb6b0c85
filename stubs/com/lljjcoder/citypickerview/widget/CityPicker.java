/* Stand-in for the lljjcoder city picker (com.lljjcoder.citypickerview, not served by any registry here): a dialog at the
   bottom with three lists (content descriptions 省, 市, 区), 取消 and 确定; the regions come from
   com/lljjcoder/citypickerview/regions.json on the class path. The lists here never wrap, whatever the *Cyclic options say. */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class CityPicker {

    public interface OnCityItemClickListener {
        /** 选中的省、市、区 */
        void onSelected(String... citySelected);
    }

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final JSONArray mRegions;
    private final Column mProvince;
    private final Column mCity;
    private final Column mDistrict;
    private OnCityItemClickListener mListener;

    private CityPicker(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        mRegions = loadRegions();

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(builder.mTitleBackgroundColor));
        TextView cancel = barText("取消", builder.mCancelTextColor);
        TextView title = barText(builder.mTitle, "#000000");
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText("确定", builder.mConfirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        mProvince = new Column("省");
        mCity = new Column("市");
        mDistrict = new Column("区");
        LinearLayout lists = new LinearLayout(context);
        int height = mProvince.rowHeight() * builder.mVisibleItemsCount;
        lists.addView(mProvince.mList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(mCity.mList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(mDistrict.mList, new LinearLayout.LayoutParams(0, height, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    // This stub passes only three values, province, city and district, so
                    // citySelected[3] throws ArrayIndexOutOfBoundsException here. The public
                    // lljjcoder picker also passes the postal code as a fourth value.
                    mListener.onSelected(mProvince.selected(), mCity.selected(), mDistrict.selected());
                }
            }
        });

        // 预置的省市区找不到时选第一项
        mProvince.setItems(names(mRegions), builder.mProvinceName);
        fillCities(builder.mCityName, builder.mDistrictName);
    }

    public void show() {
        mDialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    private static JSONArray loadRegions() {
        InputStream in = CityPicker.class.getResourceAsStream("/com/lljjcoder/citypickerview/regions.json");
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        try {
            return new JSONArray(scanner.next());
        } catch (JSONException e) {
            throw new IllegalStateException("地区数据文件有误", e);
        } finally {
            scanner.close();
        }
    }

    /** 地区名：省和市是带 name 的对象，区是字符串 */
    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            names.add(item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item));
        }
        return names;
    }

    private JSONArray cities() {
        return mRegions.optJSONObject(mProvince.mSelected).optJSONArray("city");
    }

    private void fillCities(String city, String district) {
        mCity.setItems(names(cities()), city);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        mDistrict.setItems(names(cities().optJSONObject(mCity.mSelected).optJSONArray("area")), district);
    }

    private TextView barText(String text, String color) {
        TextView view = new TextView(mBuilder.mContext);
        int padding = dp(12);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor(color));
        view.setText(text);
        return view;
    }

    private int dp(int value) {
        return (int) (value * mBuilder.mContext.getResources().getDisplayMetrics().density);
    }

    /** 一列：一个列表，点一项就选中它 */
    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView mList;
        List<String> mItems = new ArrayList<String>();
        int mSelected;

        Column(String description) {
            mList = new ListView(mBuilder.mContext);
            mList.setContentDescription(description);
            mList.setAdapter(this);
            mList.setOnItemClickListener(this);
        }

        int rowHeight() {
            float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.mTextSize,
                    mBuilder.mContext.getResources().getDisplayMetrics());
            return (int) (textPx * 1.4f) + 2 * dp(mBuilder.mItemPadding);
        }

        void setItems(List<String> items, String preset) {
            mItems = items;
            mSelected = Math.max(0, items.indexOf(preset));
            notifyDataSetChanged();
            mList.setSelection(mSelected);
        }

        String selected() {
            return mItems.get(mSelected);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(mBuilder.mContext);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
                row.setGravity(Gravity.CENTER);
                row.setSingleLine();
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.mTextSize);
                row.setTextColor(mBuilder.mTextColor);
            }
            row.setText(mItems.get(position));
            row.setBackgroundColor(position == mSelected ? 0xFFE0E0E0 : Color.TRANSPARENT);
            return row;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row is chosen only by tapping it in this stub, unlike the public lljjcoder picker,
            // whose scrolling wheels select whichever item stops in the middle.
            mSelected = position;
            notifyDataSetChanged();
            // 换了省就重填市和区，换了市就重填区
            if (this == mProvince) {
                fillCities(null, null);
            } else if (this == mCity) {
                fillDistricts(null);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mTextSize = 18;
        private int mTextColor = Color.BLACK;
        private String mTitle = "选择地区";
        private String mTitleBackgroundColor = "#E9E9E9";
        private String mConfirmTextColor = "#000000";
        private String mCancelTextColor = "#000000";
        private String mProvinceName;
        private String mCityName;
        private String mDistrictName;
        private int mVisibleItemsCount = 5;
        private int mItemPadding = 5;

        public Builder(Context context) {
            mContext = context;
        }

        /** 列表文字大小，单位 sp */
        public Builder textSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            mTitleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            mConfirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            mCancelTextColor = color;
            return this;
        }

        /** 预先选中的省 */
        public Builder province(String province) {
            mProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            mCityName = city;
            return this;
        }

        public Builder district(String district) {
            mDistrictName = district;
            return this;
        }

        /** 这里的列表不循环，只收下参数 */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /** 每列显示几行 */
        public Builder visibleItemsCount(int count) {
            mVisibleItemsCount = count;
            return this;
        }

        /** 每行上下的留白，单位 dp */
        public Builder itemPadding(int padding) {
            mItemPadding = padding;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
