package com.telnovex.ppa.helper;

import android.content.Context;
import android.net.Uri;

import com.telnovex.ppa.utils.FileUtils;

/**
 * Resolves a picked image's Uri to a filesystem path for uploading.
 */
public class ImageFilePath {

    private ImageFilePath() {
    }

    /**
     * Same as {@link FileUtils#getPath(Context, Uri)}: the file's own path when it has a readable
     * one, else the path of a copy in the cache dir; null when the image cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
