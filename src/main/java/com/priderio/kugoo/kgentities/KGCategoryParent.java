/*
 * Models a two-level category tree. The outer object wraps status, error_code and a DataBean; the
 * DataBean lists InfoBean parents, and each parent lists ChildBean entries that add a cover.
 * Reading a child means walking getData(), getInfo(), one parent, then getChild(). Any step may
 * return null, since nothing here fills in defaults. Every level implements Serializable, so the
 * nested graph can be serialized as one object.
 */
package com.priderio.kugoo.kgentities;

import java.io.Serializable;
import java.util.List;

public class KGCategoryParent implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * Stored as a 32-bit int with no conversion applied here.
         */
        private int timestamp;
        private List<InfoBean> info;

        public int getTimestamp() {
            return timestamp;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean implements Serializable {

            /**
             * Category ids are Strings at this level, so comparing them with int ids needs an
             * explicit conversion.
             */
            private String categoryid;
            private String categoryname;
            private List<ChildBean> child;

            public String getCategoryid() {
                return categoryid;
            }

            public String getCategoryname() {
                return categoryname;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setCategoryid(String categoryid) {
                this.categoryid = categoryid;
            }

            public void setCategoryname(String categoryname) {
                this.categoryname = categoryname;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * Shares categoryid and categoryname with its parent type but is a separate class.
             * Code cannot treat a parent and a child as one type without handling each class.
             */
            public static class ChildBean implements Serializable {

                private String categoryid;
                private String categoryname;
                private String cover;

                public String getCategoryid() {
                    return categoryid;
                }

                public String getCategoryname() {
                    return categoryname;
                }

                public String getCover() {
                    return cover;
                }

                public void setCategoryid(String categoryid) {
                    this.categoryid = categoryid;
                }

                public void setCategoryname(String categoryname) {
                    this.categoryname = categoryname;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }
            }
        }
    }
}
