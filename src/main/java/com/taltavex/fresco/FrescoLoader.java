package com.taltavex.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Fetches an image through Fresco's pipeline as a Bitmap, outside any view.
 */
public class FrescoLoader {

    public interface FrescoCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    /**
     * Decodes url at about width x height pixels, passes it through postprocessor when one is
     * given, and reports on the main thread. The callback gets its own copy of the bitmap, since
     * the pipeline recycles its one after the call.
     */
    public static void load(String url, Context context, int width, int height, Postprocessor postprocessor,
                            final FrescoCallback callback) {
        // A null postprocessor means the decoded image is used unchanged.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postprocessor);
        // Unless both sides are positive, no resize is requested and the image decodes at its full
        // size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), context);
        // The UI-thread executor runs both callbacks on the main thread, so they may touch views
        // directly.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The subscriber passes null when the result is not a plain bitmap, for example an
                // animated image.
                if (bitmap == null) {
                    callback.onLoadFailed();
                } else {
                    // An immutable ARGB_8888 copy that the callback may keep. It costs
                    // width*height*4 bytes, so 1000x1000 takes 4 MB.
                    callback.onBitmapLoaded(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onLoadFailed();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
