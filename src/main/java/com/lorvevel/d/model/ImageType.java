/*
 * The kind of image to update; both option classes default to Fota.
 */
package com.lorvevel.d.model;

public enum ImageType {
    Fota, FileSystem
}
