/*
 * Fetches an image as a ResponseBody from the download service and shows it in an ImageView.
 * loadImage can size the view in dp first, then decodes the body into a Bitmap on an IO thread and
 * sets it on the main thread; load is loadImage without sizing.
 */
package com.soldalin.molitt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldalin.molitt.network.NoInterceptorRetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Loads remote images through the app's download endpoint.
 */
public class ImageLoader {

    public static Observable<ResponseBody> download(Context context, String url) {
        return NoInterceptorRetrofitClient.getInstance().getApiService().downloadFile(url);
    }

    public static void load(Context context, ImageView view, String url) {
        loadImage(context, view, url, 0, 0);
    }

    /**
     * Positive width and height (dp) size the view; the image is shown when it has arrived.
     */
    public static void loadImage(Context context, ImageView view, String url, int width, int height) {
        // Both sizes must be positive, else the view keeps its layout size; 100 dp at density 2.75
        // gives Math.round(275.0) = 275 px.
        if (width > 0 && height > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = Math.round(width * density);
            params.height = Math.round(height * density);
            view.setLayoutParams(params);
        }
        // Download and decoding run on the IO scheduler set by subscribeOn below; the bitmap
        // arrives on the main thread, where setImageBitmap must run.
        download(context, url)
                .map(body -> {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        // decodeStream gives null for bytes that are no image; the exception goes
                        // to the error consumer, which only prints it and leaves the view as it
                        // was.
                        if (bitmap == null) throw new IllegalArgumentException("not an image: " + url);
                        return bitmap;
                    } finally {
                        // Closing in finally releases the body whether decoding returns or throws.
                        body.close();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setImageBitmap, Throwable::printStackTrace);
    }
}
