// Stand-in for the maker's GroMore banner builder, reached by reflection from GromoreAD.
package com.yywl.libs.gromoread;

import com.yywl.libs.AdStandIn;

public class BannerAdBuilder {
    public void setCloseResumeTime(int millis) {
        AdStandIn.record("BannerAdBuilder.setCloseResumeTime " + millis);
    }
}
