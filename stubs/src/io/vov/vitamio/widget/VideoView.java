// Stand-in for Vitamio's VideoView (not served here): draws nothing; setVideoURI "prepares" when the
// url answers 2xx to a GET with the given headers (checked off the main thread), else reports onError(1, 0).
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.UrlProbe;

import io.vov.vitamio.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class VideoView extends FrameLayout {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final UrlProbe probe = new UrlProbe();
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private boolean prepared;
    private boolean playing;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        stopPlayback();
        Map<String, String> copy = headers == null ? new HashMap<>() : new HashMap<>(headers);
        probe.open(uri == null ? null : uri.toString(), copy, ok -> {
            prepared = ok;
            if (ok && onPreparedListener != null) {
                onPreparedListener.onPrepared(mediaPlayer);
            } else if (!ok && onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, 1, 0);
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /**
     * The completion listener is stored but never called in this stub, whereas Vitamio calls it
     * when playback reaches the end.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    /**
     * Empty in this stub; Vitamio attaches the controller's playback controls to the view.
     */
    public void setMediaController(MediaController controller) {
    }

    /**
     * Empty in this stub; Vitamio scales the video to the given layout and aspect ratio.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        probe.cancel();
        prepared = false;
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isBuffering() {
        return probe.isPending();
    }
}
