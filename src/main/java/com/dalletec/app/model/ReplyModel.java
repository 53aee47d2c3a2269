/*
 * Wraps the replies to a question: a total and a list of DataBean rows, each with content, time
 * and an author UserBean holding a nickname and an avatar.
 */
package com.dalletec.app.model;

import java.util.List;

/** The replies to a course question. */
public class ReplyModel {
    /**
     * Unlike the int total of QuestionListModel, this total is a String. It reads null rather than
     * 0 when missing and needs parsing before it can be compared with data.size().
     */
    private String total;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;
        private String createdTime;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        /**
         * May return null, so check it before reading the author's nickname or mediumAvatar.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {
            private String nickname;
            private String mediumAvatar;

            public String getNickname() {
                return nickname;
            }

            public String getMediumAvatar() {
                return mediumAvatar;
            }
        }
    }
}
