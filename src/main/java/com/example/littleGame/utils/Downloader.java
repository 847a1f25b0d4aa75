package com.example.littleGame.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import wendu.dsbridge.CompletionHandler;

/**
 * Downloads a file with okhttp on its worker thread. The percent done goes to setProgressData,
 * then complete gets the saved file's path ("" on failure); both on the main thread.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param destPath          a folder when isReplaceFullPath (the file keeps the URL's name,
     *                          without the query), else the full file path
     */
    public static void addLoadTask(String destPath, final String url, final CompletionHandler<String> handler,
                                   boolean isReplaceFullPath) {
        final File dest;
        if (isReplaceFullPath) {
            String path = url.split("\\?")[0];
            dest = new File(destPath, path.substring(path.lastIndexOf('/') + 1));
        } else {
            dest = new File(destPath);
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url: " + url, e);
            post(handler, "", false);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
                post(handler, "", false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Written to a .tmp file first, so a broken download never looks like a saved file.
                File tmp = new File(dest.getPath() + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    dest.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(handler, String.valueOf(percent), true);
                            }
                        }
                    }
                    dest.delete();
                    if (!tmp.renameTo(dest)) {
                        throw new IOException("cannot move to " + dest);
                    }
                    post(handler, dest.getPath(), false);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    tmp.delete();
                    post(handler, "", false);
                }
            }
        });
    }

    private static void post(final CompletionHandler<String> handler, final String value, final boolean isProgress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isProgress) {
                    handler.setProgressData(value);
                } else {
                    handler.complete(value);
                }
            }
        });
    }
}
