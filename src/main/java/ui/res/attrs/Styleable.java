package ui.res.attrs;

import com.priderio.life.R;

/** Attribute arrays read by index; the index order is the declaration order in attrs.xml. */
public final class Styleable {

    private Styleable() {
    }

    public static final int[] WhewView = R.styleable.WhewView;
}
