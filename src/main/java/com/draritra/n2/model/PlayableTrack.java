/*
 * Serializable track entry for playback lists whose name, singer, url, id and image fall back
 * lazily to an attached SongMsg. Each fallback getter copies the message value into its own field
 * the first time the field is unset and keeps it, so later changes to songMsg do not refresh
 * values already copied. Explicit setters take precedence because the message is consulted only
 * while a field is unset.
 */
package com.draritra.n2.model;

import com.draritra.message.action.SongMsgProto;
import com.priderio.common.StringUtils;
import com.priderio.device.TimeRange;
import com.priderio.kugoo.kgentities.KGHotSpecials;

import java.io.Serializable;

public class PlayableTrack implements Serializable {
    private long sourceId;
    /**
     * Starts at -1 so that getSongId treats it as unset and consults songMsg.
     */
    private long songId = -1;
    private long categoryId = 0;
    private long subId = 0;
    private SongMsgProto.SongMsg songMsg;
    private String songName;
    private String singerName;
    private String songUrl;
    private String tag;
    private String subtitle;
    private long duration;
    private String imageUrl;
    private String fallbackImageUrl;
    private int position;

    private TimeRange quality;
    private String extraInfo;
    private String label;

    private KGHotSpecials.DataBean.InfoBean info;

    public KGHotSpecials.DataBean.InfoBean getInfo() {
        return info;
    }

    public void setInfo(KGHotSpecials.DataBean.InfoBean info) {
        this.info = info;
    }

    /**
     * Public and directly mutable; mode is also reachable through getMode and setMode.
     */
    public boolean playing = false;
    public int mode = 0;

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    /**
     * Builds a key only when either id is positive, e.g. category 5 and sub 0 give "5_0"; if both
     * are zero or negative, the result is null.
     */
    public String getIdKey() {
        if (categoryId > 0 || subId > 0) {
            return categoryId + "_" + subId;
        }
        return null;
    }

    public String getSongName() {
        // Checked with StringUtils.isEmpty, so whatever that treats as empty triggers the copy;
        // the singer and url getters do the same.
        if (StringUtils.isEmpty(songName)) {
            if (songMsg!=null) {
                songName = songMsg.getSongName();
            }
        }
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        if (StringUtils.isEmpty(singerName)) {
            if (songMsg!=null) {
                singerName = songMsg.getSingerName();
            }
        }
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongUrl() {
        if (StringUtils.isEmpty(songUrl)) {
            if (songMsg!=null) {
                songUrl = songMsg.getSongUrl();
            }
        }
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    /**
     * Zero or negative counts as unset, so a value from songMsg that is itself zero or negative is
     * re-read on every call.
     */
    public long getSongId() {
        if (songId <= 0) {
            if (songMsg!=null) {
                songId = songMsg.getSongId();
            }
        }
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Only null triggers the copy from songMsg, unlike the name getters; an empty or null result
     * then falls back to fallbackImageUrl on each call without being stored, e.g. imageUrl ""
     * returns fallbackImageUrl even with songMsg present.
     */
    public String getImageUrl() {
        if(imageUrl==null){
            if(songMsg!=null){
                imageUrl = songMsg.getImageUrl();
            }
        }
        if (imageUrl == null || imageUrl.isEmpty()) {
            return fallbackImageUrl;
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFallbackImageUrl() {
        return fallbackImageUrl;
    }

    public void setFallbackImageUrl(String fallbackImageUrl) {
        this.fallbackImageUrl = fallbackImageUrl;
    }

    public TimeRange getQuality() {
        return quality;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private boolean checked = false;
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean value) {
        checked = value;
    }

    public SongMsgProto.SongMsg getSongMsg() {
        return songMsg;
    }

    /**
     * Does not clear values already copied from a previous message, so set it before reading the
     * fallback getters.
     */
    public void setSongMsg(SongMsgProto.SongMsg songMsg) {
        this.songMsg = songMsg;
    }
}
