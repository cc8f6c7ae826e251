/*
 * Holds a list of ranking entries: status and error_code wrap a DataBean holding timestamp, total
 * and info. Each InfoBean in info carries its own songinfo list of SonginfoBean names. All
 * accessors are plain reads and writes except getSongname, which puts a hyphen in its result
 * without changing the stored value.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGRank {


    private DataBean data;
    private int error_code;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * A 32-bit int that nothing here converts to a date or checks for range.
         */
        private int timestamp;
        private int total;
        private List<InfoBean> info;

        public int getTimestamp() {
            return timestamp;
        }

        public int getTotal() {
            return total;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            private String bannerurl;
            private String imgurl;
            private String intro;
            private int rankid;
            private String rankname;
            /**
             * rankid and ranktype are ints that read as 0 when unset, while update_frequency stays
             * a raw string with no parsing.
             */
            private int ranktype;
            private String update_frequency;
            /**
             * Songs sit inside each ranking entry and are reached as
             * getData().getInfo().get(i).getSonginfo(). Any level may be null if it was never set.
             */
            private List<SonginfoBean> songinfo;

            public String getBannerurl() {
                return bannerurl;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getIntro() {
                return intro;
            }

            public int getRankid() {
                return rankid;
            }

            public String getRankname() {
                return rankname;
            }

            public int getRanktype() {
                return ranktype;
            }


            public String getUpdate_frequency() {
                return update_frequency;
            }

            public List<SonginfoBean> getSonginfo() {
                return songinfo;
            }

            public void setBannerurl(String bannerurl) {
                this.bannerurl = bannerurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setRankid(int rankid) {
                this.rankid = rankid;
            }

            public void setRankname(String rankname) {
                this.rankname = rankname;
            }

            public void setRanktype(int ranktype) {
                this.ranktype = ranktype;
            }


            public void setUpdate_frequency(String update_frequency) {
                this.update_frequency = update_frequency;
            }

            public void setSonginfo(List<SonginfoBean> songinfo) {
                this.songinfo = songinfo;
            }

            public static class SonginfoBean {

                private String songname;

                /**
                 * Prefixes "unknown-" when the name has no hyphen, so "Title" reads as
                 * "unknown-Title" while "Singer-Title" is returned as it is. The field itself is
                 * left unchanged, unlike the fallback getters in the other beans. songname must
                 * not be null, because contains is called on it.
                 */
                public String getSongname() {
                    if (!songname.contains("-"))
                        return "unknown-" + songname;
                    return songname;
                }

                public void setSongname(String songname) {
                    this.songname = songname;
                }
            }
        }
    }
}
