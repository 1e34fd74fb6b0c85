/*
 * Shows the current user's own orders in a paged pull-to-refresh list and opens an order's details
 * on tap. getData, onRefresh and onLoadMore all send the stored location, the page number and a
 * page size of 15 to the order-mine endpoint through the presenter, which answers in fetchedData.
 * The page field is shared state: it is set before each request and read again in fetchedData to
 * choose between replacing the list, appending to it or undoing the page step. The fetch methods
 * need initPresenter and initData to have run, since the presenter and the backing list are
 * created there.
 */
package com.bralenor.epmanager.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralenor.epmanager.MyApplication;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.AwaitEntities;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.AppointmentDetails;
import com.bralenor.epmanager.ui.base.BaseFragment;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;
import com.bralenor.matecommon.xlistview.view.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AlreadyFragment extends BaseFragment implements XListView.IXListViewListener, SingleContract.SingleView<AwaitEntities> {
    /**
     * Zero-based page index sent to the server, where 0 is the first page. fetchedData reads it to
     * tell a fresh load from an appended one, so it must not change between a request and its
     * reply.
     */
    int page = 0;

    @Bind(R.id.lv_Already)
    XListView mListView;
    /**
     * Stays null until the first non-empty result, which creates it; after that it is reused, and
     * later pages only notify it.
     */
    CommonAdapter adapter;
    boolean flag;
    /**
     * Backing list shared with the adapter. Appends and clears act on this same instance, and item
     * taps index into it.
     */
    List<AwaitEntities.OrdersBean> list;
    SinglePresenter<AwaitEntities> presenter;
    /**
     * Holds the label for the row being bound. It is reset for each row, so a status code that no
     * branch matches shows no label.
     */
    String status;

    @Override
    protected View initView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = View.inflate(getContext(), R.layout.frag_already, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Registers this fragment for the pull-to-refresh and load-more callbacks, which drive
        // onRefresh and onLoadMore.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        list = new ArrayList<>();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user id of "0" sends the tap to the login screen instead of the details
                // screen.
                if (Constant.userID.equals("0")) {
                    startActivity(new Intent(getActivity(), LoginAty.class));
                } else {
                    // position is offset by one for the list header
                    startActivity(new Intent(getActivity(), AppointmentDetails.class)
                            .putExtra("oid", list.get(position - 1).getOid()));
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<>(getActivity(), this);
    }

    public void getData() {
        // If either coordinate is still 0, location updates are started, but this request still
        // sends the current values, which may be 0.
        if (MyApplication.lon == 0 || MyApplication.lat == 0) {
            MyApplication.locStart(true);
        }
        // Resets to the first page so that fetchedData replaces the list instead of appending to
        // it.
        page = 0;
        presenter.fetchtOrdermine(Constant.Url + "order/getordermine.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Same request as getData, but without the location check.
        page = 0;
        presenter.fetchtOrdermine(Constant.Url + "order/getordermine.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15");
    }

    @Override
    public void onLoadMore() {
        // Advances before the request. If that page comes back empty, fetchedData steps it back,
        // so the next load-more asks for the same page again: an empty page 2 returns page to 1,
        // and the next scroll requests 2 again.
        page++;
        presenter.fetchtOrdermine(Constant.Url + "order/getordermine.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15");
    }

    @Override
    public void fetchedData(final AwaitEntities result) {
        flag = true;
        if (result.getOrders() != null && result.getOrders().size() > 0) {
            // Page 0, or any page before an adapter exists, replaces the list and builds a new
            // adapter. Later pages append to the same list and notify the existing adapter.
            if (page == 0 || adapter == null) {
                list.clear();
                list.addAll(result.getOrders());
                // The refresh time is stamped only on a fresh load, never when appending.
                mListView.setRefreshTime(Constant.Data());
                adapter = new CommonAdapter<AwaitEntities.OrdersBean>(getActivity(), list, R.layout.adapter_await_item) {
                    @Override
                    public void convert(ViewHolder holder, final AwaitEntities.OrdersBean item, int i) {
                        // Forces the status label and arrow visible on every row. The same row
                        // layout is also used by AwaitFragment.
                        holder.getView(R.id.tv_Success_Status).setVisibility(View.VISIBLE);
                        holder.getView(R.id.iv_Right).setVisibility(View.VISIBLE);
                        status = "";
                        // Codes 0, 2, 3, 4, 5, 7 and 8 share one colour, and only 6 uses green.
                        // Any other code keeps the empty label and leaves the text colour as the
                        // view already had it.
                        if (item.getStatus().equals("0")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "待回收";
                        } else if (item.getStatus().equals("2")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "待评估";
                        } else if (item.getStatus().equals("3")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "议价中";
                        } else if (item.getStatus().equals("4")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "接受议价";
                        } else if (item.getStatus().equals("5")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "拒绝议价";
                        } else if (item.getStatus().equals("7")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "客户取消";
                        }else if (item.getStatus().equals("8")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.status));
                            status = "平台取消";
                        } else if (item.getStatus().equals("6")) {
                            ((TextView) holder.getView(R.id.tv_Success_Status)).setTextColor(getResources().getColor(R.color.green));
                            status = "已完成";
                        }
                        holder.setText(R.id.tv_Success_Status, status);
                        holder.setText(R.id.tv_Await_Address, item.getProvince() + "-" + item.getCity() + "-" + item.getArea());
                        holder.setText(R.id.tv_Await_HousingName, item.getDistrict());
                        // The hour is the text between the space and the first colon. For example,
                        // a second part of "14:30" gives 14 and shows the date with the afternoon
                        // label. Hours before 12 show the morning label. Without a space and a
                        // colon, the parsing throws.
                        if (item.getVisittime() != null) {
                            if (Integer.parseInt(item.getVisittime().split(" ")[1].split(":")[0]) >= 12) {
                                holder.setText(R.id.tv_VisitTime, item.getVisittime().split(" ")[0] + "  下午");
                            } else {
                                holder.setText(R.id.tv_VisitTime, item.getVisittime().split(" ")[0] + "  上午");
                            }
                        }
                        // Shows only the first goods entry, as title1-title2, so the goods list
                        // must hold at least one item.
                        holder.setText(R.id.tv_Classify, item.getGoods().get(0).getTitle1() + "-" + item.getGoods().get(0).getTitle2());
                        // The price string is divided by 100 before display. For example, "250"
                        // shows as "2.5元/" followed by the piece text.
                        holder.setText(R.id.tv_Price, (Double.parseDouble(item.getPrice()) / 100) + "元/" + item.getPiece());
                        // The distance is rounded half-up to two decimals, so "3.14159" becomes
                        // 3.14. Because the result is shown as a double, "2.5" stays "2.5" rather
                        // than "2.50".
                        BigDecimal b = new BigDecimal(Double.parseDouble(item.getDistance()));
                        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        holder.setText(R.id.tv_Distance, "距离" + f1 + "千米");
                        holder.setText(R.id.tv_Number, item.getOid());
                    }
                };
                mListView.setAdapter(adapter);
            } else {
                // Appends the next page to the shared list and tells the existing adapter about
                // it.
                list.addAll(result.getOrders());
                adapter.setNotify(list);
            }
            // Stops both indicators, whichever of refresh or load-more started the request.
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // An empty first page clears what was shown. An empty later page keeps the rows and
            // undoes the page step.
            if (page == 0) {
                mListView.setRefreshTime(Constant.Data());
                list.clear();
                if (adapter != null) {
                    adapter.setNotify(list);
                }
            } else {
                page--;
            }
            mListView.stopRefresh();
            // Called instead of stopLoadMore whenever a reply is empty, in both branches.
            mListView.LoadMoreBottom();
        }
    }
}
