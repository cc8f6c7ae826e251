/*
 * Holds one track's metadata with its selection, favourite, local and download flags, and serves
 * as an item for the BaseRecyclerViewAdapterHelper multi-item adapter, which chooses a layout per
 * item type.
 */
package com.draritra.n2.model;

import java.io.Serializable;

public class TrackInfo implements com.chad.library.adapter.base.entity.MultiItemEntity, Serializable {
    /**
     * Set only through the two argument constructors; no setter exists, so it is 0 for the
     * no-argument constructor.
     */
    private int trackId;
    private String artist;
    private String title;
    private String coverUrl;
    private String lyricUrl;
    private String album;
    private String filePath;
    private boolean selected;
    private boolean favorite;
    private boolean local;
    private boolean downloaded;
    /**
     * Never set by a constructor, so it starts at 0 until setStatus is called.
     */
    private int status;
    /**
     * Filled only by the second constructor and has no setter; other constructions leave it 0.
     */
    private int index;

    public TrackInfo() {
    }

    /**
     * Order here is artist then title, and this form takes cover and lyric URLs but leaves index
     * at 0.
     */
    public TrackInfo(int trackId, String artist, String title, String coverUrl, String lyricUrl, String album, String filePath, boolean selected, boolean favorite, boolean local, boolean downloaded) {
        this.trackId = trackId;
        this.artist = artist;
        this.title = title;
        this.lyricUrl = lyricUrl;
        this.coverUrl = coverUrl;
        this.album = album;
        this.filePath = filePath;
        this.selected = selected;
        this.favorite = favorite;
        this.local = local;
        this.downloaded = downloaded;
    }

    /**
     * Order here is index, then title before artist, the reverse of the other constructor, so
     * swapped arguments compile without error; coverUrl and lyricUrl stay null.
     */
    public TrackInfo(int trackId, int index,String title, String artist, String album, String filePath, boolean selected, boolean favorite, boolean local, boolean downloaded) {
        this.trackId = trackId;
        this.index = index;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.filePath = filePath;
        this.selected = selected;
        this.favorite = favorite;
        this.local = local;
        this.downloaded = downloaded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAlbum() {
        return album;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * The interface method getItemType is answered with trackId, so two tracks with the same trackId look
     * alike to code that uses getItemType.
     */
    @Override
    public int getItemType() {
        return this.trackId;
    }
}
