package com.example.littleGame.game;

/**
 * Fixed texts of the game shell.
 */
public class GameConst {
    /**
     * Share titles and contents. BaseActivity.openShareBoard picks index 0 or 1 of each at random,
     * so both arrays need at least two entries.
     */
    public static final String[] SHARE_TILES = {
            "宝宝爱玩的益智小游戏，快来一起玩！",
            "和孩子一起闯关，边玩边学真开心"
    };
    public static final String[] SHARE_CONTENTS = {
            "认知、拼图、涂色，好玩的儿童小游戏都在这里。",
            "亲子益智游戏合集，寓教于乐，快来试试吧！"
    };
}
