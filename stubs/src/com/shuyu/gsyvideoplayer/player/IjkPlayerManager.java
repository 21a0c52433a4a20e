// Stand-in for GSYVideoPlayer's IjkPlayerManager (not served here): engine marker only.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
