/*
 * Holds the orders found by a cleaning lookup, each with its customer's contact, address, visit
 * time and goods. OrderBean is Parcelable and embeds AppointmentDetailsEntities.GoodsBean, so its
 * parcel format depends on that class's writeToParcel and Parcel constructor. A change there
 * changes what this class writes and reads. The order fields have no setters, so they change only
 * through the Parcel constructor or from outside.
 */
package com.bralenor.epmanager.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 清理（按二维码、设备码或卡号）查到的订单，每个订单带着自己的物品
 */
public class CleanDetailsEntites extends Result {

    /**
     * Null when the lookup returns no orders, since the field is never initialized.
     */
    private List<OrderBean> order;

    public List<OrderBean> getOrder() {
        return order;
    }

    /**
     * 订单，经 Intent 传给订单选择页面，所以实现 Parcelable。
     * 物品与预约详情的物品相同（AppointmentDetailsEntities.GoodsBean），完成订单页面按那个类型读取
     */
    public static class OrderBean implements Parcelable {
        private String oid;
        private String uid;
        private String type;
        private String donate;
        //以下供订单选择列表显示
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String district;
        private String visittime;
        /**
         * getGoods returns this list itself. Edits made through the items' setters are visible in
         * this order and go into any later parcel.
         */
        private List<AppointmentDetailsEntities.GoodsBean> goods;

        /**
         * Leaves every field null, including goods.
         */
        public OrderBean() {
        }

        public String getOid() {
            return oid;
        }

        public String getUid() {
            return uid;
        }

        public String getType() {
            return type;
        }

        public String getDonate() {
            return donate;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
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

        public List<AppointmentDetailsEntities.GoodsBean> getGoods() {
            return goods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oid);
            dest.writeString(uid);
            dest.writeString(type);
            dest.writeString(donate);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(district);
            dest.writeString(visittime);
            dest.writeTypedList(goods);
        }

        protected OrderBean(Parcel in) {
            oid = in.readString();
            uid = in.readString();
            type = in.readString();
            donate = in.readString();
            name = in.readString();
            phone = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            district = in.readString();
            visittime = in.readString();
            // createTypedArrayList rebuilds each element with the appointment GoodsBean's CREATOR.
            // A null list, written as length -1, comes back null rather than empty.
            goods = in.createTypedArrayList(AppointmentDetailsEntities.GoodsBean.CREATOR);
        }

        /**
         * Must be a public static final field named CREATOR for Parcel to rebuild orders placed in
         * an Intent.
         */
        public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel source) {
                return new OrderBean(source);
            }

            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };
    }
}
