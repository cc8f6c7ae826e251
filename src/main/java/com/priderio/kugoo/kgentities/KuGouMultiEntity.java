/*
 * A bean shaped like the login answer that lists several accounts: status, error_code, and data
 * holding info_list. Each row of info_list is one account with its user id, nickname and picture
 * address. It only stores and returns what its setters receive.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

/**
 * Login answer when one phone number holds several accounts: the accounts to choose from.
 */
public class KuGouMultiEntity {
    private DataBean data;
    private int error_code;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Null until set, and nothing here guarantees more than one row, so a caller choosing an
         * account has to handle both null and empty.
         */
        private List<InfoListBean> info_list;

        public List<InfoListBean> getInfo_list() {
            return info_list;
        }

        public void setInfo_list(List<InfoListBean> info_list) {
            this.info_list = info_list;
        }

        public static class InfoListBean {
            /**
             * A long, not an int like the singer ids, so values beyond 2,147,483,647 fit.
             */
            private long userid;
            private String nickname;
            private String pic;

            public long getUserid() {
                return userid;
            }

            public void setUserid(long userid) {
                this.userid = userid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
