// Stand-in for the cocos2d-x engine's Cocos2dxJavascriptJavaBridge: no JS engine here, so a script
// meant for the game is logged (a run reads the log).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
