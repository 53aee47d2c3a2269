/*
 * Holds a lesson's materials: total as a String, and data, a list of DataBean entries that each
 * carry a title and an id.
 */
package com.dalletec.app.model;

import java.util.List;

/** The materials of a lesson. */
public class LessonMaterialModel {
    private String total;
    /**
     * setData keeps the given list reference and getData returns that same list, so any change to
     * it is shared. The list is null until set.
     */
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
