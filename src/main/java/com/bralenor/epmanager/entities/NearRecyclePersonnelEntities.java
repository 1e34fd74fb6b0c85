/*
 * Holds the recycling workers near an order, each with contact, distance, visit count,
 * verification and corporate flags, and three evaluation scores. WokersBean is Parcelable so one
 * worker can be sent in an Intent. writeToParcel and the Parcel constructor move its nine strings
 * in the same fixed order. Numbers stay as strings, so display code parses them.
 */
package com.bralenor.epmanager.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单附近的回收人员
 */
public class NearRecyclePersonnelEntities extends Result {

    /**
     * Null when the input has no workers, since the field is never initialized.
     */
    private List<WokersBean> wokers;

    public List<WokersBean> getWokers() {
        return wokers;
    }

    /**
     * 回收人员，经 Intent 传给详细页面，所以实现 Parcelable
     */
    public static class WokersBean implements Parcelable {
        private String wname;
        private String phone;
        //距离（千米）
        private String distance;
        //上门次数
        private String visittimes;
        //是否认证，"0" 为否
        private String authflag;
        //是否企业，"0" 为否
        private String corpflag;
        //准时、操作、服务评分（10 分制）
        private String eval1;
        private String eval2;
        private String eval3;

        /**
         * Leaves all nine fields null.
         */
        public WokersBean() {
        }

        public String getWname() {
            return wname;
        }

        public String getPhone() {
            return phone;
        }

        public String getDistance() {
            return distance;
        }

        public String getVisittimes() {
            return visittimes;
        }

        public String getAuthflag() {
            return authflag;
        }

        public String getCorpflag() {
            return corpflag;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(wname);
            dest.writeString(phone);
            dest.writeString(distance);
            dest.writeString(visittimes);
            dest.writeString(authflag);
            dest.writeString(corpflag);
            dest.writeString(eval1);
            dest.writeString(eval2);
            dest.writeString(eval3);
        }

        /**
         * Protected, so other code rebuilds workers through CREATOR. The reads mirror
         * writeToParcel one for one.
         */
        protected WokersBean(Parcel in) {
            wname = in.readString();
            phone = in.readString();
            distance = in.readString();
            visittimes = in.readString();
            authflag = in.readString();
            corpflag = in.readString();
            eval1 = in.readString();
            eval2 = in.readString();
            eval3 = in.readString();
        }

        /**
         * Must be a public static final field named CREATOR so Parcel can rebuild a worker from an
         * Intent extra.
         */
        public static final Creator<WokersBean> CREATOR = new Creator<WokersBean>() {
            @Override
            public WokersBean createFromParcel(Parcel source) {
                return new WokersBean(source);
            }

            @Override
            public WokersBean[] newArray(int size) {
                return new WokersBean[size];
            }
        };
    }
}
