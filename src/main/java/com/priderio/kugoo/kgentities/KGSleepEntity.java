/*
 * Holds a paged list response: a code and message, then a data block with a total, page size, page
 * number and a list of entries. Each entry carries many descriptive fields plus a nested object
 * holding one integer tag. Every field is a boxed number or a String with a plain getter and
 * setter, so any value not filled in stays null. Only the entry type overrides toString.
 */
package com.priderio.kugoo.kgentities;

import java.util.List;

public class KGSleepEntity {

    /**
     * Boxed, so it can be null; comparing it against an int unboxes it and throws a
     * NullPointerException when it is null.
     */
    private Integer code;
    private String msg;
    /**
     * Null when absent, so check it before chaining into getData().getLists().
     */
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Paging block. Nothing here ties the size of lists to pagesize or total; each value is stored
     * as given.
     */
    public static class DataDTO {

        private Integer total;
        private Integer pagesize;
        private Integer page;
        /**
         * May be null as well as empty, so check for null before iterating.
         */
        private List<ListsDTO> lists;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getPagesize() {
            return pagesize;
        }

        public void setPagesize(Integer pagesize) {
            this.pagesize = pagesize;
        }

        public Integer getPage() {
            return page;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public List<ListsDTO> getLists() {
            return lists;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getLists.
         */
        public void setLists(List<ListsDTO> lists) {
            this.lists = lists;
        }

        /**
         * One entry of the page. Field names are kept exactly as they appear in the data they are
         * filled from.
         */
        public static class ListsDTO {

            private String img;
            private String gid;
            private Integer iscustom;
            /**
             * The counts are held as Strings rather than numbers, so parse them before doing any
             * arithmetic or numeric sorting.
             */
            private String totalPlayCount;
            private String suid;
            private Integer isvip;
            private String srid;
            private String specialname;
            private Integer highQuality;
            /**
             * Nested object, null when the entry has none.
             */
            private TransParamDTO transParam;
            private Integer ispublish;
            private String publishTime;
            private String nickname;
            private Integer isugc;
            private Integer nper;
            private Integer specialid;
            /**
             * gradeFloat and gradeInt are Strings while grade is an Integer; the three are
             * separate fields and nothing keeps them in agreement.
             */
            private String gradeFloat;
            private String gradeInt;
            private String playCount;
            private Integer version;
            private String collectCount;
            private Integer quality;
            private Integer songCount;
            private Integer grade;
            private Integer isperiodical;
            private String intro;

            /**
             * String fields print inside single quotes and numbers print bare. A null String still
             * gets the quotes, for example img='null', and a null number prints as null.
             * transParam prints through Object.toString, since TransParamDTO does not override it,
             * so it shows a class name and hash code. intro prints in full, however long it is.
             */
            @Override
            public String toString() {
                return "ListsDTO{" +
                        "img='" + img + '\'' +
                        ", gid='" + gid + '\'' +
                        ", iscustom=" + iscustom +
                        ", totalPlayCount='" + totalPlayCount + '\'' +
                        ", suid='" + suid + '\'' +
                        ", isvip=" + isvip +
                        ", srid='" + srid + '\'' +
                        ", specialname='" + specialname + '\'' +
                        ", highQuality=" + highQuality +
                        ", transParam=" + transParam +
                        ", ispublish=" + ispublish +
                        ", publishTime='" + publishTime + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", isugc=" + isugc +
                        ", nper=" + nper +
                        ", specialid=" + specialid +
                        ", gradeFloat='" + gradeFloat + '\'' +
                        ", gradeInt='" + gradeInt + '\'' +
                        ", playCount='" + playCount + '\'' +
                        ", version=" + version +
                        ", collectCount='" + collectCount + '\'' +
                        ", quality=" + quality +
                        ", songCount=" + songCount +
                        ", grade=" + grade +
                        ", isperiodical=" + isperiodical +
                        ", intro='" + intro + '\'' +
                        '}';
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public Integer getIscustom() {
                return iscustom;
            }

            public void setIscustom(Integer iscustom) {
                this.iscustom = iscustom;
            }

            public String getTotalPlayCount() {
                return totalPlayCount;
            }

            public void setTotalPlayCount(String totalPlayCount) {
                this.totalPlayCount = totalPlayCount;
            }

            public String getSuid() {
                return suid;
            }

            public void setSuid(String suid) {
                this.suid = suid;
            }

            public Integer getIsvip() {
                return isvip;
            }

            public void setIsvip(Integer isvip) {
                this.isvip = isvip;
            }

            public String getSrid() {
                return srid;
            }

            public void setSrid(String srid) {
                this.srid = srid;
            }

            public String getSpecialname() {
                return specialname;
            }

            public void setSpecialname(String specialname) {
                this.specialname = specialname;
            }

            public Integer getHighQuality() {
                return highQuality;
            }

            public void setHighQuality(Integer highQuality) {
                this.highQuality = highQuality;
            }

            public TransParamDTO getTransParam() {
                return transParam;
            }

            /**
             * Stores the reference as given, so the nested object is shared with the caller.
             */
            public void setTransParam(TransParamDTO transParam) {
                this.transParam = transParam;
            }

            public Integer getIspublish() {
                return ispublish;
            }

            public void setIspublish(Integer ispublish) {
                this.ispublish = ispublish;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public Integer getIsugc() {
                return isugc;
            }

            public void setIsugc(Integer isugc) {
                this.isugc = isugc;
            }

            public Integer getNper() {
                return nper;
            }

            public void setNper(Integer nper) {
                this.nper = nper;
            }

            public Integer getSpecialid() {
                return specialid;
            }

            public void setSpecialid(Integer specialid) {
                this.specialid = specialid;
            }

            public String getGradeFloat() {
                return gradeFloat;
            }

            public void setGradeFloat(String gradeFloat) {
                this.gradeFloat = gradeFloat;
            }

            public String getGradeInt() {
                return gradeInt;
            }

            public void setGradeInt(String gradeInt) {
                this.gradeInt = gradeInt;
            }

            public String getPlayCount() {
                return playCount;
            }

            public void setPlayCount(String playCount) {
                this.playCount = playCount;
            }

            public Integer getVersion() {
                return version;
            }

            public void setVersion(Integer version) {
                this.version = version;
            }

            public String getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(String collectCount) {
                this.collectCount = collectCount;
            }

            public Integer getQuality() {
                return quality;
            }

            public void setQuality(Integer quality) {
                this.quality = quality;
            }

            public Integer getSongCount() {
                return songCount;
            }

            public void setSongCount(Integer songCount) {
                this.songCount = songCount;
            }

            public Integer getGrade() {
                return grade;
            }

            public void setGrade(Integer grade) {
                this.grade = grade;
            }

            public Integer getIsperiodical() {
                return isperiodical;
            }

            public void setIsperiodical(Integer isperiodical) {
                this.isperiodical = isperiodical;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * Wraps a single boxed tag, which is null when not set.
             */
            public static class TransParamDTO {
                private Integer specialTag;

                public Integer getSpecialTag() {
                    return specialTag;
                }

                public void setSpecialTag(Integer specialTag) {
                    this.specialTag = specialTag;
                }
            }
        }
    }
}
