/*
 * Two constants, SoundId and Elc, without fields or methods.
 */
package com.zalnoria.soundid.sdk;

public enum HeadphoneFeature {
    SoundId,
    Elc;
}
