/*
 * List entry pairing a name with a selection flag; only the flag can change after construction.
 */
package com.draritra.n2.model;

public class SelectableItem {
    private String name;
    private boolean selected = false;

    /**
     * Leaves name null, with no setter to fill it later.
     */
    public SelectableItem() {}

    public SelectableItem(String name) {
        this.name = name;
        this.selected = false;
    }

    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public String getName() {
        return name;
    }
}
