package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws the source bitmap clipped to rounded corners of the given radius, at the source's own
 * size.
 */
public class RoundedCornersTransformation extends com.a.a.d.d.a.d_2 {

    private float radius;

    public RoundedCornersTransformation(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap a(com.a.a.d.b.a.c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toRoundedBitmap(pool, toTransform);
    }

    private Bitmap toRoundedBitmap(com.a.a.d.b.a.c_2 pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap inBitmap = pool.a(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap destination;
        // When the pool call yields null, a new ARGB_8888 bitmap of the same size is allocated
        // instead.
        if (inBitmap != null) {
            destination = inBitmap;
        } else {
            destination = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(destination);
        Paint paint = new Paint();
        // CLAMP on both axes; the rect matches the bitmap exactly, so no edge pixels are repeated.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return destination;
    }

    @Override
    public String a() {
        return getClass().getName();
    }
}
