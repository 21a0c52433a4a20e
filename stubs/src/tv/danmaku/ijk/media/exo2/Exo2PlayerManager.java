// Stand-in for GSYVideoPlayer's Exo2PlayerManager (not served here): engine marker only.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
