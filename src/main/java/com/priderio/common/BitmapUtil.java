/*
 * Shrinks images to bounded sizes with Android's bitmap APIs. compressImageFile reads a file
 * twice: first for its bounds only, so calculateInSampleSize can pick a subsampling factor that
 * keeps the decode at roughly 819,200 pixels or fewer, then to decode it. It then rescales the
 * result to at most about 614,400 pixels and encodes it as JPEG, and loadBitmap decodes those
 * bytes back into a Bitmap. compressToWebpLimit instead shrinks an in-memory bitmap until its WEBP
 * encoding fits a size given in kilobytes.
 */
package com.priderio.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil {

    public static byte[] compressImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded and the result is null; only outWidth
        // and outHeight are filled in for the sample-size choice.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, -1, 800 * 1024);

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16 * 1024];

        FileInputStream fs = null;
        ByteArrayOutputStream baos = null;
        try {
            fs = new FileInputStream(filePath);

            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
                        options);

                // Example: a 4000x3000 file gets sample size 4 and decodes at 1000x750, or 750,000
                // pixels; the factor sqrt(614400/750000) is about 0.905, giving 905x678, while
                // images already under the limit keep a factor of 1.
                double scaleSize = Math.min(1, scaleFactor(options.outWidth
                        * options.outHeight, 600 * 1024));

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        (int) (options.outWidth * scaleSize),
                        (int) (options.outHeight * scaleSize), true);
                // createScaledBitmap can return the source itself when the size is unchanged, so
                // the source is recycled only when a new bitmap was made.
                if (scaled != bitmap)
                    bitmap.recycle();
                baos = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                scaled.recycle();
                return baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fs)
                    fs.close();
                if (null != baos)
                    baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
        }

        // Reached only after an IOException was caught; if it struck before the output stream
        // existed, the result is null.
        if(null != baos){
            return baos.toByteArray();
        }else {
            return null;
        }
    }

    // 给定pixels 缩放比例
    private static double scaleFactor(int pixels, int max) {
        return Math.sqrt(max / (double) pixels);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int maxImageSize, int maxNumOfPixels) {
        int roundedSize;
        int initialSize = computeSampleSize(options, maxImageSize,
                maxNumOfPixels);
        // Small factors round up to a power of two (3 becomes 4, 5 becomes 8); larger ones round
        // up to a multiple of 8 (9 becomes 16).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int maxImageSize, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // A value of -1 switches off either limit; the pixel limit gives the smallest factor that
        // brings width times height under it, and the side limit gives the largest factor that
        // keeps both sides at least that long.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (maxImageSize == -1) ? 128 : (int) Math.min(
                Math.floor(w / maxImageSize), Math.floor(h / maxImageSize));

        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (maxImageSize == -1)) {
            return 1;
        } else if (maxImageSize == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }



    public static byte[] compressToWebpLimit(Bitmap bitmap, int kBLimit){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
        // Side length is scaled by the square root of the size ratio because area grows with its
        // square: a 100 KB limit and a 400 KB first encoding give 0.5 per side, and the cap at 1
        // means a bitmap already under the limit is re-encoded but never enlarged.
        float scale = kBLimit*1024f/baos.toByteArray().length;
        scale = (float) Math.sqrt(scale);
        scale = scale>1?1:scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap bitMap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        baos.reset();
        bitMap2.compress(Bitmap.CompressFormat.WEBP, 100, baos);

        // Each further pass shrinks both sides to 90% and re-encodes at quality 90 until the
        // output fits.
        while(baos.toByteArray().length>kBLimit*1024){
            System.out.println(baos.toByteArray().length);
            matrix.setScale(0.9f, 0.9f);
            bitMap2 = Bitmap.createBitmap(bitMap2, 0, 0, bitMap2.getWidth(), bitMap2.getHeight(), matrix, true);
            baos.reset();
            bitMap2.compress(Bitmap.CompressFormat.WEBP, 90, baos);
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }



    public static Bitmap loadBitmap(String filePath) {

        try {
            // Any exception from compressImageFile becomes null here, as does its own null result.
            byte[] data = compressImageFile(filePath);
            if(null != data){

                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
