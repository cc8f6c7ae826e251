/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners of a fixed pixel radius.
 * transform delegates to toRoundedBitmap, which paints the source through a clamped BitmapShader
 * into a same-size ARGB_8888 bitmap. That bitmap comes from Glide's pool or is newly created.
 * updateDiskCacheKey mixes the class name and radius into the cache key.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius;

    public RoundedCornersTransformation(Context context, float radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source size.
        return toRoundedBitmap(pool, toTransform);
    }

    private Bitmap toRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap inBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap destination;
        if (inBitmap != null) {
            destination = inBitmap;
        } else {
            destination = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(destination);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // Only the rounded rectangle is painted; the corner areas outside it are not drawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return destination;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Including the radius gives different radii different keys; a radius of 24.0 appends
        // "24.0" to the class name.
        messageDigest.update((getClass().getName() + radius).getBytes(StandardCharsets.UTF_8));
    }
}
