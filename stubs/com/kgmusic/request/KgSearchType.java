package com.kgmusic.request;

/**
 * Stand-in for the music service SDK's search kinds (the SDK is not served).
 */
public enum KgSearchType {
    KGMusicSearchTypeSingleSong,
    KGMusicSearchTypeAlbum
}
