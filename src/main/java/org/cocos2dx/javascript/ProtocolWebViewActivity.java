/*
 * Picks a title and URL from the intent's protocolType, puts the title in the header and loads the
 * page into a WebView, while the back button finishes the activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bbayj.bbayj.R;

/**
 * Shows a protocol page: extra protocolType 1 the user agreement, 2 the privacy policy, 10 the
 * children's privacy policy. Back closes it.
 */
public class ProtocolWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // A missing extra reads as 1, and any value other than 2 or 10 also keeps the agreement
        // title and URL set just below.
        int protocolType = getIntent().getIntExtra("protocolType", 1);
        String title = "用户协议";
        String url = "http://www.protocol.example/ftxm_service.html";
        if (protocolType == 2) {
            title = "隐私政策";
            url = "http://www.protocol.example/privatet.html";
        } else if (protocolType == 10) {
            title = "儿童隐私保护政策";
            url = "http://www.protocol.example/children.html";
        }
        ((TextView) findViewById(R.id.protocol_title)).setText(title);
        findViewById(R.id.protocol_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.protocol_web);
        // With a WebViewClient set, links clicked inside the page open in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
