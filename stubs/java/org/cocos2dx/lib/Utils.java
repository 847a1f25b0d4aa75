// Stand-in for the cocos2d-x engine's Utils: the engine's game view is absent, so there is no
// navigation bar of its own to hide.
package org.cocos2dx.lib;

public class Utils {
    public static void hideVirtualButton() {
    }
}
