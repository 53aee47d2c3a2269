package com.dalletec.app.model;

/** Paging data of a statistics list. */
public class Pagination {
    /**
     * page_size is text; parse it before arithmetic, e.g. "20" to 20.
     */
    private String page_size;

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
