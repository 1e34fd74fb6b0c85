/*
 * Holds a collection box's detail response: box information with name, serial number, address and
 * responsible person, plus a per-category list of quantities inside. Nothing here is Parcelable.
 * Both lists stay null when absent from the input, and all values remain strings.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 回收箱详情：箱子信息与箱内物品
 */
public class BoxDetailsEntities extends Result {

    /**
     * Box information is held as a list. Callers check that it is non-null and non-empty before
     * reading the first element.
     */
    private List<BoxBean> box;
    private List<GoodsBean> goods;

    public List<BoxBean> getBox() {
        return box;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class BoxBean {
        private String bname;
        private String bseqno;
        private String province;
        private String city;
        private String area;
        private String baddress;
        //负责人
        private String wname;
        //上次清理时间
        private String collecttime;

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

        public String getBaddress() {
            return baddress;
        }

        public String getWname() {
            return wname;
        }

        public String getCollecttime() {
            return collecttime;
        }
    }

    public static class GoodsBean {
        private String column2name;
        /**
         * Quantity for this second-level category as text; parse before summing across categories.
         */
        private String total;

        public String getColumn2name() {
            return column2name;
        }

        public String getTotal() {
            return total;
        }
    }
}
