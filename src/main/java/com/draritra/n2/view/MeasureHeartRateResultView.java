/*
 * Draws a heart-rate result on a horizontal scale: a grey track for the full range, a blue band
 * for the mean range and a vertical marker for the current rate. Number labels sit below the
 * track, with a caption under the band. updateRanges loads the range ends for a gender and age,
 * and every x position maps a value linearly between rangeMin and rangeMax. Sizes come from the
 * MeasureHeartRateRangeView styleable.
 */
package com.draritra.n2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.draritra.n2.application.N2Application;
import com.priderio.life.R;

/**
 * 显示测量结果的控件
 */

public class MeasureHeartRateResultView extends View {

    /**
     * Shown until setCurrHeartRate is called.
     */
    private int currHeartRate = 120;
    private int rangeMax = 0, rangeMin = 0;
    private int meanHeartRateHigh = 0, meanHeartRateLow = 0;
    private int numberTextSize = 40, rangeTextSize = 40;
    private int trackWidth = 60;//底色尺寸
    private int currentLineWidth = 15;
    private int trackHeight = 100;
    private int numberMargin = 100;
    private int rangeMargin = 70;

    private Paint currentPaint;
    private Paint meanPaint;
    private Paint trackPaint;
    private Paint textPaint;

    private float numberTextHeight = 0;
    private float rangeTextHeight = 0;


    public MeasureHeartRateResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initPaints, which copies trackWidth, currentLineWidth and numberTextSize
        // into the paints; later field changes do not reach the paints.
        readStyledAttributes(context, attrs);
        initPaints();
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeasureHeartRateRangeView);

        trackWidth = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_baseTrackWidth, trackWidth);
        currentLineWidth = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_trackMarkerWidth, currentLineWidth);
        trackHeight = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_trackBarHeight, trackHeight);
        numberTextSize = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_numberTextSize, numberTextSize);
        rangeTextSize = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_rangeTextSize, rangeTextSize);
        numberMargin = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_numberMargin, numberMargin);
        rangeMargin = typedArray.getDimensionPixelSize(R.styleable.MeasureHeartRateRangeView_rangeMargin, rangeMargin);

        typedArray.recycle();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(0xFFE5E5E5);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setAntiAlias(true);

        meanPaint = new Paint();
        meanPaint.setColor(0xFFA9D0E0);
        meanPaint.setStyle(Paint.Style.STROKE);
        meanPaint.setStrokeCap(Paint.Cap.ROUND);
        meanPaint.setStrokeWidth(trackWidth);
        meanPaint.setAntiAlias(true);

        currentPaint = new Paint();
        currentPaint.setColor(0xff666666);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setStrokeWidth(currentLineWidth);
        currentPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xff999999);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER); //正中央
        textPaint.setTextSize(numberTextSize);
    }

    private float fraction(int value) {
        // Position of value within the range, 0 at rangeMin and 1 at rangeMax. Values outside the
        // range give results below 0 or above 1, which place marks outside the track.
        return ((value - rangeMin) * 1.0f) / (rangeMax - rangeMin);
    }

    private float getCurrHeartRateLinePoint() {
        // The usable span is the width minus one track width, starting half a track width in,
        // because round caps reach half the stroke past each end. E.g. width 600, trackWidth 60,
        // range 40 to 100 and rate 70 give 30 + 540 * 0.5 = 300; trackWidth / 2 is integer
        // division.
        return trackWidth / 2 + (getWidth() - trackWidth) * fraction(currHeartRate);
    }

    private float getmeanHeartRateLineLeft() {
        return trackWidth / 2 + (getWidth() - trackWidth) * fraction(meanHeartRateLow);
    }

    private float getmeanHeartRateLineRight() {
        return trackWidth / 2 + (getWidth() - trackWidth) * fraction(meanHeartRateHigh);
    }

    public float textHeight(Paint mPaint) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Full line height from ascent to descent, rounded up.
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    private float getNumberTextY() {
        // Measured once and cached at whatever size textPaint has on the first call. onDraw sets
        // numberTextSize before that call, so the cache holds the number height.
        if (numberTextHeight == 0) numberTextHeight = textHeight(textPaint);
        return trackHeight + numberMargin + numberTextHeight / 2.0f;
    }

    private float getRangeTextY() {
        if (rangeTextHeight == 0) rangeTextHeight = textHeight(textPaint);
        // This cache is filled after onDraw switches textPaint to rangeTextSize, so it holds the
        // caption height. The caption sits below the numbers by rangeMargin plus the number
        // height.
        return trackHeight + numberMargin + rangeMargin + numberTextHeight + rangeTextHeight / 2.0f;
    }

    public void updateRanges(int gender, int age) {
        // Gender 1 maps to 0 and every other value maps to 1 before the range lookups.
        gender = (gender == 1 ? 0 : 1);// 转换为计算范围所用的取值
        //校验
        if (age < 0) {
            age = 0;
        }
        rangeMax = app.common.base.util.HeartRateRangeUtil.max(gender, age);
        rangeMin = app.common.base.util.HeartRateRangeUtil.min(gender, age);
        meanHeartRateHigh = app.common.base.util.HeartRateRangeUtil.meanHigh(gender, age);
        meanHeartRateLow = app.common.base.util.HeartRateRangeUtil.meanLow(gender, age);

        invalidate();
    }

    public int getCurrHeartRate() {
        return currHeartRate;
    }

    public void setCurrHeartRate(int currHeartRate) {
        this.currHeartRate = currHeartRate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //底色
        canvas.drawLine(trackWidth / 2, trackHeight / 2, getWidth() - trackWidth / 2, trackHeight / 2, trackPaint);
        //区间
        canvas.drawLine(getmeanHeartRateLineLeft(), trackHeight / 2, getmeanHeartRateLineRight(), trackHeight / 2, meanPaint);
        //当前心率
        canvas.drawLine(getCurrHeartRateLinePoint(), 0, getCurrHeartRateLinePoint(), trackHeight, currentPaint);

        //文字
        textPaint.setTextSize(numberTextSize);
        // The minimum label is shifted right by half its width and the maximum label left by half
        // its width, so with centered alignment both stay inside the view.
        canvas.drawText("" + rangeMin, textPaint.measureText("" + rangeMin) / 2.0f, getNumberTextY(), textPaint);
        canvas.drawText("" + meanHeartRateLow, getmeanHeartRateLineLeft(), getNumberTextY(), textPaint);
        canvas.drawText("" + meanHeartRateHigh, getmeanHeartRateLineRight(), getNumberTextY(), textPaint);
        canvas.drawText("" + rangeMax, getWidth() - textPaint.measureText("" + rangeMax) / 2.0f, getNumberTextY(), textPaint);

        textPaint.setTextSize(rangeTextSize);
        // The caption is centered between the two ends of the mean band.
        canvas.drawText(N2Application.getInstance().getString(R.string.average_resting_range), (getmeanHeartRateLineRight() + getmeanHeartRateLineLeft()) / 2.0f, getRangeTextY(), textPaint);
    }
}
