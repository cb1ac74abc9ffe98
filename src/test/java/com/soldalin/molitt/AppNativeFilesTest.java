/*
 * Checks the game's file calls on AppNative against StubServer and a local content provider:
 * saving images into the gallery, downloading into a cache named per URL, and clearing that cache.
 * Results arrive asynchronously as toasts or callback scripts, so waitFor idles the main looper
 * and polls until a value appears. Each test uses a random resource path so cached files and
 * request counts from other tests do not mix in. requests counts the server's hits on one path,
 * which shows when the cache served a call.
 */
package com.soldalin.molitt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.soldalin.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/** The game's file calls: saving into the gallery, the cached download and clearing the cache. */
@RunWith(ProgramStart.Runner.class)
public class AppNativeFilesTest {
    private ActivityController<AppActivity> controller;
    private StubServer server;

    /** A small gallery in place of the media store (which needs SQLite): entries are files in the app's folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Display names in insert order; an entry's id is its position counting from 1, and
         * onCreate empties the list.
         */
        static final List<String> names = new ArrayList<>();
        static File dir;

        /**
         * Maps an entry's uri to its file by the id in the last segment, so id 3 becomes
         * Pictures/3.jpg.
         */
        static File file(Uri uri) {
            return new File(dir, uri.getLastPathSegment() + ".jpg");
        }

