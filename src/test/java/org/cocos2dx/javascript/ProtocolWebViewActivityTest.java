/*
 * Launches ProtocolWebViewActivity once per protocolType extra and checks the URL its WebView last
 * loaded and that the back button finishes it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.webkit.WebView;

import com.bbayj.bbayj.R;
import com.example.littleGame.AppTest;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProtocolWebViewActivityTest extends AppTest {

    // Job: the protocol page loads the page of its type; back closes it.
    @Test
    public void loadsPageOfTypeAndBackCloses() {
        // Pairs of protocolType, parsed to int for the extra, and the URL expected for it.
        String[][] pages = {{"2", "http://www.protocol.example/privatet.html"}, {"10", "http://www.protocol.example/children.html"}};
        for (String[] p : pages) {
            ProtocolWebViewActivity a = launch(ProtocolWebViewActivity.class, new Intent(context(),
                    ProtocolWebViewActivity.class).putExtra("protocolType", Integer.parseInt(p[0])));
            // Read from the Robolectric shadow, which records the URL handed to loadUrl.
            assertEquals(p[1], shadowOf((WebView) a.findViewById(R.id.protocol_web)).getLastLoadedUrl());
            a.findViewById(R.id.protocol_back).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
