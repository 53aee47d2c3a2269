/*
 * Wraps a page of questions. total is an int count, and data holds one DataBean per question, each
 * with its content, time, reply count, author and latest-poster object.
 */
package com.dalletec.app.model;

import java.util.List;

/** The questions asked on a course. */
public class QuestionListModel {
    /**
     * total is an int, so it reads 0 when never set. It is kept apart from data, so it can differ
     * from data.size().
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * id, content, createdTime and postNum have getters only, while user and latestPostUser can be
     * replaced; postNum is a count kept as text.
     */
    public static class DataBean {
        private String id;
        private String content;
        private String createdTime;
        private String postNum;
        private UserBean user;
        private LatestPostUserBean latestPostUser;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getPostNum() {
            return postNum;
        }

        /**
         * May return null when no author was set, so check it before reading nickname or
         * mediumAvatar.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setLatestPostUser(LatestPostUserBean latestPostUser) {
            this.latestPostUser = latestPostUser;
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

        public static class LatestPostUserBean {
        }
    }
}
