package com.bralenor.epmanager.contract;

import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.entities.TwoClassifyEntities;
import com.bralenor.epmanager.listeners.BaseGetDataInterface;

import java.io.File;
import java.util.List;

/**
 * Contract between the order-completion presenter and its view. Results reach the view through
 * fetchedData, fetchTwoData or upLoadInfo.
 */
public interface AccomplishOrderContract {

    /**
     * upLoadData reads OldId by the same index as goodsBean, so OldId needs at least as many
     * entries as goodsBean.
     */
    interface AccomplishPresenter {

        /**
         * 获取订单一级分类
         */
        void fetchOneClassify(String url);

        /**
         * 获取订单二级分类
         */
        void fetchTwoClassify(String url, String pid);

        /**
         * 订单上传
         */
        void upLoadData(String url, String uid, String wid, String oid, String otype, String donate, List<AppointmentDetailsEntities.GoodsBean> goodsBean,
                        List<String> OldId, String totalprice, String vnote, List<File> photo, File tvedio);
    }


    interface AccomplishView<T> extends BaseGetDataInterface<T> {
        /*
          动态添加二级分类
        */
        void fetchTwoData(TwoClassifyEntities entities);

        /**
         * Called only when the upload reply has status 0.
         */
        void upLoadInfo(Result result);

    }

}
