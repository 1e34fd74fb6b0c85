/*
 * Models an appointment order's detail response as four lists: order, goods, feedback and
 * complaints, on top of the status fields inherited from Result. Every value is a string,
 * including prices in fen, times and coordinates, so callers parse before doing arithmetic. Only
 * GoodsBean has setters and is Parcelable, so goods can be edited and passed between screens,
 * while the other nested types are read-only holders. CleanDetailsEntites embeds this GoodsBean,
 * so its parcel layout is shared by both classes.
 */
package com.bralenor.epmanager.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 预约订单详情：订单、物品、客户反馈与投诉
 */
public class AppointmentDetailsEntities extends Result {

    /**
     * The order is held as a list. Nothing in this class guarantees that it is non-null or has an
     * element, so callers check before reading index 0.
     */
    private List<OrderBean> order;
    /**
     * None of the four lists is initialized here, so any list absent from the input stays null
     * rather than empty.
     */
    private List<GoodsBean> goods;
    private List<FeedbackBean> feedback;
    private List<ComplainBean> complain;

    public List<OrderBean> getOrder() {
        return order;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public List<FeedbackBean> getFeedback() {
        return feedback;
    }

    public List<ComplainBean> getComplain() {
        return complain;
    }

    /**
     * 订单信息，价格均以分为单位
     */
    public static class OrderBean {
        /**
         * Goods items carry their own oid string, so an item can be matched to this order by
         * comparing the two values.
         */
        private String oid;
        private String uid;
        private String type;
        private String donate;
        private String status;
        private String province;
        private String city;
        private String area;
        private String districe;
        private String building;
        private String unit;
        private String number;
        private String remark;
        private String voice;
        private String img1;
        private String img2;
        private String img3;
        private String name;
        private String phone;
        /**
         * Coordinates are kept as text. Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on an empty string, so check before parsing.
         */
        private String lati;
        private String longti;
        private String createtime;
        private String checkedtime;
        private String visittime;
        private String wname;
        private String workphone;
        private String visittimes;
        /**
         * The four price stages are integers in fen held as strings. For example, "1250" divided
         * by 100 gives 12.50 yuan; parse before any comparison or sum.
         */
        private String askedprice;
        private String replyprice;
        private String checkedprice;
        private String totalprice;
        private String eval1;
        private String eval2;
        private String eval3;
        private String custread;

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

        public String getDistrice() {
            return districe;
        }

        public String getBuilding() {
            return building;
        }

        public String getUnit() {
            return unit;
        }

        public String getNumber() {
            return number;
        }

        public String getRemark() {
            return remark;
        }

        public String getVoice() {
            return voice;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getImg3() {
            return img3;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLati() {
            return lati;
        }

        public String getLongti() {
            return longti;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCheckedtime() {
            return checkedtime;
        }

        public String getVisittime() {
            return visittime;
        }

        public String getWname() {
            return wname;
        }

        public String getWorkphone() {
            return workphone;
        }

        public String getVisittimes() {
            return visittimes;
        }

        public String getAskedprice() {
            return askedprice;
        }

        public String getReplyprice() {
            return replyprice;
        }

        public String getCheckedprice() {
            return checkedprice;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getEval1() {
            return eval1;
        }

        public String getEval2() {
            return eval2;
        }

        public String getEval3() {
            return eval3;
        }

        public String getCustread() {
            return custread;
        }
    }

    /**
     * 订单物品：申报的与确认的分类、数量，单价与总价（分）。经 Intent 传给完成订单页面，所以实现 Parcelable
     */
    public static class GoodsBean implements Parcelable {
        /**
         * columnid1, columnid2, c1name and c2name describe the declared categories. realc1name,
         * realc2name and realcount have no setters, so they only change through the Parcel
         * constructor or from outside the class.
         */
        private String oid;
        private String columnid1;
        private String columnid2;
        private String c1name;
        private String c2name;
        private String realc1name;
        private String realc2name;
        private String count;
        private String realcount;
        /**
         * allprice is never computed from perprice and count here. Code that changes either must
         * set allprice too; for example, count "3" and perprice "200" give allprice "600".
         */
        private String perprice;
        private String allprice;

        /**
         * Lets callers build a new item and fill it through the setters, leaving oid and the real
         * fields null.
         */
        public GoodsBean() {
        }

        public String getOid() {
            return oid;
        }

        public String getColumnid1() {
            return columnid1;
        }

        public void setColumnid1(String columnid1) {
            this.columnid1 = columnid1;
        }

        public String getColumnid2() {
            return columnid2;
        }

        public void setColumnid2(String columnid2) {
            this.columnid2 = columnid2;
        }

        public String getC1name() {
            return c1name;
        }

        public void setC1name(String c1name) {
            this.c1name = c1name;
        }

        public String getC2name() {
            return c2name;
        }

        public void setC2name(String c2name) {
            this.c2name = c2name;
        }

        public String getRealc1name() {
            return realc1name;
        }

        public String getRealc2name() {
            return realc2name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRealcount() {
            return realcount;
        }

        public String getPerprice() {
            return perprice;
        }

        public void setPerprice(String perprice) {
            this.perprice = perprice;
        }

        public String getAllprice() {
            return allprice;
        }

        public void setAllprice(String allprice) {
            this.allprice = allprice;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oid);
            dest.writeString(columnid1);
            dest.writeString(columnid2);
            dest.writeString(c1name);
            dest.writeString(c2name);
            dest.writeString(realc1name);
            dest.writeString(realc2name);
            dest.writeString(count);
            dest.writeString(realcount);
            dest.writeString(perprice);
            dest.writeString(allprice);
        }

        /**
         * Protected, so code outside the class and its subclasses rebuilds items through CREATOR
         * rather than by reading a Parcel directly.
         */
        protected GoodsBean(Parcel in) {
            oid = in.readString();
            columnid1 = in.readString();
            columnid2 = in.readString();
            c1name = in.readString();
            c2name = in.readString();
            realc1name = in.readString();
            realc2name = in.readString();
            count = in.readString();
            realcount = in.readString();
            perprice = in.readString();
            allprice = in.readString();
        }

        /**
         * Must be a public static final field named CREATOR so that Parcel can find it when
         * unmarshalling. CleanDetailsEntites also passes it directly to createTypedArrayList.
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

    /**
     * 客户反馈：时间、文字、语音与图片
     */
    public static class FeedbackBean {
        /**
         * Up to three image references and one voice reference per entry. Unused slots are not
         * normalized here, so each is checked before use.
         */
        private String addtime;
        private String remark;
        private String voice;
        private String img1;
        private String img2;
        private String img3;

        public String getAddtime() {
            return addtime;
        }

        public String getRemark() {
            return remark;
        }

        public String getVoice() {
            return voice;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getImg3() {
            return img3;
        }
    }

    /**
     * 投诉：问题与回复
     */
    public static class ComplainBean {
        /**
         * reply is left as given; nothing in this class fills or defaults it, so it may be null.
         */
        private String question;
        private String reply;

        public String getQuestion() {
            return question;
        }

        public String getReply() {
            return reply;
        }
    }
}
