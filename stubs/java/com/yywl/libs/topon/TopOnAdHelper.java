// Stand-in for the maker's TopOn ad library helper, reached by reflection from TopOnAd.
package com.yywl.libs.topon;

import com.yywl.libs.AdStandIn;

public class TopOnAdHelper extends AdStandIn.Provider {
}
