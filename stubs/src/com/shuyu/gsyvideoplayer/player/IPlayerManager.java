// Stand-in for GSYVideoPlayer's IPlayerManager (not served here): marker for player engines.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
