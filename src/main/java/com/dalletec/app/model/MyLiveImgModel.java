/*
 * The outer class declares no fields or methods; all data sits in the nested DataBean.
 */
package com.dalletec.app.model;

/** Reply of the live cover templates; its rows are MyLiveImgModel.DataBean. */
public class MyLiveImgModel {

    /**
     * id and image are read-only, while staute is an int with a setter. It reads 0 when never set
     * and is the one value a caller can change after reading.
     */
    public static class DataBean {
        private String id;
        private String image;
        private int staute;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getStaute() {
            return staute;
        }

        public void setStaute(int staute) {
            this.staute = staute;
        }
    }
}
