/*
 * Binds images to Fresco SimpleDraweeView instances; each method builds a new DraweeController
 * from one ImageRequest and passes the view's current controller as the old one so Fresco can
 * reuse it. Most methods attach an anonymous ControllerListener whose only real work is fallback:
 * when loading fails, or the final image arrives with null info, the view is switched to a local
 * resource. The post-processing variants run the same Postprocessor over the requested image and,
 * in most of them, over its fallback too. Their fallback helpers build controllers with no
 * listener, so a failing fallback is not retried.
 */
package com.draritra.n2.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

public class FrescoUtils {

    /**
     * Loads imageUrl with tap-to-retry on; on failure, or a final image with null info, shows
     * fallbackResId directly. A negative fallbackResId disables that fallback, so nothing is
     * replaced.
     */
    public static void loadUrlWithFallbackRes(final SimpleDraweeView mImageView, final String imageUrl, final int fallbackResId) {
        // setFirstAvailableImageRequests takes an array; with this single entry it loads just this
        // URI.
        ImageRequest requests[] = {ImageRequest.fromUri(imageUrl)};
        // setOldController lets Fresco reuse the view's existing controller instead of starting
        // from a fresh one; tap-to-retry lets the user restart a failed load by tapping the view.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests).setTapToRetryEnabled(true)
            .setOldController(mImageView.getController()).setControllerListener(new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                // Fallback on failure: the resource is set as the actual image straight on the
                // view, outside the controller's request.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (fallbackResId >= 0) {
                        mImageView.setActualImageResource(fallbackResId);
                    }
                }

                @Override
                public void onRelease(String id) {
                }

