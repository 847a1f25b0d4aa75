package com.example.littleGame.utils;

/**
 * The game to open next and the scene / extra data it opens with.
 */
public class GoToOtherGameManager {
    private static GoToOtherGameManager instance;
    private String nextGameName;
    private String nextGameScene;
    private String nextGameExtra;

    public static synchronized GoToOtherGameManager getInstance() {
        if (instance == null) {
            instance = new GoToOtherGameManager();
        }
        return instance;
    }

    public void setNextGameInfo(String name, String scene, String extra) {
        nextGameName = name;
        nextGameScene = scene;
        nextGameExtra = extra;
    }

    public String getNextGameName() {
        return nextGameName;
    }

    public String getNextGameScene() {
        return nextGameScene;
    }

    public String getNextGameExtra() {
        return nextGameExtra;
    }

    public void clearNextGameInfo() {
        setNextGameInfo(null, null, null);
    }
}
