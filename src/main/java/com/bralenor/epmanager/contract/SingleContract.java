/*
 * Declares one presenter that holds otherwise unrelated requests: real-name verification with four
 * image files, box list and box details, arrival time, order modification with images and a video,
 * news, own orders, clearing goods, and income records.
 */
package com.bralenor.epmanager.contract;

import com.bralenor.epmanager.listeners.BaseGetDataInterface;

import java.io.File;
import java.util.List;

/**
 * Each method takes the endpoint url first, and only fetchNews and fetchIncome add an isShow flag.
 */
public interface SingleContract {

    /**
     * Every request parameter is a string, including page numbers and prices. Images and
     * video are passed as File objects.
     */
    interface SinglePresenter {

        /**
         * 实名认证
         */
        void AuthUser(String url, String wid, File frontimg, File reverseimg, File handleimg, File licenseimg);


        /**
         * 获取小箱 es或者bq
         */
        void fetchBox(String url, String wid, String boxtype);


        /**
         * 获取小箱详情
         */
        void fetchBoxDetails(String url, String boxId);

        /**
         * 上传信息
         * 到达时间
         */
        void UpLoadTime(String url, String wid, String boxid);


        /**
         * 修改订单
         */
        void ModificationOrder(String url, String uid, String wid, String oid, String otype, String donate,
                               String replyprice, String status, String vnote, List<File> imgs, File tvedio);


        /**
         * 获取资讯
         */
        void fetchNews(String url, String uid, String pageno, String type, String keyword, boolean isShow);

        /**
         * 我的订单
         */
        void fetchtOrdermine(String url, String wid, String lonti, String lati, String pageno, String pagecnt);

        /**
         * 清除商品 重新选择分类下单
         */
        void cleanGoods(String url, String qrcode, String cardno);


        /**
         *  获取收益记录
         */
        void fetchIncome(String url,String wid, String pageno, String startdate, String enddate, boolean isShow);
    }


    /**
     * Adds nothing, so the results of all these requests would share the single fetchedData(T)
     * callback.
     */
    interface SingleView<T> extends BaseGetDataInterface<T> {


    }


}
