package app.widget.res;

import com.priderio.life.R;

/** Attribute arrays read by index; the index order is the declaration order in attrs.xml. */
public final class Styleable {

    private Styleable() {
    }

    public static final int[] MeasureCircleProgressBar = R.styleable.MeasureCircleProgressBar;
    public static final int[] MeasureHeartRateRangeView = R.styleable.MeasureHeartRateRangeView;
}