                // Intermediate images only reach handleIntermediateImage, which does nothing; only
                // the final result or a failure decides the fallback.
                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                // Treats a final image reported without ImageInfo like a failure.
                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        if (fallbackResId >= 0) {
                            mImageView.setActualImageResource(fallbackResId);
                        }
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }
            }).build();
        mImageView.setController(controller);
    }

    /**
     * Same controller setup as loadUrlWithFallbackRes, but every listener callback is empty, so no
     * fallback image is applied here and a failed load can only be retried by tapping.
     */
    public static void loadUrl(final SimpleDraweeView mImageView, final String imageUrl, final String defaultCoverUrl) {
        ImageRequest requests[] = {ImageRequest.fromUri(imageUrl)};
        DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests).setTapToRetryEnabled(true)
            .setOldController(mImageView.getController()).setControllerListener(new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }
            }).build();
        mImageView.setController(controller);
    }

    /**
     * Like loadUrlWithFallbackRes with the fallback fixed to R.drawable.default_cover and without
     * tap-to-retry.
     */
    public static void loadUrlWithDefaultCover(final SimpleDraweeView mImageView, final String imageUrl) {
        ImageRequest requests[] = {ImageRequest.fromUri(imageUrl)};
        DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests).setOldController(mImageView.getController())
            .setControllerListener(new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                // Failure shows default_cover unconditionally; there is no negative-id check in
                // this variant.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    mImageView.setActualImageResource(R.drawable.default_cover);
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        mImageView.setActualImageResource(R.drawable.default_cover);
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }
            }).build();
        mImageView.setController(controller);
    }

    /**
     * Loads a local drawable resource through the given Postprocessor; if that fails or yields no
     * image info, it falls back to default_cover run through the same postprocessor.
     */
    public static void setPostprocessedResource(final SimpleDraweeView mImageView, final Postprocessor postprocessor, final int resId) {
        // newBuilderWithResourceId turns the id into a resource URI, so the drawable goes through
        // the same pipeline and postprocessor as a network image.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resId).setPostprocessor(postprocessor).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(mImageView.getController()).setImageRequest(request)
            .setControllerListener(new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                // setPostprocessedDefaultCover installs a controller without a listener, so a
                // failing default cover ends the chain instead of looping back here.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    setPostprocessedDefaultCover(mImageView, postprocessor);
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        setPostprocessedDefaultCover(mImageView, postprocessor);
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }
            }).build();
        mImageView.setController(controller);
    }

    /**
     * Chooses the source by imageUrl: an empty URL requests the fallback resource straight away,
     * otherwise the parsed URI is loaded; both requests share the postprocessor. Every callback
     * logs under the xjp tag.
     */
    public static void setPostprocessedUrl(final SimpleDraweeView mImageView, final Postprocessor postprocessor, final String imageUrl, final int fallbackResId) {
        Logger2.traceTagged("xjp", "setPostprocessor url = " + imageUrl);
        ImageRequest request = StringUtils.isEmpty(imageUrl) ? ImageRequestBuilder.newBuilderWithResourceId(fallbackResId).setPostprocessor(postprocessor).build() :
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setPostprocessor(postprocessor).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(mImageView.getController()).setImageRequest(request)
            .setControllerListener(new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                    Logger2.traceTagged("xjp", "onSubmit id = " + id);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                // Failure switches to fallbackResId through setPostprocessedResourceOnly, whose
                // listener-less controller stops further retries; for an empty URL this requests
                // the same resource a second time.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    setPostprocessedResourceOnly(mImageView, postprocessor, fallbackResId);
                }

                @Override
                public void onRelease(String id) {
                    Logger2.traceTagged("xjp", "onRelease id = " + id);
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    Logger2.traceTagged("xjp", "onIntermediateImageFailed id = " + id);
                }

                // Logs before the null check, so every final-image event is traced, including
                // those that then fall back.
                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                    Logger2.traceTagged("xjp", "onFinalImageSet id = " + id);
                    if (imageInfo == null) {
                        setPostprocessedResourceOnly(mImageView, postprocessor, fallbackResId);
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                    Logger2.traceTagged("xjp", "onIntermediateImageSet id = " + id);
                }
            }).build();
        mImageView.setController(controller);
    }

    /**
     * Same source choice as setPostprocessedUrl with the condition written the other way: a
     * non-empty URL is loaded, otherwise defaultResId. On failure or null info, defaultResId is
     * set as a plain resource, so that fallback skips the postprocessor.
     */
    public static void setPostprocessedUrlWithDefault(final SimpleDraweeView mImageView, final Postprocessor postprocessor, final String imageUrl, final int defaultResId) {
        Logger2.traceTagged("xjp", "setPostprocessorAndDefault url = " + imageUrl);
        ImageRequest request = StringUtils.isNotEmpty(imageUrl) ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setPostprocessor(postprocessor).build() :
            ImageRequestBuilder.newBuilderWithResourceId(defaultResId).setPostprocessor(postprocessor).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(mImageView.getController()).setImageRequest(request)
            .setControllerListener(new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    mImageView.setActualImageResource(defaultResId);
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        mImageView.setActualImageResource(defaultResId);
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }
            }).build();
        mImageView.setController(controller);
    }

    /**
     * Replaces the controller with one for default_cover through the postprocessor, keeping the
     * old controller for reuse; with no listener, nothing more happens if this load fails too.
     */
    public static void setPostprocessedDefaultCover(SimpleDraweeView mImageView, Postprocessor postprocessor) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_cover).setPostprocessor(postprocessor).build();
        mImageView.setController(Fresco.newDraweeControllerBuilder().setOldController(mImageView.getController()).setImageRequest(request).build());
    }

    /**
     * Same as setPostprocessedDefaultCover for any resource id; setPostprocessedUrl uses it as its
     * final fallback.
     */
    public static void setPostprocessedResourceOnly(SimpleDraweeView mImageView, Postprocessor postprocessor, int resId) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resId).setPostprocessor(postprocessor).build();
        mImageView.setController(Fresco.newDraweeControllerBuilder().setOldController(mImageView.getController()).setImageRequest(request).build());
    }

}
