package com.dalletec.app.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One share target of the share dialogs: icon, title and platform. */
public class ShareIconBean {
    /**
     * All three fields are set once in the constructor and have no setters, so an instance does
     * not change after it is created.
     */
    private int pic;
    private String title;
    private SHARE_MEDIA type;

    public ShareIconBean(int pic, String title, SHARE_MEDIA type) {
        this.pic = pic;
        this.title = title;
        this.type = type;
    }

    public int getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public SHARE_MEDIA getType() {
        return type;
    }
}
