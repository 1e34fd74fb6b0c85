/*
 * Holds an income report: the total earned in fen, the start and end dates it covers, and
 * per-order lines with buyer card, visit time and amount. All values are strings, and the total is
 * taken as given, not recomputed from the lines.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 收入：总收入（分）、起止日期与明细
 */
public class IncomeEntities extends Result {

    /**
     * Total in fen as text; for example, "12345" divided by 100 gives 123.45 yuan. Parse before
     * formatting.
     */
    private String totalmoney;
    private String starttime;
    private String endtime;
    private List<DetaillistBean> detaillist;

    public String getTotalmoney() {
        return totalmoney;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public List<DetaillistBean> getDetaillist() {
        return detaillist;
    }

    public static class DetaillistBean {
        private String buyercard;
        private String visittime;
        //收入（分）
        private String gotmoney;

        public String getBuyercard() {
            return buyercard;
        }

        public String getVisittime() {
            return visittime;
        }

        public String getGotmoney() {
            return gotmoney;
        }
    }
}
