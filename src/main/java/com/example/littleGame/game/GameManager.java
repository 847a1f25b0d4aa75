package com.example.littleGame.game;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.UIHelper;
import com.example.littleGame.utils.LocalStorageHelp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Starts one mini game in the engine's activity (the context).
 */
public class GameManager {
    private final Context mContext;
    private final String mGameId;

    public GameManager(Context context, String gameId) {
        mContext = context;
        mGameId = gameId;
    }

    /**
     * Keeps the played games, latest first, as a JSON array under "gameHistory".
     */
    public void setGameHistory(String id) {
        LocalStorageHelp storage = LocalStorageHelp.getInstance(mContext);
        String saved = storage.getItem("gameHistory");
        JSONArray history = TextUtils.isEmpty(saved) ? new JSONArray() : JSON.parseArray(saved);
        history.remove(id);
        history.add(0, id);
        storage.setItem("gameHistory", history.toJSONString());
    }

    /**
     * Runs the game while the user has free time left (or needs none: custom pay or VIP);
     * otherwise shows the pay guide instead.
     */
    public void runGame() {
        BaseActivity activity = (BaseActivity) mContext;
        if (!activity.getGameUtil().isNeedShowFreeTime() || PersistenceData.getInstance().getFreeGameTime() > 0) {
            _runGame();
        } else {
            UIHelper.showGuidePayDialog(activity);
        }
    }

    /**
     * Hands the game to the engine: current game id, its GameUtil, then the JS that loads it.
     */
    public void _runGame() {
        Cocos2dxActivity activity = (Cocos2dxActivity) mContext;
        activity.m_cur_gameid = mGameId;
        activity.initGameUtil(mGameId);
        Cocos2dxJavascriptJavaBridge.evalString("window.runGame('" + mGameId + "')");
    }
}
