/*
 * Fresco postprocessor that blurs each decoded bitmap in place with Fresco's native box blur: one
 * iteration, radius 60.
 */
package com.draritra.n2.utils;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * 自定义模糊处理
 */
public class BlurPostprocessor extends BasePostprocessor {

    @Override
    public void process(Bitmap bitmap) {
        NativeBlurFilter.iterativeBoxBlur(bitmap, 1, 60);
    }
}
