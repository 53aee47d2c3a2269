/*
 * Pairs one page of FenxiangModel items with its Pagination. BannerNetwork.getFenxiangList fills
 * both only when the reply reports ok; otherwise both stay null, so callers must null-check.
 */
package com.dalletec.app.model;

import java.util.List;

public class FenxiangTotalModel {
    private List<FenxiangModel> fenxiangModelList;
    private Pagination pagination;

    public List<FenxiangModel> getFenxiangModelList() {
        return fenxiangModelList;
    }

    public void setFenxiangModelList(List<FenxiangModel> fenxiangModelList) {
        this.fenxiangModelList = fenxiangModelList;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
