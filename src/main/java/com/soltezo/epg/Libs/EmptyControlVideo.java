package com.soltezo.epg.Libs;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player view of OnePlayer: a StandardGSYVideoPlayer with no controls of its own.
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {
    public EmptyControlVideo(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this AttributeSet constructor, so it is needed whenever the view is
     * declared in XML.
     */
    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
