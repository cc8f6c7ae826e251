package app.common.base.util;

/**
 * Stand-in for the common base library's heart-rate range helper (the library is not served).
 * gender 0 is male, 1 female (the caller converts). The scale runs from a resting floor to the
 * age-predicted maximum (220 - age for men, 226 - age for women); the normal band is the resting
 * range, a little higher for women.
 */
public final class HeartRateRangeUtil {

    private HeartRateRangeUtil() {
    }

    public static int max(int gender, int age) {
        return Math.max((gender == 1 ? 226 : 220) - age, min(gender, age) + 1);
    }

    public static int min(int gender, int age) {
        return 40;
    }

    public static int meanHigh(int gender, int age) {
        return gender == 1 ? 105 : 100;
    }

    public static int meanLow(int gender, int age) {
        return gender == 1 ? 65 : 60;
    }
}
