// Stand-in for the maker's Xiaomi ad library helper, reached by reflection from XiaomiAd.
package com.yywl.libs.xiaomi;

import com.yywl.libs.AdStandIn;

public class XiaomiAdHelper extends AdStandIn.Provider {
}
