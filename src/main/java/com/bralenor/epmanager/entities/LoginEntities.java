/*
 * Holds the login response: the inherited result codes, an int count of unread messages, and the
 * worker's profile as a list. notify is a primitive int, so it reads 0 when missing from the
 * input. The profile carries identity, address, verification flags, image references and total
 * income, all as strings.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 登录返回：ret 为 0 表示成功，notify 为未读消息数，member 为回收员信息
 */
public class LoginEntities extends Result {

    private int notify;
    /**
     * A list even for a single worker. Callers check that it is non-null and non-empty before
     * reading index 0.
     */
    private List<MemberBean> member;

    public int getNotify() {
        return notify;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    /**
     * 回收员信息
     */
    public static class MemberBean {
        private String wid;
        private String wtype;
        private String loginname;
        private String wname;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String district;
        private String addr;
        /**
         * Flags kept as text and compared as strings. Nothing in this class checks their values.
         */
        private String corpflag;
        private String authflag;
        /**
         * The image references are stored as strings; this class does not load or resolve them.
         */
        private String idcardimg;
        private String idcardimgback;
        private String personimg;
        private String corpcardimg;
        //总收入
        private String gotmoney;

        public String getWid() {
            return wid;
        }

        public String getWtype() {
            return wtype;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getWname() {
            return wname;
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

        public String getAddr() {
            return addr;
        }

        public String getCorpflag() {
            return corpflag;
        }

        public String getAuthflag() {
            return authflag;
        }

        public String getIdcardimg() {
            return idcardimg;
        }

        public String getIdcardimgback() {
            return idcardimgback;
        }

        public String getPersonimg() {
            return personimg;
        }

        public String getCorpcardimg() {
            return corpcardimg;
        }

        public String getGotmoney() {
            return gotmoney;
        }
    }
}
