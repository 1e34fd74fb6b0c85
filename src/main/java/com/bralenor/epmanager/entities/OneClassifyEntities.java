/*
 * Holds the first-level category list as id and title strings. The list is null when the input has
 * none.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 一级分类
 */
public class OneClassifyEntities extends Result {

    private List<SortsBean> sorts;

    public List<SortsBean> getSorts() {
        return sorts;
    }

    public static class SortsBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
