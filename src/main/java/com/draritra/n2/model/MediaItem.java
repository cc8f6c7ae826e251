/*
 * Display model for one browsable media entry, filled either by plain setters or from an artist,
 * station or album protocol message. Each message setter stores the message and, when it is
 * non-null, copies its name, id and image into the item's own fields, so callers read those fields
 * the same way whatever the source. getKey combines group and media id into one identifier.
 */
package com.draritra.n2.model;

import com.draritra.message.action.AlbumMsgProto;
import com.draritra.message.action.ArtistMsgProto;
import com.draritra.message.action.SongMsgProto;
import com.draritra.message.action.StationMsgProto;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGRank;
import com.priderio.kugoo.kgentities.KGSleepEntity;

public class MediaItem {
    private long mediaId;
    private String name;

    private String singer;

    private String imageUrl;
    private String url;
    /**
     * Holds a station's total when set through setStationMsg; otherwise whatever setType was
     * given.
     */
    private int type;
    private int groupId;
    private StationMsgProto.StationMsg stationMsg;
    private AlbumMsgProto.AlbumMsg albumMsg;
    private SongMsgProto.SongMsg songMsg;
    private ArtistMsgProto.ArtistMsg artistMsg;

    private KGHotSpecial.DataBean.InfoBean hotSpecial;
    private KGSleepEntity.DataDTO.ListsDTO sleepList;
    private KGRank.DataBean.InfoBean rank;

    public KGRank.DataBean.InfoBean getRank() {
        return rank;
    }

    public void setRank(KGRank.DataBean.InfoBean rank) {
        this.rank = rank;
    }

    public KGHotSpecial.DataBean.InfoBean getHotSpecial() {
        return hotSpecial;
    }

    public void setHotSpecial(KGHotSpecial.DataBean.InfoBean hotSpecial) {
        this.hotSpecial = hotSpecial;
    }

    public KGSleepEntity.DataDTO.ListsDTO getSleepList() {
        return sleepList;
    }

    public void setSleepList(KGSleepEntity.DataDTO.ListsDTO sleepList) {
        this.sleepList = sleepList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String image) {
        this.imageUrl = image;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public StationMsgProto.StationMsg getStationMsg() {
        return stationMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AlbumMsgProto.AlbumMsg getAlbumMsg() {
        return albumMsg;
    }

    /**
     * Joins group and media id with an underscore, e.g. group 3 and media 42 give "3_42".
     */
    public String getKey() {
        return this.groupId+"_"+this.mediaId;
    }

    public SongMsgProto.SongMsg getSongMsg() {
        return songMsg;
    }

    /**
     * Passing null clears the stored message but leaves name, id and image from any earlier
     * message in place; the station and album setters behave the same way.
     */
    public void setArtistMsg(ArtistMsgProto.ArtistMsg value) {
        this.artistMsg = value;
        if (this.artistMsg!=null) {
            setName(value.getName());
            setMediaId(value.getSingerId());
            setImageUrl(value.getImageUrl());
        }
    }

    /**
     * Besides name, id and image, puts the station's total into type and, only when the station
     * lists at least one song, the first song's singer name into url; an empty list leaves url
     * unchanged.
     */
    public void setStationMsg(StationMsgProto.StationMsg value) {
        this.stationMsg = value;
        if (this.stationMsg!=null) {
            setName(value.getName());
            setMediaId(value.getStationId());
            setType(value.getTotal());
            setImageUrl(value.getImageUrl());
            if ( value.getSongInfoList().size() > 0 ) {
                setUrl(value.getSongInfo(0).getSingerName());
            }
        }
    }
    /**
     * Also stores the album's singer name in url, overwriting any earlier value.
     */
    public void setAlbumMsg(AlbumMsgProto.AlbumMsg value) {
        this.albumMsg = value;
        if (this.albumMsg!=null) {
            setName(value.getName());
            setMediaId(value.getAlbumId());
            setImageUrl(value.getImageUrl());
            setUrl(value.getSingerName());
        }
    }
}
