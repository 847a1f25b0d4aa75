package com.example.littleGame.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.model.PersistenceData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Device and system helpers: ids, device info, market / settings pages, album, clipboard, toast.
 */
public class UUtils {
    private static final String TAG = "UUtils";

    /** The temp open id, once getAndroidTempOpenId has run (PersistenceData runs it at start). */
    public static String _openid = "";

    /**
     * The device as JSON text: openid (the temp open id), model, brand, os_version, sdk_int, and
     * androidid once the user agreement is confirmed.
     */
    public static String get_android_info(Context context) {
        JSONObject info = new JSONObject();
        info.put("openid", getAndroidTempOpenId(context));
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            info.put("androidid", getAndroidReal(context));
        }
        return info.toJSONString();
    }

    /**
     * The same device info with app_type added.
     */
    public static String get_android_info(Context context, int appType) {
        JSONObject info = JSONObject.parseObject(get_android_info(context));
        info.put("app_type", appType);
        return info.toJSONString();
    }

    public static String getAndroidReal(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Made once and kept; PersistenceData.setTempOpenId may replace it.
     */
    public static synchronized String getAndroidTempOpenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PersistenceData.PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("tempOpenId", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("tempOpenId", id).apply();
        }
        _openid = id;
        return id;
    }

    public static boolean checkWechatIsInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToMarketSimple(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no market app", e);
        }
    }

    /**
     * Opens this app's page in the system settings, where permissions are switched.
     */
    public static void OpenPermissionPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Copies the image at path into the Pictures album. 1 done, 0 failed.
     */
    public static int saveAlbum(Context context, String path) {
        File src = new File(path);
        if (!src.isFile()) {
            return 0;
        }
        try (InputStream in = new FileInputStream(src)) {
            OutputStream out;
            File copy = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, src.getName());
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                copy = new File(dir, src.getName());
                out = new FileOutputStream(copy);
            }
            try (OutputStream os = out) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
            if (copy != null) {
                MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, null, null);
            }
            return 1;
        } catch (Exception e) {
            Log.e(TAG, "saveAlbum: " + path, e);
            return 0;
        }
    }

    public static void setPtimatyClip(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void showToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
