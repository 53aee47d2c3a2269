/*
 * Mirrors the nested captcha reply: action holds result and message, and action.data holds client
 * and captcha. Reading the captcha means calling getAction().getData().getCaptcha(), and each step
 * returns null if that part is absent from the reply.
 */
package com.dalletec.app.model;

/** Reply of the picture captcha request, read by Gson. */
public class ImageCodeModel {
    private ActionBean action;

    public ActionBean getAction() {
        return action;
    }

    public static class ActionBean {
        private String result;
        private String message;
        private DataBean data;

        public String getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String client;
            private String captcha;

            public String getClient() {
                return client;
            }

            public String getCaptcha() {
                return captcha;
            }
        }
    }
}
