/*
 * Holds plain public fields describing one update image.
 */
package com.lorvevel.d.model;

public class FotaInfo2 {
    public String name;
    public String version;
    public String address;
    public String checksum;
    public String path;
    public byte flags;

}
