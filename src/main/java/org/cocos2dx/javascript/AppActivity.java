package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bbayj.bbayj.R;
import com.example.littleGame.CommonMallActivity;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.ui.LoadingDialog;
import com.example.littleGame.utils.EventCommon;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.HttpUtils;

import java.io.File;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.CCJsApi;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The main game screen. The engine runs the main game (SDKConfig.YYWL_APP_ID) or a downloaded
 * sub game; m_cur_gameid names the one shown.
 */
public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        appId = SDKConfig.YYWL_APP_ID;
        m_cur_gameid = appId;
        CCJsApi.init(this);
        initGameUtil(appId);
        openTimedTask();
        initTimedTask();
        initUI();
        EventCommon.getInstance().setListener(this);
        // A login done earlier (the agreement dialog's) skips the shop info, so it is asked here.
        if (DataManager.getInstance().isAndroidLogin()) {
            HttpUtils.requstShopInfo();
        }
        HttpUtils.allYYGamedata(null);
        // The splash waits for the login data: the install day's provider needs its dc_yyad and apps.
        HttpUtils.registerLoginCallback(new HttpUtils.HttpUtilsDataCallBack() {
            @Override
            public void onData(Object loginData) {
                // null: no login data (offline, or the login failed).
                if (loginData != null) {
                    AdSdkInterfaceManager.getInstance().showSplashAd(AppActivity.this);
                }
            }
        });
        HttpUtils.androidLogin(new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                LoggerSelf.LogStep("android_login");
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "androidLogin onError", e);
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        // 18: the login data came (DataManager.setLoginData); VIP and free time may have changed.
        if (msg.what == 18) {
            showFreeTimeLayout();
        }
    }

    /**
     * Back to the main game from a sub game.
     */
    @Override
    public void CloseGame(boolean isBackToMain) {
        m_cur_gameid = appId;
        initGameUtil(appId);
        Cocos2dxJavascriptJavaBridge.evalString("window.runGame('" + appId + "')");
        onGameShow(true);
    }

    @Override
    public boolean isHasGame(String gameName) {
        return m_cur_gameid.equals(gameName);
    }

    @Override
    public void openCommonMall() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The mall answers 0x0A0A0A0A, which BaseActivity.onActivityResult counts.
                startActivityForResult(new Intent(AppActivity.this, CommonMallActivity.class), 0x0A0A0A0A);
            }
        });
    }

    /**
     * JS downloadGameFile: downloads the named game to files/games/<name>.jet, then runs it.
     */
    public void showLoadingView(JSONObject data) {
        final String gameName = data.getJSONObject("data").getString("gameName");
        final File jetFile = new File(new File(getFilesDir(), "games"), gameName + ".jet");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog loadingDialog = new LoadingDialog(AppActivity.this, (ViewGroup) findViewById(R.id.loading_layer));
                loadingDialog.setDownloadListener(new LoadingDialog.LDownloadListener() {
                    @Override
                    public void onComplete() {
                        GameManager instance = new GameManager(AppActivity.this, gameName);
                        instance.setGameHistory(gameName);
                        instance._runGame();
                    }
                });
                loadingDialog.load(DataManager.getInstance().getGameInfo(gameName).getDownUrl(), jetFile.getPath(), gameName);
            }
        });
    }

    /**
     * The free-time panel stays hidden in the shop scenes.
     */
    public void OnGameChacngeScene(String sceneName) {
        onGameShow(!CCJsApi.isShopScene);
    }

    /**
     * The engine began loading a scene: it can now report scene changes.
     */
    public void gameSceneLoad() {
        LoggerSelf.LogStep("scene_load_begin");
        CCJsApi.initCocosGameScneChangeCallBack();
    }
}
