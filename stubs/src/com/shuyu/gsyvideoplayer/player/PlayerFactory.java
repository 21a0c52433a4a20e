// Stand-in for GSYVideoPlayer's PlayerFactory (not served here): only remembers the chosen engine class.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> cls) {
        playManager = cls;
    }

    public static Class<? extends IPlayerManager> getPlayManager() {
        return playManager;
    }
}
