/*
 * Holds the second-level category list, each entry with an id, a title and a unit price in fen,
 * all as strings. The list is null when the input has none.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 二级分类，price 为单价（分）
 */
public class TwoClassifyEntities extends Result {

    private List<SecondSortsBean> secondSorts;

    public List<SecondSortsBean> getSecondSorts() {
        return secondSorts;
    }

    public static class SecondSortsBean {
        private String id;
        private String title;
        /**
         * Text in fen; for example, "150" means 1.50 yuan per unit. Parse before multiplying by a
         * count.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
