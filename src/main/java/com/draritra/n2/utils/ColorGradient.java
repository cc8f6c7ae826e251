/*
 * Blends two RGB colors linearly. The constructor and both setters split the colors into cached
 * red, green and blue channels, which interpolate mixes for a progress value. Alpha is ignored, so
 * every result is opaque.
 */
package com.draritra.n2.utils;

import android.graphics.Color;

public class ColorGradient {

    private int startColor;
    private int endColor;
    private int startRed;
    private int startBlue;
    private int startGreen;
    private int endRed;
    private int endBlue;
    private int endGreen;

    public ColorGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        updateChannels();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        updateChannels();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        updateChannels();
    }

    private void updateChannels() {
        startRed = Color.red(this.startColor);
        startBlue = Color.blue(this.startColor);
        startGreen = Color.green(this.startColor);
        endRed = Color.red(this.endColor);
        endBlue = Color.blue(this.endColor);
        endGreen = Color.green(this.endColor);
    }

    public int interpolate(float progress) {
        // Progress 0 gives the start color and 1 the end color; the 0.5 rounds to nearest, e.g.
        // red from 10 to 20 at 0.35 is 10 + 3.5 + 0.5 = 14. Progress outside 0..1 is not clamped.
        int red = (int) (startRed + (progress * (endRed - startRed) + 0.5));
        int green = (int) (startGreen + (progress * (endGreen - startGreen) + 0.5));
        int blue = (int) (startBlue + (progress * (endBlue - startBlue) + 0.5));
        return Color.rgb(red, green, blue);
    }
}
