/*
 * Declares the requests behind the waiting-orders screen: nearby orders, order details, grabbing
 * an order and nearby recycler staff. Its view gets results through fetchedData, plus a separate
 * signal when a grab succeeds.
 */
package com.bralenor.epmanager.contract;

import com.bralenor.epmanager.listeners.BaseGetDataInterface;

public interface AwaitContract {

    interface AwaitPresenter {

        /**
         * 获取首页订单信息
         * 附近订单 (默认状态)
         */
        void fetchData(String url, String wid, String longti, String lati, String pageno, String pagecnt, boolean isShow);


        /**
         * 待抢订单详情
         */
        void fetchAppointmentDetails(String url, String oid);


        /**
         * 抢订单接口
         */
        void grabOrder(String url, String wid, String oid);

        /**
         * 待抢页面 附近可回收人员列表
         */
        void NearRecyclerPersonnel(String url, String oid);
    }


    interface AwaitView<T> extends BaseGetDataInterface<T> {

        /**
         * AwaitPresenter calls this only when the grab reply's status is 0.
         */
        void grabOrderSuccess();

    }


}
