// Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served here): no-op callbacks to override.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onClickBlank(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
