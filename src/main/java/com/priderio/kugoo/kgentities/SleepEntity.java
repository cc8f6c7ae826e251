/*
 * Pairs a name with a url; with no setters, both are fixed at construction, or left null by the
 * empty constructor.
 */
package com.priderio.kugoo.kgentities;

public class SleepEntity {
    private String name;
    private String url;

    public SleepEntity() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public SleepEntity(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
