/*
 * Holds a decoded song search response: the outer object wraps data with error_code and status,
 * DataBean carries paging values and the info list, and each InfoBean describes one song file by
 * album_id, bitrate, duration, extname, filename, filesize and hash. getFilename is the only
 * method with logic: it replaces a missing name and appends "-unknown" when the name splits on "-"
 * into a single piece, storing the result. All other accessors store or return their fields
 * unchanged.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGSearchSongs {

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

    /**
     * Paging values are stored as received, as in KGSearchAlbums. total is not derived from info.
     */
    public static class DataBean {

        private int page;
        private int pagesize;
        private int total;
        /**
         * info is null until setInfo runs.
         */
        private List<InfoBean> info;

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getTotal() {
            return total;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            /**
             * Stored as a String and returned unchanged, without the ".0" stripping that
             * KGHotSpecials applies.
             */
            private String album_id;
            private int bitrate;
            private int duration;
            private String extname;
            /**
             * getFilename may rewrite this field, so after a read it can differ from the value
             * passed to setFilename.
             */
            private String filename;
            private int filesize;
            private String hash;

            public String getAlbum_id() {
                return album_id;
            }

            public int getBitrate() {
                return bitrate;
            }

            public int getDuration() {
                return duration;
            }

            public String getExtname() {
                return extname;
            }

            /**
             * The empty check must run first, because split on a null filename would throw. The
             * result is stored, so repeated calls do not append again.
             */
            public String getFilename() {
                if (filename == null || filename.equals(""))    //某些数据为空
                    filename = "unknown-unknown";
                // A name with no "-" gets "-unknown" appended, e.g. "Song" becomes "Song-unknown",
                // which then splits into two pieces.
                if (filename.split("-").length == 1) {
                    // split drops trailing empty pieces, so "Song-" also gives one piece and
                    // becomes "Song--unknown". A lone "-" gives zero pieces and is left as is.
                    filename += "-unknown";
                }
                return filename;
            }

            public int getFilesize() {
                return filesize;
            }

            public String getHash() {
                return hash;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setExtname(String extname) {
                this.extname = extname;
            }

            /**
             * Stores the value as given, including null; the replacement happens only on the next
             * getFilename call.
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
        }
    }
}
