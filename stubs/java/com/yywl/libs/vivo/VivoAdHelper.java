// Stand-in for the maker's vivo ad library helper, reached by reflection from VivoAd.
package com.yywl.libs.vivo;

import com.yywl.libs.AdStandIn;

public class VivoAdHelper extends AdStandIn.Provider {
}
