// Stand-in for piasy BigImageViewer's FrescoImageLoader (not served): hands BigImageView the image files on this device.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.metadata.ImageInfoExtractor;

import java.io.File;
import java.io.FileNotFoundException;

public final class FrescoImageLoader implements ImageLoader {

    private FrescoImageLoader() {
    }

    public static FrescoImageLoader with(Context appContext) {
        return new FrescoImageLoader();
    }

    @Override
    public void loadImage(int requestId, Uri uri, Callback callback) {
        String scheme = uri.getScheme();
        File file = (scheme == null || "file".equals(scheme)) ? new File(uri.getPath()) : null;
        if (file == null || !file.isFile()) {
            callback.onFail(new FileNotFoundException(String.valueOf(uri)));
            return;
        }
        callback.onCacheHit(ImageInfoExtractor.getImageType(file), file);
        callback.onSuccess(file);
    }

    @Override
    public void prefetch(Uri uri) {
    }

    @Override
    public void cancel(int requestId) {
    }

    @Override
    public void cancelAll() {
    }
}
