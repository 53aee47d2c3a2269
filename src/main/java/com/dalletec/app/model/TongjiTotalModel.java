/*
 * Pairs one page of TongjiModel items with its Pagination. BannerNetwork.getTongjiList sets both
 * only when the reply's top-level result is ok, and leaves them null otherwise.
 */
package com.dalletec.app.model;

import java.util.List;

public class TongjiTotalModel {
    private List<TongjiModel> tongjiModelList;
    private Pagination pagination;

    public List<TongjiModel> getTongjiModelList() {
        return tongjiModelList;
    }

    public void setTongjiModelList(List<TongjiModel> tongjiModelList) {
        this.tongjiModelList = tongjiModelList;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
