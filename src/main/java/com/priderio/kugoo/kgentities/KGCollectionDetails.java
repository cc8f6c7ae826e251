/*
 * Holds the detailed contents of one collection. Status and error_code surround a DataBean that
 * holds list metadata and a list of InfoBean track entries. Each level overrides toString, and
 * string concatenation calls toString on nested objects and on the List. Printing the outer object
 * therefore prints the whole tree, with "null" wherever a reference is unset. Only getFilename has
 * logic, filling in a placeholder name. None of these classes implements Serializable.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGCollectionDetails {

    private DataBean data;
    private int status;
    private int error_code;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Lists status, error_code and data in that order, not in declaration order. The output can be
     * long for a full list, since every InfoBean is rendered inside data.
     */
    @Override
    public String toString() {
        return "KGCollectionDetails{" +
                "status=" + status +
                ", error_code=" + error_code +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * count, page and pagesize are stored as given. None is derived from info or checked
         * against the others, so count need not equal info.size().
         */
        private int count;
        private int list_ver;
        private int listid;
        private int page;
        private int pagesize;
        private int userid;
        private List<InfoBean> info;

        public int getCount() {
            return count;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public int getList_ver() {
            return list_ver;
        }

        public int getListid() {
            return listid;
        }

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getUserid() {
            return userid;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public void setList_ver(int list_ver) {
            this.list_ver = list_ver;
        }

        public void setListid(int listid) {
            this.listid = listid;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        /**
         * info is rendered by the List's own toString, e.g. "[InfoBean{...}, InfoBean{...}]", or
         * as "null" if it was never set.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "userid=" + userid +
                    ", listid=" + listid +
                    ", list_ver=" + list_ver +
                    ", count=" + count +
                    ", page=" + page +
                    ", pagesize=" + pagesize +
                    ", info=" + info +
                    '}';
        }

        public static class InfoBean {

            /**
             * album_id is a String while the other ids in these beans are ints, so comparing them
             * needs a conversion.
             */
            private String album_id;
            private int bitrate;
            private int collect_time;
            private int duration;
            private int fileid;
            private String filename;
            private int filesize;
            private String hash;
            private int sort;

            public String getAlbum_id() {
                return album_id;
            }

            public int getBitrate() {
                return bitrate;
            }

            public int getCollect_time() {
                return collect_time;
            }

            public int getDuration() {
                return duration;
            }

            public int getFileid() {
                return fileid;
            }

            /**
             * Replaces a null or empty filename with "unknown-unknown" and writes it back into the
             * field. The getter therefore has a side effect: after the first call, the stored
             * value is no longer null or empty. The null test must come first, since calling
             * equals on null would throw NullPointerException. A whitespace-only name such as " "
             * is not empty and passes through unchanged.
             */
            public String getFilename() {
                if (filename == null || filename.equals("")) {
                    filename = "unknown-unknown";
                }
                return filename;
            }

            public int getFilesize() {
                return filesize;
            }

            public String getHash() {
                return hash;
            }

            public int getSort() {
                return sort;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public void setCollect_time(int collect_time) {
                this.collect_time = collect_time;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setFileid(int fileid) {
                this.fileid = fileid;
            }

            /**
             * Setting null or "" is allowed; the next getFilename call replaces it with the
             * placeholder again.
             */
            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Reads filename directly rather than through getFilename, so the output depends on
             * whether the getter has run. For example, a fresh bean with no name prints
             * filename='null'. After one getFilename() call, the same bean prints
             * filename='unknown-unknown'.
             */
            @Override
            public String toString() {
                return "InfoBean{" +
                        "fileid=" + fileid +
                        ", filesize=" + filesize +
                        ", bitrate=" + bitrate +
                        ", filename='" + filename + '\'' +
                        ", hash='" + hash + '\'' +
                        ", duration=" + duration +
                        ", album_id='" + album_id + '\'' +
                        ", sort=" + sort +
                        ", collect_time=" + collect_time +
                        '}';
            }
        }
    }
}
