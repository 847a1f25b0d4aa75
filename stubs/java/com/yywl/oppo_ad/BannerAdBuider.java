// Stand-in for the maker's OPPO banner builder, reached by reflection from OppoAd.
package com.yywl.oppo_ad;

import com.yywl.libs.AdStandIn;

public class BannerAdBuider {
    public void setCloseResumeTime(int millis) {
        AdStandIn.record("BannerAdBuider.setCloseResumeTime " + millis);
    }
}
