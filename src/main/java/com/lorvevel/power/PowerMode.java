/*
 * Power modes, each with a numeric value equal to its declaration position (0 to 2) and a display
 * name.
 */
package com.lorvevel.power;

/**
 * 電源モード
 */
public enum PowerMode
{
    Background(0, "Background"),
    Active(1, "Active"),
    Adaptive(2, "Adaptive");

    private int mValue;
    private String mName;

    PowerMode(int value, String name)
    {
        mValue = value;
        mName = name;
    }

    public int getValue()
    {
        return mValue;
    }

    public String getName()
    {
        return mName;
    }
}
