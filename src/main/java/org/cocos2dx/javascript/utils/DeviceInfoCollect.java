package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.util.Log;

import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.UUtils;

import org.cocos2dx.javascript.ad.AdSdkInterfaceBase;
import org.cocos2dx.javascript.model.DeviceInfo;

import wendu.dsbridge.CompletionHandler;

/**
 * Collects the device's ids. The OAID comes from the vendor's MiitHelper ("" when
 * it has none).
 */
public class DeviceInfoCollect {

    public interface DeviceInfoCallback {
        void onResult(DeviceInfo deviceInfo);
    }

    public static void getDeviceInfo(final Context context, final DeviceInfoCallback callback) {
        CompletionHandler<String> oaidHandler = new CompletionHandler<String>() {
            private boolean done;

            @Override
            public void complete(String oaid) {
                // Answered once, even if the helper both answers and then fails.
                if (done) {
                    return;
                }
                done = true;
                DeviceInfo info = new DeviceInfo();
                info.setOaid(oaid == null ? "" : oaid);
                // androidid only after the user agreement, as for the login.
                if (PersistenceData.getInstance().isConfirmUserAgreement()) {
                    info.setAndroidid(UUtils.getAndroidReal(context));
                }
                callback.onResult(info);
            }

            @Override
            public void complete() {
                complete("");
            }

            @Override
            public void setProgressData(String value) {
            }
        };
        new AdSdkInterfaceBase().call("com.yywl.libs.oaid.MiitHelper", "getDeviceIds",
                new Class[]{Context.class, CompletionHandler.class}, context, oaidHandler);
    }

    /**
     * Nothing waits on a permission here: the OAID needs none. The result is only logged.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("DeviceInfoCollect", "onRequestPermissionsResult: " + requestCode);
    }
}
