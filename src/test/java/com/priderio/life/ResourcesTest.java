package com.priderio.life;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt packs reach the running code through a Context. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void stringResourceIsReadThroughContext() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("About us", context.getString(R.string.about_us));
    }
}
