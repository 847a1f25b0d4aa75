package com.example.littleGame;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wendu.dsbridge.DWebView;

/**
 * Host of the H5 (erge) page: the parent centre (type "forParent") and the shop that buys at
 * once (type "autoBuy" with goodsIndex). Leaving it answers 0x0A0A0A0A.
 */
public class StartGameActivity extends BaseActivity {

    private DWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("landscape".equals(getIntent().getStringExtra("screenOrientation"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        webView = new DWebView(this);
        setContentView(webView);
        appId = "erge";
        initGameUtil(webView);
        setResult(0x0A0A0A0A);

        final String type = getIntent().getStringExtra("type");
        final int goodsIndex = getIntent().getIntExtra("goodsIndex", 0);
        webView.setWebViewClient(new WebViewClient() {
            private boolean isAutoBuyDone = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's goToShop handler exists only once it has loaded.
                if ("autoBuy".equals(type) && !isAutoBuyDone) {
                    isAutoBuyDone = true;
                    BuyDingyueVip(goodsIndex);
                }
            }
        });
        webView.loadUrl("file:///android_asset/erge.html#" + type);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
