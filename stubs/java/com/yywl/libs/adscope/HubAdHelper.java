// Stand-in for the maker's AdScope ad library helper, reached by reflection from HubAd.
package com.yywl.libs.adscope;

import com.yywl.libs.AdStandIn;

public class HubAdHelper extends AdStandIn.Provider {
}
