package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Intent;

import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.NavigateData;
import com.example.littleGame.ui.DownloadTipsActivity;

import java.util.List;

import wendu.dsbridge.CompletionHandler;

/**
 * The maker's own promotion, used for new installs. It has no helper library: the splash invites
 * the user to install one of the apps in the login reply's navigate_list. Other calls go nowhere,
 * as ClassesName stays null.
 */
public class YywlAd extends AdSdkInterfaceBase {

    @Override
    public void showSplashAd(Activity mActivity) {
        List<NavigateData> apps = DataManager.getInstance().getRandomAppNavigateList();
        if (apps == null) {
            return;
        }
        DownloadTipsActivity.gotoPackgeName = apps.get(0).getPackageName();
        mActivity.startActivity(new Intent(mActivity, DownloadTipsActivity.class));
    }

    /**
     * There is no video to watch, so the reward is answered "0" (not watched).
     */
    @Override
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        handler.complete("0");
    }
}
