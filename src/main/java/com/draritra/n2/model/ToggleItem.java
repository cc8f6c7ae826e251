/*
 * Label with an on/off flag; the label is fixed after construction, while the flag can change.
 */
package com.draritra.n2.model;

public class ToggleItem {
    private String label;
    private boolean enabled;

    /**
     * Leaves the label null.
     */
    public ToggleItem() {}

    public ToggleItem(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
