/*
 * Wraps a list of collections: status and error_code sit beside a DataBean that holds a total and
 * a list of InfoBean entries. Every member is a plain accessor with no logic. All nested classes
 * implement Serializable, so the full structure serializes as one graph, provided the List set
 * into info is serializable too.
 */
package com.priderio.kugoo.kgentities;

import java.io.Serializable;
import java.util.List;

public class KGCollection implements Serializable {

    /**
     * Null until setData runs; an unset status or error_code reads as 0.
     */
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
         * total is stored on its own, and nothing ties it to info.size(), so it may differ from
         * the number of entries actually held.
         */
        private int total;
        private List<InfoBean> info;

        public int getTotal() {
            return total;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean implements Serializable {

            private int collection_id;
            private String collection_name;
            private int count;
            private String cover;
            /**
             * publish_date is a plain int with no unit or conversion applied here.
             */
            private int publish_date;
            /**
             * type is a raw int with no enum mapping or range check.
             */
            private int type;

            public int getCollection_id() {
                return collection_id;
            }

            public String getCollection_name() {
                return collection_name;
            }

            public int getCount() {
                return count;
            }

            public String getCover() {
                return cover;
            }

            public int getPublish_date() {
                return publish_date;
            }

            public int getType() {
                return type;
            }

            public void setCollection_id(int collection_id) {
                this.collection_id = collection_id;
            }

            public void setCollection_name(String collection_name) {
                this.collection_name = collection_name;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setPublish_date(int publish_date) {
                this.publish_date = publish_date;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
