package com.soldalin.molitt.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.soldalin.molitt.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * The app's file cache (downloads at its root, sub-folders per DirEnum) and saving into the
 * gallery.
 */
public class FileUtil {

    public enum DirEnum {
        IMAGE_CACHE("image");

        final String name;

        DirEnum(String name) {
            this.name = name;
        }
    }

    /**
     * The cache root for null, else its sub-folder; made when missing.
     */
    public static File getCacheDir(DirEnum dir) {
        // Under the app's internal cache, so the system may clear it when storage runs low.
        File root = new File(App.getInstance().getCacheDir(), "files");
        File folder = dir == null ? root : new File(root, dir.name);
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    public static File getFile(DirEnum dir, String name) {
        return new File(getCacheDir(dir), name);
    }

    /**
     * A file of that name at the cache root.
     */
    public static File fileAt(String name) {
        return getFile(null, name);
    }

    /**
     * Deletes a file or a folder with all it holds.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the stream to the file and closes the stream.
     */
    public static void saveStream(InputStream in, File file) throws IOException {
        copy(in, new FileOutputStream(file));
    }

    public static void copyFile(File source, File target) throws IOException {
        copy(new FileInputStream(source), new FileOutputStream(target));
    }

    /**
     * A new image entry in the gallery (Pictures) for the given name and type. A wildcard type
     * such as "image/*" is left out, so the media store takes the type from the name.
     */
    public static Uri createMediaUri(Context context, String displayName, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        if (!mimeType.endsWith("/*")) values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from Android 10 (Q) on; before that the media store picks the
        // location itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // insert may return null when the media store refuses the entry.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Boolean saveToUri(Context context, ResponseBody body, Uri uri) throws IOException {
        return saveToUri(context, body.byteStream(), uri);
    }

    public static Boolean saveToUri(Context context, String path, Uri uri) throws IOException {
        // A missing file throws FileNotFoundException before the target is opened.
        return saveToUri(context, new FileInputStream(path), uri);
    }

    private static Boolean saveToUri(Context context, InputStream in, Uri uri) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        // With no output stream the input is still closed, so nothing stays open.
        if (out == null) {
            in.close();
            return false;
        }
        copy(in, out);
        return true;
    }

    /**
     * Both streams are closed even when reading or writing fails, and no caller needs to close
     * them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
