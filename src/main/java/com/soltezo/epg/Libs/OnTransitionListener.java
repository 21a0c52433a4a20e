package com.soltezo.epg.Libs;

import android.transition.Transition;

/**
 * A Transition.TransitionListener whose callbacks do nothing, for overriding only the ones needed.
 */
public class OnTransitionListener implements Transition.TransitionListener {
    /**
     * Transition calls all five callbacks. Because they are empty here, a subclass that overrides
     * one gets no side effects from the others.
     */
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
