/*
 * Fetches a URL over HttpURLConnection and writes it under external storage, reporting through
 * OnDownloadListener. Each download call starts its own thread, so listener methods run off the
 * main thread; a caller that touches views must post back, as VersionUpdateDialog does. The file
 * name comes from getNameFromUrl, so two URLs with the same last segment write the same file.
 */
package com.belnemex.mobile.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into external storage on a background thread.
 */
public class DownloadUtil {

    /**
     * Made by get on first use; it holds no download state, so every download call is independent.
     */
    private static DownloadUtil downloadUtil;

    public interface OnDownloadListener {
        void onDownloadSuccess(String fileName);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * The last path segment of url.
     */
    public String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Saves url to external storage saveDir/name; the listener hears the percent done, then the
     * file's path or the failure.
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                File file = new File(dir, getNameFromUrl(url));
                try {
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length, and progress is then reported as
                    // 0 throughout.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        sum += n;
                        // Called once per buffer read with the percent so far; for example, 4096
                        // of 8192 bytes gives 50.
                        listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                    }
                    out.close();
                    in.close();
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes any partial file, so a later attempt does not find a truncated one.
                    file.delete();
                    listener.onDownloadFailed();
                }
            }
        }).start();
    }
}
