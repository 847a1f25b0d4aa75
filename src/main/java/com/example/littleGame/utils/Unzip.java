package com.example.littleGame.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(srcZip, destDir) unzips in the background, then completes with destDir, or "" on
 * failure. An entry that would land outside destDir fails the whole unzip.
 */
public class Unzip extends AsyncTask<String, Void, String> {
    private final CompletionHandler<String> handler;

    public Unzip(CompletionHandler<String> handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        File destDir = new File(params[1]);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(params[0]))) {
            String base = destDir.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return params[1];
        } catch (IOException e) {
            Log.e("Unzip", "unzip failed: " + params[0], e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handler.complete(result);
    }
}
