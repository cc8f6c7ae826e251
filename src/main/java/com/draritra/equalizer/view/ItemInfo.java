/*
 * Plain data holder for a title, its index and a total.
 */
package com.draritra.equalizer.view;

public class ItemInfo {

    public String title;
    public int index;
    public int total;

}
