/*
 * Downloads a url into a local cache file and emits that file through RxJava, working on the io
 * scheduler and delivering on the Android main thread. When downloadFile is called, it checks for
 * an empty url, a non-http local path and an existing cache file; only when none of these apply
 * does the chain subscribe to ApiClient's stream. The flatMap writes that stream to a temp file
 * and renames it to the cache name from buildCacheName. Any error deletes the url's cache file.
 */
package com.soldalin.molitt;

import android.text.TextUtils;
import android.util.Log;

import com.soldalin.molitt.util.FileUtil;
import com.soldalin.molitt.util.StringHasher;
import com.soldalin.molitt.util.logging.AppLogger;
import com.soldalin.molitt.v2.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

public class DownloadFileHelper {


    public static Observable<File> downloadFile(String url) {

        return ApiClient.downloadFile(url).flatMap(new Function<DownloadStream, ObservableSource<File>>() {

            @Override
            public ObservableSource<File> apply(DownloadStream downloadStream) throws Exception {
                logMessage(false, "CGDownloadFile start write file: " + url);
                // The written file's name hashes the stream's fileName, while the cache check and
                // the error cleanup hash url; they name the same file when the two strings are
                // equal.
                String cache_name = buildCacheName(downloadStream.fileName);

                // The millisecond timestamp gives each attempt its own temp name, so two downloads
                // of one url do not share a file, and the cache name appears only after saveStream
                // has returned.
                File tempFile = FileUtil.fileAt(cache_name + "_" + System.currentTimeMillis() + ".temp");
                try {
                    FileUtil.saveStream(downloadStream.stream, tempFile);
                    if (tempFile == null || !tempFile.exists()) {
                        logMessage(true, "CGDownloadFile download but no file url:" + url);
                        return Observable.error(new RuntimeException("download file not exist"));
                    }

                    File cacheFile = FileUtil.fileAt(cache_name);
                    // Renaming fails if the target cannot be written; the temp file is then removed.
                    boolean renamed = tempFile.renameTo(cacheFile);
                    if (renamed) {
                        logMessage(false, "CGDownloadFile download success");
                        return Observable.just(cacheFile);
                    } else {
                        tempFile.delete();
                        logMessage(true, "CGDownloadFile download but rename fail url:" + url);
                        return Observable.error(new RuntimeException("rename file fail"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    boolean isDelete = false;
                    if (tempFile != null && tempFile.exists()) {
                        isDelete = true;
                        tempFile.delete();
                    }
                    logMessage(true, "CGDownloadFile e: " + e.getMessage() + " deleteTemp: " + isDelete);
                    return Observable.error(e);
                }

            }
        }).compose(new ObservableTransformer<File, File>() {
                       // compose calls this apply at once, while downloadFile builds the chain, so
                       // the url checks, the cache lookup and start are evaluated at call time,
                       // not at subscription; returning any source other than upstream means
                       // ApiClient's observable is never subscribed.
                       @Override
                       public ObservableSource<File> apply(Observable<File> upstream) {
                           if (TextUtils.isEmpty(url))
                               return Observable.error(new RuntimeException("url is empty"));
                           if (!url.trim().startsWith("http")) {
                               File file = new File((url));
                               if (file.exists()) {
                                   return Observable.just(file);
                               }
                               return Observable.error(new RuntimeException("url is not http url: " + url));
                           }
                           String cache_name = buildCacheName(url);
                           File cacheFile = FileUtil.fileAt(cache_name);
                           if (cacheFile != null && cacheFile.exists()) {
                               return Observable.just(cacheFile);
                           }
                           logMessage(false, "CGDownloadFile start download:" + url);
                           // start is taken when downloadFile is called, so the logged time also
                           // covers any delay before subscription.
                           long start = System.currentTimeMillis();
                           return upstream.doOnNext(file -> {
                               // Timing is logged only for urls containing one of these
                               // substrings, e.g. one ending in "img.jpg".
                               boolean isNeedLog = url.contains(".txt") || url.contains(".are") || url.contains(".plt") || url.contains("img_edge.png") || url.contains(".ani") || url.contains("img.jpg");
                               if (isNeedLog) {
                                   long end = System.currentTimeMillis();
                                   AppLogger.log("loadGameFile_time: " + (end - start) + ", url: " + url);
                               }

                           });
                       }
                   }
        ).doOnError(throwable -> {
            // Runs for every error in the chain, including the empty-url, non-http and rename
            // errors, and removes the file cached under url so a later call does not return it.
            String cache_name = buildCacheName(url);
            File cacheFile = FileUtil.fileAt(cache_name);
            boolean isDelete = false;
            if (cacheFile != null && cacheFile.exists()) {
                isDelete = true;
                cacheFile.delete();
            }
            logMessage(true, "CGDownloadFile download do onError and delete: " + isDelete);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes to logcat under the tag CGDownloadFile, at error level when isError is set and at
     * debug level otherwise.
     */
    public static void logMessage(boolean isError, String message) {
        if (isError) {
            Log.e("CGDownloadFile", message);
        } else {
            Log.d("CGDownloadFile", message);
        }
    }

    /**
     * The suffix is the text after the last dot, cut at the first "?"; for "a/b.png?x=1" it is
     * ".png". A url with no dot, or whose last dot is before a "/" of its path, gets no suffix.
     */
    public static String buildCacheName(String url) {
        String suffix = "";
        // Splitting on every dot lets a dot in the query win: "a.png?v=1.2" splits into "a",
        // "png?v=1", "2"; the last part has no "?" or "/", so the suffix becomes ".2".
        String[] split_url = url.split("\\.");
        if (split_url.length >= 2) {
            String[] etc_params = split_url[split_url.length - 1].split("\\?");
            if (etc_params.length > 0 && !etc_params[0].contains("/")) {
                suffix = "." + etc_params[0];
            }
        }
        String hashName = StringHasher.hash(url);
        return hashName + suffix;
    }

    /**
     * Pairs the stream from ApiClient with the name that the flatMap hashes for the cache file;
     * the flatMap reads both package-private fields directly and consumes the stream.
     */
    public static class DownloadStream {
        InputStream stream;

        String fileName;

        public DownloadStream(InputStream stream, String fileName) {
            this.stream = stream;
            this.fileName = fileName;
        }
    }
}
