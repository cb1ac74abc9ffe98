package com.soldalin.molitt.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Runs a gallery job once the app may write there: from Android 10 on, adding own images to the
 * gallery needs no permission; before that the storage permission is asked for.
 */
public class GalleryPermissionHelper {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static void request(Activity activity, Runnable onGranted, Runnable onDenied) {
        // From Android 10 on, the check is skipped and the job runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.onGranted = onGranted;
        fragment.onDenied = onDenied;
        // A headless fragment carries the request, so the caller's activity needs no
        // onRequestPermissionsResult of its own.
        activity.getFragmentManager().beginTransaction().add(fragment, "gallery_permission").commit();
    }

    /**
     * Asks for the permission when added and removes itself with the answer.
     */
    public static class PermissionFragment extends Fragment {
        Runnable onGranted;
        Runnable onDenied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is the only request this fragment makes, so the result does not check
            // it.
            requestPermissions(new String[]{PERMISSION}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment is removed before the callback runs.
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty result, such as an interrupted request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onGranted.run();
            } else {
                onDenied.run();
            }
        }
    }
}
