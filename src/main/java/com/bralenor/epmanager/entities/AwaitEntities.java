/*
 * Holds the order list returned for nearby or own orders, where each order carries its address,
 * visit time, price, distance, coordinates and goods titles. OrdersBean and its nested GoodsBean
 * are both Parcelable, so a whole order, goods included, fits in an Intent. The outer
 * writeToParcel hands the goods to writeTypedList, and the Parcel constructor rebuilds them with
 * the nested CREATOR. eid is the only mutable field, so a caller can change an order's taker in
 * place.
 */
package com.bralenor.epmanager.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 附近订单 / 我的订单列表
 */
public class AwaitEntities extends Result {

    /**
     * Null when the input has no orders, since the field is never initialized.
     */
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * 订单，经 Intent 传给地图页面，所以实现 Parcelable
     */
    public static class OrdersBean implements Parcelable {
        private String oid;
        //接单师傅id，"0" 表示未被抢
        private String eid;
        private String status;
        private String province;
        private String city;
        private String area;
        private String district;
        private String visittime;
        //单价（分）
        private String price;
        private String piece;
        //距离（千米）
        private String distance;
        /**
         * Latitude and longitude as text; parse before using them on a map or in a distance
         * calculation.
         */
        private String lati;
        private String longti;
        /**
         * Typed to the nested OrdersBean.GoodsBean, which only has two titles, not to the
         * appointment GoodsBean. Both are named GoodsBean, so imports must pick the right one.
         */
        private List<GoodsBean> goods;

        public String getOid() {
            return oid;
        }

        public String getEid() {
            return eid;
        }

        /**
         * The only setter. It lets a list change an order's taker in place, for example from "0"
         * to a worker id, without reloading the response.
         */
        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getStatus() {
            return status;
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

        public String getVisittime() {
            return visittime;
        }

        public String getPrice() {
            return price;
        }

        public String getPiece() {
            return piece;
        }

        public String getDistance() {
            return distance;
        }

        public String getLati() {
            return lati;
        }

        public String getLongti() {
            return longti;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oid);
            dest.writeString(eid);
            dest.writeString(status);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(district);
            dest.writeString(visittime);
            dest.writeString(price);
            dest.writeString(piece);
            dest.writeString(distance);
            dest.writeString(lati);
            dest.writeString(longti);
            dest.writeTypedList(goods);
        }

        /**
         * Leaves every field null, including goods.
         */
        public OrdersBean() {
        }

        protected OrdersBean(Parcel in) {
            oid = in.readString();
            eid = in.readString();
            status = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            district = in.readString();
            visittime = in.readString();
            price = in.readString();
            piece = in.readString();
            distance = in.readString();
            lati = in.readString();
            longti = in.readString();
            // Must be read last to match writeToParcel, and needs the nested GoodsBean.CREATOR to
            // rebuild each element.
            goods = in.createTypedArrayList(GoodsBean.CREATOR);
        }

        public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
            @Override
            public OrdersBean createFromParcel(Parcel source) {
                return new OrdersBean(source);
            }

            @Override
            public OrdersBean[] newArray(int size) {
                return new OrdersBean[size];
            }
        };

        /**
         * 订单物品：一级分类名与二级分类名
         */
        public static class GoodsBean implements Parcelable {
            private String title1;
            private String title2;

            public String getTitle1() {
                return title1;
            }

            public String getTitle2() {
                return title2;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title1);
                dest.writeString(title2);
            }

            public GoodsBean() {
            }

            protected GoodsBean(Parcel in) {
                title1 = in.readString();
                title2 = in.readString();
            }

            /**
             * Used by the outer OrdersBean constructor when rebuilding the goods list.
             */
            public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
                @Override
                public GoodsBean createFromParcel(Parcel source) {
                    return new GoodsBean(source);
                }

                @Override
                public GoodsBean[] newArray(int size) {
                    return new GoodsBean[size];
                }
            };
        }
    }
}