        @Override public boolean onCreate() {
            names.clear();
            dir = new File(getContext().getFilesDir(), "Pictures");
            // Reports success when the folder was made or already exists.
            return dir.mkdirs() || dir.isDirectory();
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The first insert returns id 1, the second id 2.
            return ContentUris.withAppendedId(uri, names.size());
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Write modes from parseMode create the file, so the saver's first open makes it.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // One row holding the file path; addRow needs the projection to have exactly one
            // column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() throws Exception {
        // The server is taken before launch, and the controller is destroyed after each test.
        server = ProgramStart.server();
        controller = ProgramStart.launch();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Up to 500 polls 10 ms apart, idling the main looper each time; returns null if the value
        // never appears.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    /** The path the game received for the url through the named callback. */
    private static String callback(String method, String url) throws InterruptedException {
        String prefix = "window.AppNative." + method + "('" + url + "', '";
        // Takes the last matching script, so a repeat call on the same url reads its own result.
        String script = waitFor(() -> ProgramStart.scripts().stream().filter(s -> s.startsWith(prefix)).reduce((a, b) -> b).orElse(null));
        // The path sits between the prefix and the closing ');.
        return script.substring(prefix.length(), script.length() - 3);
    }

    private long requests(String path) {
        return server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void saveFileStoresDownloadedAndLocalImagesInTheGallery() throws Exception {
        // Registers the gallery under the media authority so saves go to it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // A random path keeps this download out of any earlier cache.
        String path = "pic/" + UUID.randomUUID() + ".png";
        ShadowToast.reset();
        AppNative.saveFile(server.getBaseUrl() + path);
        String toast = waitFor(ShadowToast::getTextOfLatestToast);
        assertTrue(toast, toast.startsWith("图片已保存到："));
        File saved = new File(toast.substring("图片已保存到：".length()));
        // The saved file starts with the served image's first bytes, and the server saw a GET for
        // it.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4));
        assertEquals("GET", server.lastRequest(path).method);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // The gallery entry is named .jpg even though the source url ends in .png.
        assertTrue(Gallery.names.get(0).endsWith(".jpg"));

        File local = File.createTempFile("drawing", ".png");
        Files.write(local.toPath(), new byte[]{7, 8, 9});
        ShadowToast.reset();
        // A local path is copied as it is, byte for byte.
        AppNative.saveFile(local.getAbsolutePath());
        toast = waitFor(ShadowToast::getTextOfLatestToast);
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(new File(toast.substring("图片已保存到：".length())).toPath()));
    }

    @Test
    public void downloadIsCachedAndEachCallbackGetsTheFile() throws Exception {
        String path = "res/" + UUID.randomUUID() + ".png";
        String url = server.getBaseUrl() + path + "?v=1";
        AppNative.getFilePathWithUrl(url);
        File file = new File(callback("loadSuccCallback", url));
        assertTrue(file.isFile() && file.getName().endsWith(".png"));
        assertEquals(1, requests(path));

        // The xhr and custom callbacks reuse the cached file, so the server still counts one
        // request.
        AppNative.getFilePathWithXhrUrl(url);
        assertEquals(file.getPath(), callback("loadSuccXhrCallback", url));
        AppNative.downloadFileUrl(url, "customCallback");
        assertEquals(file.getPath(), callback("customCallback", url));
        assertEquals(1, requests(path));
    }

    @Test
    public void downloadWithoutSuffixIsCachedToo() throws Exception {
        String path = "res/" + UUID.randomUUID();
        String url = server.getBaseUrl() + path;
        AppNative.getFilePathWithUrl(url);
        File file = new File(callback("loadSuccCallback", url));
        // The server's body for this resource is the path itself, and the cached file keeps it
        // whole without a suffix.
        assertEquals(path, new String(Files.readAllBytes(file.toPath())));
        AppNative.getFilePathWithXhrUrl(url);
        assertEquals(file.getPath(), callback("loadSuccXhrCallback", url));
        assertEquals(1, requests(path));
    }

    @Test
    public void clearCacheFileEmptiesTheCacheSoTheNextCallDownloadsAgain() throws Exception {
        String path = "res/" + UUID.randomUUID() + ".txt";
        String url = server.getBaseUrl() + path;
        AppNative.getFilePathWithUrl(url);
        File file = new File(callback("loadSuccCallback", url));

        AppNative.clearCacheFile("");
        // Returns null until the callback is seen, because waitFor stops only on a non-null value.
        assertTrue(waitFor(() -> ProgramStart.scripts().contains("window.AppNative.clearCacheFileCallback(true);") ? true : null));
        assertFalse(file.exists());
        AppNative.getFilePathWithXhrUrl(url);
        // The cache name depends only on the url, so the new download lands at the old path and
        // the server is hit twice.
        assertEquals(file.getPath(), callback("loadSuccXhrCallback", url));
        assertEquals(2, requests(path));
    }

    @Test
    public void failedSavesAndDownloadsReportFailure() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowToast.reset();
        AppNative.saveFile("/no/such/drawing.png");
        assertEquals("保存失败", waitFor(ShadowToast::getTextOfLatestToast));

        // Port 1 refuses the connection, so the callback gets an empty path, as it does for a
        // missing local file; an existing local file is returned unchanged.
        String refused = "http://127.0.0.1:1/res/a.png";
        AppNative.getFilePathWithUrl(refused);
        assertEquals("", callback("loadSuccCallback", refused));
        AppNative.getFilePathWithUrl("/no/such/file.png");
        assertEquals("", callback("loadSuccCallback", "/no/such/file.png"));
        File local = File.createTempFile("local", ".png");
        AppNative.getFilePathWithUrl(local.getPath());
        assertEquals(local.getPath(), callback("loadSuccCallback", local.getPath()));
    }

    @Test
    public void cacheNameIsOnePerUrlAndKeepsTheSuffix() {
        String name = DownloadFileHelper.buildCacheName("https://cdn.example/res/a.png?v=1");
        // 32 hex digits, then the suffix from the path before the query; the query still changes
        // the name, so ?v=1 and ?v=2 are cached apart.
        assertTrue(name, name.matches("[0-9a-f]{32}\\.png"));
        assertEquals(name, DownloadFileHelper.buildCacheName("https://cdn.example/res/a.png?v=1"));
        assertNotEquals(name, DownloadFileHelper.buildCacheName("https://cdn.example/res/a.png?v=2"));
        assertNotEquals(name, DownloadFileHelper.buildCacheName("https://cdn.example/res/b.png?v=1"));
        assertTrue(DownloadFileHelper.buildCacheName("https://cdn.example/res/level.txt").endsWith(".txt"));
    }
}
