package com.soldalin.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a gallery Uri into the file path it stands for.
 */
public class DocumentPathResolver {

    /**
     * A file Uri gives its path, a content Uri the path the media store keeps for it; when the
     * store has none, the Uri itself is returned as text.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already holds the path, so no query is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources; a null cursor is allowed and falls through
        // to the Uri text.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) return path;
            }
        }
        // The result may then be Uri text rather than a file path.
        return uri.toString();
    }
}
