/*
 * Wraps a list of classes, each a DataBean with id, title, picture and student count, returned as
 * stored.
 */
package com.dalletec.app.model;

import java.util.List;

/** The classes the user belongs to. */
public class MyClassListModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean has getters but no setters, so its fields stay null unless set through reflection.
     * studentNum is a count kept as text.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String middlePicture;
        private String studentNum;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMiddlePicture() {
            return middlePicture;
        }

        public String getStudentNum() {
            return studentNum;
        }
    }
}
