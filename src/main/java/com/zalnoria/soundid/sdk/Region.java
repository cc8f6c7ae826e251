/*
 * Three constants, USA, CHINA and STAGING, without other members.
 */
package com.zalnoria.soundid.sdk;

public enum Region {
    USA,
    CHINA,
    STAGING;
}
