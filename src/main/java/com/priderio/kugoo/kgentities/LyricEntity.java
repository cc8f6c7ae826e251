package com.priderio.kugoo.kgentities;

/**
 * Lyric answer: the LRC text of a song.
 */
public class LyricEntity {
    private String lyric;

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }
}
