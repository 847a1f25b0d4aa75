// Stand-in for the cocos2d-x engine's Cocos2dxActivity: no engine or GL view here; it declares
// what CCJsApi calls on the running game activity, and AppActivity fills it in.
package org.cocos2dx.lib;

import com.example.littleGame.BaseActivity;

public abstract class Cocos2dxActivity extends BaseActivity {
    public String m_cur_gameid = "";

    public abstract void CloseGame(boolean isBackToMain);

    public abstract boolean isHasGame(String gameName);

    /** There is no GL thread here, so r runs at once on the calling thread. */
    public void runOnGLThread(Runnable r) {
        r.run();
    }
}
