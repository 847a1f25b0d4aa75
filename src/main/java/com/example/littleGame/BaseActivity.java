/*
 * Base Android activity for the game screens. It forwards each lifecycle callback to the
 * SDKWrapper singleton and routes login, payment and share requests from the web bridge to
 * ReflectionCallUtil. It also drives a free-play countdown overlay. onCreate starts the SDKs only
 * after the user agreement has been confirmed; otherwise the agreement dialog leads to
 * PermissionActivityLand through startActivityForResult. After openTimedTask creates the
 * TimedTask, tick updates the countdown views and, once free time runs out, stops the main tick,
 * saves the seconds and shows a VIP guide or the mall. Several methods, such as openCommonMall,
 * initTitleLayer and handleMsg, have empty bodies here, so calls to them do nothing unless
 * overridden.
 */
package com.example.littleGame;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.bbayj.bbayj.R;
import com.example.littleGame.game.GameConst;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PayInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.operation.TimedTask;
import com.example.littleGame.service.SDKInterface;
import com.example.littleGame.ui.PermissionDialog;
import com.example.littleGame.ui.ShowDialog;
import com.example.littleGame.ui.UIHelper;
import com.example.littleGame.utils.EventCommon;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.UUtils;
import com.yywl.libs.um.ShareUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AllAppTask;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LoggerSelf;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.service.SdkManager;
import org.cocos2dx.javascript.utils.DeviceInfoCollect;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;
import org.cocos2dx.lib.Utils;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class BaseActivity extends Activity implements SDKInterface, EventCommon.HandleMsgListener{
    /**
     * Static, so it is shared by every instance. It is refreshed by the loading_parent touch
     * listener and by onResume.
     */
    public static long touchTime = System.currentTimeMillis();
    /**
     * Set in onResume to the same instant as touchTime.
     */
    public static long onResumeTime = System.currentTimeMillis();
    /**
     * Counts activity results whose result code is 0x0A0A0A0A. The VIP guide is offered only when
     * the count equals exactly 2, and the count is never reset here, so later results do not
     * trigger it again.
     */
    public static int openCommonMallCount = 0;
    /**
     * Updated in dispatchTouchEvent for every touch, before any view receives it.
     */
    public static Long lastTouchTime = System.currentTimeMillis();
    public GameUtil mGameUtil;
    /**
     * Null until openTimedTask runs. initTimedTask, addTimedTask, addMatrixTask and tick use it
     * without a null check, while the lifecycle methods do check it.
     */
    private TimedTask mTimedTask;
    /**
     * One-shot callback: initSdks completes it with "true" and then clears it.
     */
    private CompletionHandler<String> permissionsCallbck;
    /**
     * Matched in onRequestPermissionsResult to tell this activity's own permission request apart
     * from others.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Read by initGameUtil(DWebView), so it must be assigned before that call.
     */
    public String appId = "";
    public String userId = "";
    /**
     * Rebuilt from scratch on each checkAndRequestPermissions call and holds only the permissions
     * not yet granted.
     */
    protected List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * The most recent press animation. One field is shared by every view passed to setClickAction.
     */
    private Animation animation;
    /**
     * Guards tick so that the guide dialog or mall opens at most once per activity instance.
     */
    private boolean isShowGuideMall = false;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with SDKWrapper before anything else; SDKWrapper.init itself
        // runs only inside initSdks.
        SDKWrapper.getInstance().setGLSurfaceView(this);
        dialog = new ProgressDialog(this);
        ShareUtil.Init(this,
                "YKUyiKQ7+GKY0ek0DDuLBTOzUtDKuvWZomK1qiPrmHNcg5u9Ah/Wq+VVpKrOer1KhOzcAhgOSJ7gtum0lQ6u+Md2v7OvMdWhmlfocEVrcY0qT/CSjViJE7zrUT2bnzF/Ms7cXZHCJOPQ5k8Mx2HZTpL9SfyCdeRDSu3SF8RwoM+Ihz6/2WNiSnMVf3nmXPCRku6zIoCmi1/P7WGTHS9WRsa7RZDfqsN+F+ERy+uQKyc867BQWX+70gef0+lIMUEpwx3GJ69fozo//p+xvLvdAdOSnCghC8rn+Cif9a4FUPdS/Qn4HvWVEQ==");
        // Without a confirmed agreement, onCreate leaves the SDKs uninitialised, and initSdks has
        // to be called from elsewhere.
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            initSdks();
            LoggerSelf.LogStep("init_ks_sdk");
        }
    }


    /**
     * Uses the appId field as it is at call time, together with the given web view.
     */
    public void initGameUtil(DWebView webView) {
        mGameUtil = new GameUtil(appId, webView, this);
    }

    /**
     * Variant that takes the app id directly and has no web view.
     */
    public void initGameUtil(String appID) {
        mGameUtil = new GameUtil(appID, this);
    }

    public GameUtil getGameUtil() {
        return mGameUtil;
    }

    /**
     * Stores what TimedTask.run() returns. Call this before any other TimedTask method here.
     */
    public void openTimedTask() {
        mTimedTask  = new TimedTask(this).run();
    }

    /**
     * Installs the default tasks and then resumes them. It needs openTimedTask to have run first.
     */
    public void initTimedTask() {
        mTimedTask.initDefaultTask();
        mTimedTask.onResume();
    }

    public void addTimedTask(String taskName) {
        mTimedTask.addTask(taskName);
    }

    public void addMatrixTask() {
        mTimedTask.addTask("MATRIXTask");
    }

    public TimedTask getTimedTask() {
        return mTimedTask;
    }

    /**
     * EventCommon.HandleMsgListener callback; it does nothing at this level.
     */
    public void handleMsg(Message msg) {

    }

    /**
     * When not in custom-pay mode, sets up the timer label and the free-time overlay first.
     * loading_parent and btn_game_panel_quit must exist in the layout, because neither is
     * null-checked.
     */
    public void initUI() {
        if (!SDKConfig.IS_CUSTOM_PAY) {
            initTimeText();
            initDialogFreeTine();
        }
        final View parent = findViewById(R.id.loading_parent);
        // Returns false so the touch still reaches child views. Each touch records touchTime and
        // drops focus from the edit box, which submits any pending input.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchTime = System.currentTimeMillis();
                clearEditForce();
                return false;
            }
        });
        ImageView logo = (ImageView) findViewById(R.id.btn_game_panel_quit);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppActivity) BaseActivity.this).CloseGame(true);
            }
        });
        setClickAction(logo);
        // The edit box is optional; its listeners are attached only when the layout contains one.
        final EditText editText = (EditText) findViewById(R.id.editText);
        if (editText != null) {
            editText.setSingleLine();
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done, Send and Next all end editing by clearing focus, which runs the submit
                    // path in the focus listener below.
                    if (
                            actionId == EditorInfo.IME_ACTION_DONE ||
                                    actionId == EditorInfo.IME_ACTION_SEND ||
                                    actionId == EditorInfo.IME_ACTION_NEXT) {
                        editText.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back on key release only clears focus and consumes the event, so the
                    // double-press exit logic in onBackPressed does not see it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        editText.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus loss is the single point where input is delivered. The keyboard is
                    // hidden, the text is passed to AllAppTask.onEditReturn and only then cleared,
                    // and the box is hidden again.
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        AllAppTask.onEditReturn(editText.getText().toString());
                        Utils.hideVirtualButton();
                        editText.setVisibility(View.INVISIBLE);
                        editText.getText().clear();
                    }
                }
            });

        }
    }

    public void initTitleLayer() {

    }

    public void pauseWebview() {
    }

    public void resumeWebview() {
    }

    /**
     * Making the box visible and requesting focus triggers the focus listener, which shows the
     * soft keyboard.
     */
    public void showEdit() {
        EditText editText = (EditText) findViewById(R.id.editText);
        if (editText != null) {
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
        }
    }
    /**
     * Clearing focus triggers the focus listener's submit-and-hide path, if the box had focus.
     */
    public void clearEditForce() {
        EditText editText = (EditText) findViewById(R.id.editText);
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * The Yes button sets the shortcut-permission flag in GameUtil before opening the system
     * permission page. No just dismisses the dialog.
     */
    private void permissionTipsDialog(){
        PermissionDialog dialog=new PermissionDialog(this);
        dialog.setMessage("我们尝试为您创建快捷方式，如果未能成功请为我们打开“创建快捷方式权限”！");
        dialog.setYesOnClickListener("确定", new PermissionDialog.onYesOnClickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                GameUtil.setrequstShortCutPermissionFlag(true);
                UUtils.OpenPermissionPage(BaseActivity.this);
            }
        });
        dialog.setNoOnClickListener("取消", new PermissionDialog.onNoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The file is opened on the calling thread, while decoding and display happen on the UI
     * thread, where the stream is closed afterwards. If the file cannot be opened, the exception
     * is printed and the view is left unchanged.
     */
    public void setIcon(ImageView btn, final String url) {
        try {
            final InputStream is = new FileInputStream(url);
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    btn.setImageBitmap(BitmapFactory.decodeStream(is));
                    btn.setVisibility(View.VISIBLE);
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCommonMall() {

    }


    /**
     * Scales the view down on press and back up on release. Returning false leaves click listeners
     * working.
     */
    public void setClickAction(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_down);
                    view.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_up);
                    view.startAnimation(animation);
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE: {
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {

                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * StartGameActivity always reports the fixed scene "erge". Other activities return the
     * GameUtil app id, which requires mGameUtil to be set.
     */
    public String getSceneName() {
        if (this instanceof StartGameActivity) {
            return "erge";
        } else {
            return getGameUtil().getAppId();
        }
    }

    private void createDialog(String str, @Nullable ShowDialog.OnBottomClickListener onBottomClickListener) {
        ShowDialog showDialog = new ShowDialog();
        showDialog.show(this, str, onBottomClickListener);
    }

    /**
     * 显示用户协议网页对话框
     */
    public void ShowConfirmUserAgreementDialog(String htmlContent) {
        // Positive goes on to the permission activity. Negative runs no code here.
        createDialog(htmlContent, new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                jumpToPermissionActivity();
            }

            @Override
            public void negative() {
            }
        });
    }

    @Override
    public void miLogin(CompletionHandler<String> handler) {
        ReflectionCallUtil.miLogin(this, handler);
    }
    @Override
    public void miAutoLogin(CompletionHandler<String> handler) {
        ReflectionCallUtil.miLogin(this, handler);
    }

    @Override
    public void xiaomiPay(String order, CompletionHandler<String> handler) {
        ReflectionCallUtil.xiaomiPay(this, order, handler);
    }

    @Override
    public void huaweiPay(String skuProductId, String payInfo, CompletionHandler<String> handler) {
        ReflectionCallUtil.huaweiPay(skuProductId, payInfo, handler);
    }

    @Override
    public void huaweiLogin(CompletionHandler<String> handler) {
        ReflectionCallUtil.huaweiLogin(handler);
    }

    @Override
    public void huaweiAutoLogin(CompletionHandler<String> handler) {
        ReflectionCallUtil.huaweiAutoLogin(handler);
    }

    @Override
    public void huaweiLogout(CompletionHandler<String> handler) {
        ReflectionCallUtil.huaweiLogout(handler);
    }

    @Override
    public void checkMissOrders(CompletionHandler<String> handler) {
        ReflectionCallUtil.checkMissOrders(handler);
    }

    /**
     * The order id is passed to the payment-sign check.
     */
    @Override
    public void notifyOrderOver(String orderId, CompletionHandler<String> handler) {
        ReflectionCallUtil.retCheckPaySign(orderId, handler);
    }

    @Override
    public void oneClickLogin(CompletionHandler<String> handler) {
        ReflectionCallUtil.oneClickLogin(this, handler);
    }

    public void getThirdAuth(int type, CompletionHandler<String> handler) {
        ReflectionCallUtil.getThirdAuth(this, type, handler);
    }


    /**
     * Runs the generic logout, then passes the same handler to the Huawei logout and the Xiaomi
     * login call, and finally turns off Xiaomi auto login.
     */
    @Override
    public void logout(CompletionHandler<String> handler) {
        ReflectionCallUtil.logout(this);
        huaweiLogout(handler);
        miLogin(handler);
        PersistenceData.getInstance().setMiAutoLoginEnble(false);
    }

    public void openShareBoard(@Nullable String title, @Nullable String mContent, @Nullable String uri, @Nullable String shareUrl, CompletionHandler<Boolean> handler) {
        // Makes sure the share library is initialised before the share board opens.
        GameUtil.checkIsNeedInitUM(this.getApplicationContext());
        final String TITLE[] = GameConst.SHARE_TILES;
        final String CONTENT[] = GameConst.SHARE_CONTENTS;
        // Math.random() returns a value in [0,1), so ran_value is 0 or 1; for example, 0.73 * 2 =
        // 1.46 gives 1. Both arrays therefore need at least two entries. The same index is used
        // for both, so the title and content stay paired.
        int ran_value = (int) (Math.random() * 2.0);
        if (title == null) {
            title = TITLE[ran_value];
        }
        if (mContent == null) {
            mContent = CONTENT[ran_value];
        }
        // A missing image falls back to the game icon path, which needs mGameUtil.
        if (uri == null) {
            uri = mGameUtil.getIconPath();
        }
        ReflectionCallUtil.openShareBoard(this, title, mContent, uri, shareUrl, handler);
    }

    public void openShareBoard(@Nullable String title, @Nullable String mContent, @Nullable String uri, CompletionHandler<Boolean> handler) {
        // Shares without a link, by passing an empty share URL.
        openShareBoard(title, mContent, uri, "", handler);
    }

    @Override
    public void alipay(String order, CompletionHandler<String> handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void wechatPay(PayInfo payInfo, CompletionHandler<String> handler) {
        if (!UUtils.checkWechatIsInstall(this)) {
            // "0" means WeChat is not installed. "1" only means the pay request was handed off; it
            // does not mean payment succeeded.
            handler.complete("0");
        } else {
            ReflectionCallUtil.wechatPay(this, payInfo.getAppId(), payInfo.getUserName(),  payInfo.getOrder_info());
            handler.complete("1");
        }

    }

    @Override
    public void wechatAppPay(String payInfo, CompletionHandler<String> handler) {
        // The handler is stored in GameUtil before the pay call starts, so the asynchronous result
        // can complete it later.
        GameUtil.setWechatAppPayHandle(handler);
        ReflectionCallUtil.wechatAppPay(this, payInfo);
    }

    public void setRequestPermissionsCallbck(CompletionHandler<String> handler) {
        this.permissionsCallbck = handler;
    }

    public void initSdks() {
        // Completes any pending permission callback with "true" before SDK initialisation.
        if (permissionsCallbck != null) {
            permissionsCallbck.complete("true");
            permissionsCallbck = null;
        }

        SDKWrapper.getInstance().init(this);
    }


    public void jumpToPermissionActivity() {
        // Records a timestamp through saveRejectUserAgreementTime, then opens the permission
        // screen with request code 8225. Its result comes back through onActivityResult.
        PersistenceData.getInstance().saveRejectUserAgreementTime();
        Intent intent = new Intent(BaseActivity.this, PermissionActivityLand.class);
        startActivityForResult(intent, 8225);
    }

     /**
      * Checks phone-state and storage-write permissions and requests only the missing ones in a
      * single dialog. Nothing is requested if both are already granted.
      */
     public void checkAndRequestPermissions() {
         mNeedRequestPMSList.clear();
         List<String> needCheckPermissionList = new ArrayList<>();
         needCheckPermissionList.add(Manifest.permission.READ_PHONE_STATE);
         needCheckPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
         for (String permission : needCheckPermissionList) {
             if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                 mNeedRequestPMSList.add(permission);
             }
         }
         if (mNeedRequestPMSList.size() != 0) {
             String[] permissions = new String[mNeedRequestPMSList.size()];
             mNeedRequestPMSList.toArray(permissions);
             ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE); // 参数（上下文，需要申请的权限，权限请求码）
         }
     }

    /**
     * 接收权限返回成功或失败
     *
     * @param permissionCode 权限代码
     * @param permissions      需要的权限集合
     * @param grantResults   权限获取结果集合
     */
    @Override
    public void onRequestPermissionsResult(final int permissionCode, String[] permissions, int[] grantResults) {
        // Only this activity's own request code records the request time. Every result, whatever
        // its code, is still passed to super and to DeviceInfoCollect.
        if (permissionCode == REQUEST_PERMISSIONS_CODE) { // 当请求码为 关于android的权限请求码时执行下面代码
            Log.e("PERMISSIONS", "permissions: " + permissions.toString());
            Log.e("PERMISSIONS", "grantResults: " + grantResults.toString());
            PersistenceData.getInstance().saveRequestPermissionsTime();
        }
        super.onRequestPermissionsResult(permissionCode, permissions, grantResults);
        DeviceInfoCollect.onRequestPermissionsResult(permissionCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Each result is forwarded to SDKWrapper before the checks below.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x5011) {
            initTitleLayer();
        }
        // The VIP guide appears on the second such result, and only if the server config asks for
        // it and the user is not a VIP.
        if (resultCode == 0x0A0A0A0A) {
            openCommonMallCount++;
            if (openCommonMallCount == 2) {
                if (DataManager.getInstance().isNeedShowVipGuideDialog() && !PersistenceData.getInstance().getIsVip()) {
                    UIHelper.showGuidePayDialog(this);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last toast shows the toast again. For example, a
        // press at 10000 shows it; a press at 11500 gives 1500, which is not over 2000, so it goes
        // to SDKWrapper.onBackPressed. super is not called, so this method never finishes the
        // activity itself.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
            exitTime = System.currentTimeMillis();
        } else {
            SDKWrapper.getInstance().onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After forwarding, the timer label is laid out again for the new orientation.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        if (!SDKConfig.IS_CUSTOM_PAY) {
            initTimeText();
            initDialogFreeTine();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore, save and start each notify SDKWrapper before calling super.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void showBannerAd(int delayTime) {
        // The banner timer is cancelled first, even when ads turn out to be disabled below.
        if (mTimedTask != null) {
            //开始显示目标banner之前先移除banner广告定时器
            mTimedTask.cancelTask("BannerAdTask");
        }
        // Requires mGameUtil. Returns early when BI ads are off, and VIPs get no banner.
        if (!mGameUtil.isOpenBIAds()) {
            return;
        }
        final LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLayout);

        if (!mGameUtil.getIsVip()) {
            if (layout != null) {
                ReflectionCallUtil.showBanners(BaseActivity.this, layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the banner opens the mall, except in the OPPO game version or
                        // in custom-pay mode.
                        if (!mGameUtil.isOPPOGameVersion()) {
                            if (!SDKConfig.IS_CUSTOM_PAY) {
                                openCommonMall();
                            }
                        }
                    }
                }, delayTime);
                // Re-show interval in milliseconds: the Momoyu channel uses 180 * 1000 = 180000.
                // Otherwise the server value dc_bannertime is in seconds, so 30 becomes 30000.
                if(SdkManager.getInstance().isMomoyuChannel()){
                    ReflectionCallUtil.setBannerAgainShowTime(180*1000);
                }
                else {
                    ReflectionCallUtil.setBannerAgainShowTime(1000 * DataManager.getInstance().getServerAdConfig("dc_bannertime"));
                }
            }

        }

    }


    /**
     * 取消原生广告定时任务
     */
    public void closeNativeTask() {
        // Safe to call before openTimedTask, since it checks for null.
        if (mTimedTask != null) {
            mTimedTask.cancelTask("NativeAdTask");
        }
    }

    public void openParentCentert() {
        // Runs on the UI thread so it can be called from bridge threads. REORDER_TO_FRONT brings
        // an existing StartGameActivity forward instead of stacking a new one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this, StartGameActivity.class);
                intent.putExtra("type", "forParent");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    public void openUnionMall() {
        Intent intent = new Intent(BaseActivity.this, CommonMallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void BuyDingyueVip(final int showType) {
        // Inside StartGameActivity, the web page is asked to run the purchase through the goToShop
        // handler. Any other activity launches StartGameActivity in auto-buy mode.
        if (this instanceof StartGameActivity) {
            getGameUtil().getmDwebView().callHandler("goToShop", new Object[]{"buydingyue",showType}, null);
        } else {
            openMallAndAutoBuy(showType);
        }
    }

    public void openMallAndAutoBuy(final int showType) {
        // A launcher MAIN intent aimed at StartGameActivity. It carries the auto-buy type,
        // landscape orientation and the goods index, and is started for result with 0x0A0A0A0A on
        // the UI thread.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(BaseActivity.this, StartGameActivity.class);
        intent.putExtra("type", "autoBuy");
        intent.putExtra("screenOrientation", "landscape");
        intent.putExtra("goodsIndex", showType);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(intent , 0x0A0A0A0A);
            }
        });

    }

    public void backToGameActivity() {
    }

    public void initDialogFreeTine() {
        // Does nothing when the layout has no free-time overlay. When the overlay exists, all four
        // of its child views must be present.
        final ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.dialog_free_info);
        if (layout == null) {return;}
        layout.setLongClickable(true);
        final ConstraintLayout timesLabels = layout.findViewById(R.id.times_labels);
        final ImageView openMallBtn1 = layout.findViewById(R.id.oepn_mall_btn1);
        final ImageView openMallBtn2 = layout.findViewById(R.id.oepn_mall_btn2);
        final ImageView closeBtn = layout.findViewById(R.id.dialog_close);
        // Both mall buttons hide the overlay before opening the mall. The close button only hides
        // it.
        openMallBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.INVISIBLE);
                openCommonMall();
            }
        });
        openMallBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.INVISIBLE);
                openCommonMall();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.INVISIBLE);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inner dialog is invisible only in the expired state set by tick, so tapping
                // the overlay shows the pay guide only after free time has run out.
                if (layout.findViewById(R.id.dialog_layout).getVisibility() == View.INVISIBLE) {
                    UIHelper.showGuidePayDialog(BaseActivity.this);
                }
            }
        });

    }

    public void showFreeTimeLayout() {
        // Custom-pay mode and VIP users never see the overlay. Other users see it, with the
        // first-day-free label or the remaining-time label depending on the saved state.
        if (!SDKConfig.IS_CUSTOM_PAY) {
            final ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.dialog_free_info);
            if (layout == null) {return;}
            if (mGameUtil.getIsVip()) {
                layout.setVisibility(View.GONE);
            } else {
                ConstraintLayout dialogLayout = (ConstraintLayout) layout.findViewById(R.id.dialog_layout);
                ConstraintLayout freeLabels = layout.findViewById(R.id.free_labels);
                ConstraintLayout timesLabels = layout.findViewById(R.id.times_labels);
                dialogLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                if (PersistenceData.getInstance().isFirstDayFree()) {
                    timesLabels.setVisibility(View.INVISIBLE);
                    freeLabels.setVisibility(View.VISIBLE);
                } else {
                    timesLabels.setVisibility(View.VISIBLE);
                    freeLabels.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            final ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.dialog_free_info);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing in custom-pay mode. haveFreeTime is read before the views are updated, so the
     * final zero-second display is still drawn before the expiry handling.
     */
    public void tick() {
        if (!SDKConfig.IS_CUSTOM_PAY) {
            boolean haveFreeTime = PersistenceData.getInstance().isFreeGameSecond();
            final int freeSecond = PersistenceData.getInstance().freeSecond;
            final ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.dialog_free_info);
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                // Text is updated through post, so it runs on the view's UI thread even when tick
                // is called from another thread. freeSecond 125 gives 125/60 = 2 (integer
                // division, so floor changes nothing) and 125 % 60 = 5, shown as "02:05".
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView)layout.findViewById(R.id.free_time_text)).setText(String.format("%02d:%02d", (int)Math.floor(freeSecond / 60), freeSecond % 60));;
                    }
                });
            }
            final View time_layout = (View)findViewById(R.id.time_layout);
            if(time_layout != null){
                time_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        time_layout.setVisibility(View.VISIBLE);
                        ((TextView)time_layout.findViewById(R.id.free_time_text)).setText(String.format("%02d:%02d", (int)Math.floor(freeSecond / 60), freeSecond % 60));
                    }
                });
            }
            // Once free time is used up, the main tick is stopped and the seconds are saved.
            UIHelper.tick();
            if (!haveFreeTime) {
                mTimedTask.closeMaintick();
                PersistenceData.getInstance().saveFreeGameSecond();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the overlay with its inner dialog hidden; this is the state that
                        // layout's click handler checks. It then hides the timer label and, once
                        // per instance, shows the VIP guide if the server asks for it, or
                        // otherwise the mall.
                        if (layout != null) {
                            layout.setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.dialog_layout).setVisibility(View.INVISIBLE);
                            hideTimeText();
                        }
                        if (isShowGuideMall == false) {
                            isShowGuideMall = true;
                            if (DataManager.getInstance().isNeedShowVipGuideDialog()) {
                                UIHelper.showGuidePayDialog(BaseActivity.this);
                            } else {
                                openCommonMall();
                            }
                        }
                    }
                });
            }
        }

    }


    public void initTimeText() {
        View layout = (View) findViewById(R.id.time_layout);
        if (layout != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // In landscape, the label is pinned 10 px from the top and 11.8% of the screen width
            // from the left (2000 px gives 236), and right alignment is removed. The cast requires
            // a RelativeLayout parent.
            if (metrics.widthPixels > metrics.heightPixels) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.topMargin = 10;
                layoutParams.leftMargin = (int)(metrics.widthPixels * 0.118);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.setLayoutParams(layoutParams);
            }
            // Starts hidden; tick makes it visible once the countdown runs. Tapping it shows the
            // pay guide.
            layout.setVisibility(View.INVISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        UIHelper.showGuidePayDialog(BaseActivity.this);
                }
            });
        }
    }

    public void hideTimeText() {
        final View time_layout = (View)findViewById(R.id.time_layout);
        if(time_layout != null){
            // The visibility change is posted to the UI thread, so it can be called from any
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time_layout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        // Saving here keeps the remaining free seconds across process death.
        PersistenceData.getInstance().saveFreeGameSecond();
    }

    @Override
    protected void onDestroy() {
        // Releases GameUtil and the timer, resets the shared dialog flag, saves the free seconds,
        // then notifies SDKWrapper before super.
        if (mGameUtil != null) {
            mGameUtil.destory();
        }
        if (mTimedTask != null) {
            mTimedTask.destroy();
        }
        UIHelper.isDialogShowing = false;
        PersistenceData.getInstance().saveFreeGameSecond();
        SDKWrapper.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Both timestamps are set to the same instant. HttpUtils receives mGameUtil even when it
        // is null, while showFreeTimeLayout runs only when mGameUtil exists, because it
        // dereferences it.
        onResumeTime = touchTime = System.currentTimeMillis();
        super.onResume();
        HttpUtils.onResume(mGameUtil);
        SDKWrapper.getInstance().onResume();
        if (mTimedTask != null) {
            mTimedTask.onResume();
        }
        if (mGameUtil != null) {
            showFreeTimeLayout();
        }
    }

    protected void OnReset() {

    }
    @Override
    protected void onPause() {
        // HttpUtils is notified before super; the timer is paused after SDKWrapper.
        HttpUtils.onPause(mGameUtil);
        super.onPause();
        SDKWrapper.getInstance().onPause();
        if (mTimedTask != null) {
            mTimedTask.onPause();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records every touch before dispatch, unlike touchTime, which is set only by the
        // loading_parent listener.
        lastTouchTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    public void onGameShow(boolean isShow) {
        // Showing goes through the full VIP and custom-pay checks. Hiding simply makes the overlay
        // invisible.
        if (isShow) {
            showFreeTimeLayout();
        } else {
            final ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.dialog_free_info);
            if (layout != null) {
                layout.setVisibility(View.INVISIBLE);
            }
        }
    }


}
