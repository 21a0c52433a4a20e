package com.soltezo.epg.Libs;

/**
 * Callbacks fired when video controls become visible or hidden.
 */
public interface VideoControlsVisibilityListener {
    void onControlsShown();
    void onControlsHidden();
}
