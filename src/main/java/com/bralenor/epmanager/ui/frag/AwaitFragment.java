/*
 * Shows open orders near the worker in a paged pull-to-refresh list. A logged-in user can grab an
 * order from its row, and the title's right text hands the whole loaded list to a task details
 * screen. getData, onRefresh and onLoadMore request the workers' order endpoint through the
 * presenter, which calls back fetchedData with results and grabOrderSuccess after a grab. The page
 * field links each request to its reply in the same way as in AlreadyFragment. A successful grab
 * and an OK result from the details screen both notify the CallBack given to setCallBack, so that
 * callback must be set before either can happen.
 */
package com.bralenor.epmanager.ui.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralenor.epmanager.MyApplication;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.AwaitContract;
import com.bralenor.epmanager.entities.AwaitEntities;
import com.bralenor.epmanager.listeners.CallBack;
import com.bralenor.epmanager.presenter.AwaitPresenter;
import com.bralenor.epmanager.ui.AppointmentDetails;
import com.bralenor.epmanager.ui.TaskDetails;
import com.bralenor.epmanager.ui.base.BaseFragment;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.Variable;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;
import com.bralenor.matecommon.xlistview.view.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AwaitFragment extends BaseFragment implements AwaitContract.AwaitView<AwaitEntities>, XListView.IXListViewListener {
    /**
     * Zero-based page sent with each request and read in fetchedData to choose between replacing,
     * appending and stepping back.
     */
    int page = 0;

    @Bind(R.id.lv_Await)
    XListView mListView;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    CommonAdapter adapter;
    List<AwaitEntities.OrdersBean> list;
    AwaitPresenter<AwaitEntities> presenter;
    AwaitEntities data;
    /**
     * Listener told after a grab succeeds or after the task details screen returns OK. It is null
     * until setCallBack is called.
     */
    CallBack mCallBack;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected View initView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = View.inflate(getContext(), R.layout.frag_await, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        list = new ArrayList<>();
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                // Every order the list shows, from all pages loaded, goes to the task details
                // screen.
                if (data == null) {
                    data = new AwaitEntities();
                }
                // The list is created as an ArrayList in initData, so the cast holds. Request code
                // 111 is matched again in onActivityResult.
                startActivityForResult(new Intent(getActivity(), TaskDetails.class).putExtra("from", "await").
                        putExtra("title", "附近新预约").putParcelableArrayListExtra("data", (ArrayList<AwaitEntities.OrdersBean>) list), 111);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Constant.userID.equals("0")) {
                    startActivity(new Intent(getActivity(), LoginAty.class));
                } else {
                    // Logged-in users whose type is "3" get no details screen on tap. All other
                    // logged-in users do.
                    if (!Constant.type.equals("3")) {
                        // position is offset by one for the list header
                        startActivity(new Intent(getActivity(), AppointmentDetails.class)
                                .putExtra("oid", list.get(position - 1).getOid()));
                    }
                }
            }
        });

    }

    /**
     * index is passed to the presenter unchanged, while refresh, load-more and the reload after a
     * grab always pass false. A missing coordinate starts location updates, but this request still
     * sends the current values.
     */
    public void getData(boolean index) {
        if (MyApplication.lon == 0 || MyApplication.lat == 0) {
            MyApplication.locStart(true);
        }
        page = 0;
        presenter.fetchData(Constant.Url + "order/getorderworkers.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15", index);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        presenter = new AwaitPresenter<>(getActivity(), this);
    }

    @Override
    public void fetchedData(final AwaitEntities result) {
        // Sets the shared static flag on every reply, whether or not it has orders.
        Variable.UpData = true;
        // Kept even when empty.
        data = result;
        if (result.getOrders() != null && result.getOrders().size() > 0) {
            // The first page, or any reply before an adapter exists, replaces the list and builds
            // the adapter. Any other page is appended.
            if (page == 0 || adapter == null) {
                list.clear();
                list.addAll(result.getOrders());
                mListView.setRefreshTime(Constant.Data());
                adapter = new CommonAdapter<AwaitEntities.OrdersBean>(getActivity(), list, R.layout.adapter_await_item) {
                    @Override
                    public void convert(ViewHolder holder, final AwaitEntities.OrdersBean item, int i) {
                        // The listener is set again on each bind, so the button grabs the order of
                        // the row being shown. A user id of "0" goes to the login screen instead.
                        holder.getView(R.id.btn_Status).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Constant.userID.equals("0")) {
                                    startActivity(new Intent(getActivity(), LoginAty.class));
                                } else {
                                    presenter.grabOrder(Constant.Url + "order/rushorder.php", Constant.userID, item.getOid());
                                }
                            }
                        });
                        holder.setText(R.id.tv_Await_Address, item.getProvince() + "-" + item.getCity() + "-" + item.getArea());
                        holder.setText(R.id.tv_Await_HousingName, item.getDistrict());
                        // The visit time must be present here and contain a space and a colon, or
                        // parsing throws. Hours from 12 show the afternoon label.
                        if (Integer.parseInt(item.getVisittime().split(" ")[1].split(":")[0]) >= 12) {
                            holder.setText(R.id.tv_VisitTime, item.getVisittime().split(" ")[0] + "  下午");
                        } else {
                            holder.setText(R.id.tv_VisitTime, item.getVisittime().split(" ")[0] + "  上午");
                        }

                        // Only the first goods entry is shown, so at least one must exist.
                        holder.setText(R.id.tv_Classify, item.getGoods().get(0).getTitle1() + "-" + item.getGoods().get(0).getTitle2());
                        // The price is divided by 100; for example, "1200" shows "12.0元/" followed
                        // by the piece text.
                        holder.setText(R.id.tv_Price, (Double.parseDouble(item.getPrice()) / 100) + "元/" + item.getPiece());
                        BigDecimal b = new BigDecimal(Double.parseDouble(item.getDistance()));
                        // Rounded half-up to two places, so "0.876" gives 0.88.
                        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        holder.setText(R.id.tv_Distance, "距离" + f1 + "千米");
                        holder.setText(R.id.tv_Number, item.getOid());
                        // An eid other than "0" hides the grab button and shows the status text.
                        // "0" shows the button instead. Both branches set both views, so each
                        // row's state is fully set.
                        if (!item.getEid().equals("0")) {
                            holder.getView(R.id.btn_Status).setVisibility(View.GONE);
                            holder.getView(R.id.tv_Status).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.btn_Status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_Status).setVisibility(View.GONE);
                        }
                    }
                };
                mListView.setAdapter(adapter);
            } else {
                list.addAll(result.getOrders());
                adapter.setNotify(list);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // An empty first page clears the rows. An empty later page undoes the page step, so
            // the next load-more repeats it.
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
            mListView.LoadMoreBottom();
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.fetchData(Constant.Url + "order/getorderworkers.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15", false);
    }

    @Override
    public void onLoadMore() {
        page++;
        presenter.fetchData(Constant.Url + "order/getorderworkers.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15", false);
    }

    /**
     * After a grab, the callback fires first, then the list reloads from page 0, so fresh data
     * replaces every loaded page.
     */
    @Override
    public void grabOrderSuccess() {
        mCallBack.clickCallBack();
        page = 0;
        presenter.fetchData(Constant.Url + "order/getorderworkers.php", Constant.userID, MyApplication.lon + "", MyApplication.lat + "", page + "", "15", false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the details screen started with code 111 and returning RESULT_OK notifies the
        // callback.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            mCallBack.clickCallBack();
        }
    }
}
