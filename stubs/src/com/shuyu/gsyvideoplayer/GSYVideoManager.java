// Stand-in for GSYVideoPlayer's GSYVideoManager (not served here): tracks live players so
// releaseAllVideos() can release each one (stops playing, drops pending reports).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {
    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    /** Stand-in only: called by each player's constructor. */
    public static void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer p : new ArrayList<>(PLAYERS)) {
            p.release();
        }
    }
}
