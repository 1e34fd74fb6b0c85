/*
 * Holds the list of collection boxes, each with id, name, serial number, address parts, last
 * cleaning time and current total. All values are strings, and the list is null when the input has
 * none.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 回收箱列表
 */
public class BoxEntities extends Result {

    private List<BoxBean> box;

    public List<BoxBean> getBox() {
        return box;
    }

    public static class BoxBean {
        /**
         * BoxDetailsEntities.BoxBean has no bid field, so this id must be kept from the list to
         * tie details back to a box.
         */
        private String bid;
        private String bname;
        private String bseqno;
        private String province;
        private String city;
        private String area;
        private String district;
        //上次清理时间
        private String collecttime;
        //现总量
        private String goodssum;

        public String getBid() {
            return bid;
        }

        public String getBname() {
            return bname;
        }

        public String getBseqno() {
            return bseqno;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDistrict() {
            return district;
        }

        public String getCollecttime() {
            return collecttime;
        }

        public String getGoodssum() {
            return goodssum;
        }
    }
}
