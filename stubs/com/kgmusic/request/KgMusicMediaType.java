package com.kgmusic.request;

/**
 * Stand-in for the music service SDK's list kinds (the SDK is not served).
 */
public enum KgMusicMediaType {
    KGMusicMediaTypeCloudList,
    KGMusicMediaTypeRank,
    KGMusicMediaTypeRecommendFM
}
