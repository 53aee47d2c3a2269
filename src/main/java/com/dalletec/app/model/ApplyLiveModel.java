package com.dalletec.app.model;

/** Reply of the live-course application list; its rows are ApplyLiveModel.DataBean. */
public class ApplyLiveModel {

    /**
     * Static, so it can be built without an outer ApplyLiveModel instance.
     */
    public static class DataBean {
    }
}
