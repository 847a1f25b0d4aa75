/*
 * Checks how AdSdkInterfaceManager picks an ad provider from SDKConfig.CHANNEL and the install
 * state, and that calls through it reach only the chosen provider's helper. Each case rebuilds the
 * manager singleton for a channel. The outcome is read from AdStandIn.lastCall or from what a
 * recording handler was completed with.
 */
package org.cocos2dx.javascript.ad;

import android.widget.LinearLayout;

import com.example.littleGame.AppTest;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.yywl.libs.AdStandIn;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.Test;

import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTest {
    /** Records the values a handler is completed with, e.g. "0;". */
    public static class H<T> implements CompletionHandler<T> {
        /**
         * Each completion appends its value and a semicolon, so both order and count show.
         */
        public String got = "";

        public void complete(T v) {
            got += v + ";";
        }

        public void complete() {
            got += "done;";
        }

        public void setProgressData(T v) {
        }
    }

    /**
     * Sets the channel, then clears the manager and SDKWrapper singletons so that getInstance is
     * not answered by an instance made for an earlier channel.
     */
    private static AdSdkInterfaceManager fresh(String channel) throws Exception {
        SDKConfig.CHANNEL = channel;
        setStatic(AdSdkInterfaceManager.class, "instance", null);
        setStatic(SDKWrapper.class, "instance", null);
        return AdSdkInterfaceManager.getInstance();
    }

    // Ads per provider: each channel picks its provider, whose start reaches its helper.
    @Test
    public void providers() throws Exception {
        returningUser(3);
        SDKConfig.CHANNEL = "gromore";
        AppActivity a = launch(AppActivity.class);
        assertTrue(GameUtil.IS_INIT_UM);
        // Rows of channel, expected provider class name and the helper its init must reach.
        String[][] cs = {{"gromore", "GromoreAD", "GromoreAdHelper"}, {"oppo", "OppoAd", "OPPOAdHeloer"},
                {"233", "Channel233Ad", "Ad233Helper"}, {"vivo", "VivoAd", "VivoAdHelper"},
                {"topon", "TopOnAd", "TopOnAdHelper"}, {"adscope", "HubAd", "HubAdHelper"},
                {"xiaomi", "XiaomiAd", "XiaomiAdHelper"}};
        for (String[] c : cs) {
            AdSdkInterfaceManager m = fresh(c[0]);
            assertEquals(c[1], m.getAdSdkInterface().getClass().getSimpleName());
            a.initSdks();
            // A prefix of the helper name plus .init accepts initSdk, initAdArgs or initExtraArgs,
            // whichever was recorded last; the channel names a failing row.
            assertTrue(c[0], AdStandIn.lastCall.startsWith(c[2] + ".init"));
        }
    }

    // Provider choice (new installs get YYWL unless 233, no matching channel gives none) and the dc_yyad gate.
    @Test
    public void choiceAndYyadGate() throws Exception {
        // Without returningUser this counts as a new install, so IS_INIT_UM stays false.
        GameUtil.checkIsNeedInitUM(context());
        assertFalse(GameUtil.IS_INIT_UM);
        assertTrue(fresh("233").getAdSdkInterface() instanceof Channel233Ad);
        AdSdkInterfaceManager m = fresh("gromore");
        assertTrue(m.getAdSdkInterface() instanceof YywlAd);
        LinearLayout l = new LinearLayout(context());
        H<String> h = new H<>();
        m.showRewardVideoAd(null, h);
        m.showBannerAds(null, l, null, 0);
        DataManager.getInstance().DYNAMIC_CONFIG.put("dc_yyad", 1);
        m.showRewardVideoAd(null, h);
        // The two reward calls together complete h with 1 then 0, and the banner call added no
        // view.
        assertEquals("1;0;", h.got);
        assertEquals(0, l.getChildCount());
        returningUser(3);
        m = fresh("huawei");
        // huawei matches no provider, so every call below is dropped: h.got is unchanged and
        // lastCall holds no helper call.
        assertNull(m.getAdSdkInterface());
        m.showRewardVideoAd(null, h);
        m.showBannerAds(null, l, null, 0);
        m.showInterstitialAd(null);
        assertEquals("1;0;", h.got);
        assertEquals("", AdStandIn.lastCall);
    }
}
