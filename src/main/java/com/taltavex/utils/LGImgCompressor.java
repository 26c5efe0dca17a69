package com.taltavex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩. An image (given as a file path or a file:// or content:// Uri string) is scaled down to
 * fit within the requested width and height and saved as a JPEG of at most the requested size in
 * KB, lowering the quality step by step (not below 10). The work runs off the main thread; the
 * listener hears onCompressStart at once and onCompressEnd on the main thread, with one
 * CompressResult from startCompress or a List of them, in the given order, from compress. An image
 * that cannot be read or written keeps its original path as the result.
 */
public class LGImgCompressor {

    /**
     * One instance per process, shared by every caller.
     */
    private static LGImgCompressor instance;

    private final Context context;
    /**
     * Shared by every caller: a later withListener or setCompressListener replaces it for calls
     * started after that.
     */
    private CompressListener compressListener;

    private LGImgCompressor(Context context) {
        // The application context, so the shared instance keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized LGImgCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new LGImgCompressor(context);
        }
        return instance;
    }

    public LGImgCompressor withListener(CompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    public LGImgCompressor setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    public void startCompress(final String imageUri, final int reqWidth, final int reqHeight, final int maxSizeKB) {
        // Taken now, so a listener set while this job runs does not receive its end.
        final CompressListener listener = compressListener;
        if (listener != null) {
            listener.onCompressStart();
        }
        RxUtils.runAsync(new RxUtils.AsyncWork<CompressResult>() {
            @Override
            public CompressResult compute() {
                return compressOne(imageUri, reqWidth, reqHeight, maxSizeKB);
            }

            @Override
            public void accept(CompressResult result) {
                if (listener != null) {
                    listener.onCompressEnd(result);
                }
            }
        });
    }

    /**
     * Results keep the order of imageUris; an empty list ends with an empty list.
     */
    public void compress(final List<String> imageUris, final int reqWidth, final int reqHeight, final int maxSizeKB) {
        final CompressListener listener = compressListener;
        if (listener != null) {
            listener.onCompressStart();
        }
        RxUtils.runAsync(new RxUtils.AsyncWork<List<CompressResult>>() {
            @Override
            public List<CompressResult> compute() {
                List<CompressResult> results = new ArrayList<>();
                for (String imageUri : imageUris) {
                    results.add(compressOne(imageUri, reqWidth, reqHeight, maxSizeKB));
                }
                return results;
            }

            @Override
            public void accept(List<CompressResult> results) {
                if (listener != null) {
                    listener.onCompressEnd(results);
                }
            }
        });
    }

    private CompressResult compressOne(String imageUri, int reqWidth, int reqHeight, int maxSizeKB) {
        Uri uri = Uri.parse(imageUri);
        String srcPath = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : imageUri;
        try {
            // First pass reads only the size, to pick a power-of-two sample size that still
            // covers the requested box.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode returns no bitmap and fills only outWidth and outHeight; an
            // unreadable image leaves them non-positive, so sampleSize gives 1.
            decode(uri, options);
            // E.g. 4000x3000 into 1000x1000: 2 halves it to 2000x1500, 4 would give 750 rows,
            // below 1000, so it stays 2.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return new CompressResult(srcPath);
            }
            // Exact scale-down after sampling, never up: 2000x1500 into 1000x1000 takes 0.5 and
            // gives 1000x750.
            float scale = Math.min(1f, Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight()));
            if (scale < 1f) {
                // At least 1 pixel per side, since a very thin image could round to 0.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap may return the same bitmap; recycling that would destroy the
                // one still in use.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality goes 90, 80, ... 10; if the image is still over the limit at 10 it is saved
            // anyway. A maxSizeKB of 0 or less always ends at 10.
            while (out.size() > maxSizeKB * 1024 && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The JPEG bytes are already in out, so the bitmap can go before the file write.
            bitmap.recycle();
            File dir = new File(context.getCacheDir(), "compress");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Time and Uri hash in the name keep repeated or batched calls from writing the same
            // file.
            File outFile = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(imageUri.hashCode()) + ".jpg");
            FileOutputStream fos = new FileOutputStream(outFile);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return new CompressResult(outFile.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new CompressResult(srcPath);
        }
    }

    /**
     * Must use the same scheme rule as srcPath in compressOne; a content resolver that gives no
     * stream yields null.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the request; unknown sizes or a
     * non-positive request give 1.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * One compressed image: the path of the compressed file.
     */
    public static class CompressResult {
        private final String outPath;

        CompressResult(String outPath) {
            this.outPath = outPath;
        }

        public String getOutPath() {
            return outPath;
        }

        /**
         * The compressed file's path, as getOutPath.
         */
        public String getPath() {
            return outPath;
        }
    }

    /**
     * onCompressStart runs on the caller's thread before the work starts.
     */
    public interface CompressListener {
        void onCompressStart();

        /**
         * result is a CompressResult (startCompress) or a List of them (compress).
         */
        void onCompressEnd(Object result);
    }

    /**
     * Adds no methods, so setCompressListener and withListener fill the same field.
     */
    public interface OnCompressListener extends CompressListener {
    }
}
