package com.dalletec.app.model;

/** Reply of the picture captcha request, read by Gson. */
public class ImageCodeModel {
    private ActionBean action;

    public ActionBean getAction() {
        return action;
    }

    public void setAction(ActionBean action) {
        this.action = action;
    }

    public static class ActionBean {
        private String result;
        private String message;
        private DataBean data;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String client;
            private String captcha;

            public String getClient() {
                return client;
            }

            public void setClient(String client) {
                this.client = client;
            }

            public String getCaptcha() {
                return captcha;
            }

            public void setCaptcha(String captcha) {
                this.captcha = captcha;
            }
        }
    }
}
