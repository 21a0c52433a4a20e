// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): draws nothing; "playing"
// means the url answered 2xx to a GET with the given headers (checked off the main thread).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.UrlProbe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final UrlProbe probe = new UrlProbe();
    private final Map<String, String> headers = new HashMap<>();
    private String url;
    private GSYSampleCallBack callBack;
    private boolean playing;
    private boolean prepared;
    private boolean paused;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onClickBlank(url);
            }
        });
        GSYVideoManager.register(this);
    }

    /**
     * cacheWithPlay, cachePath and title are ignored here, while the library uses them to cache
     * the stream during playback and to show the title.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        release();
        this.url = url;
        headers.clear();
        if (mapHeadData != null) {
            headers.putAll(mapHeadData);
        }
        return true;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void startPlayLogic() {
        release();
        probe.open(url, new HashMap<>(headers), ok -> {
            playing = ok;
            prepared = ok;
            if (callBack == null) {
                return;
            }
            if (ok) {
                callBack.onPrepared(url);
            } else {
                callBack.onPlayError(url);
            }
        });
    }

    public boolean isInPlayingState() {
        return playing;
    }

    public void onVideoPause() {
        if (playing) {
            paused = true;
        }
        playing = false;
    }

    public void onVideoResume() {
        if (prepared && paused) {
            playing = true;
            paused = false;
        }
    }

    public void release() {
        probe.cancel();
        playing = false;
        prepared = false;
        paused = false;
    }
}
