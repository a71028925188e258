package com.drasarex.cartoonphotoeditor;

import effects.MyEffect;

/**
 * A callback interface that allows effects and UI features to
 * control or otherwise change the current effect.
 */
public interface ChangeFilterCallback {
    /**
     * Called with the effect to switch to. The receiver replaces the active filter.
     */
    public void filterChanged(MyEffect effect);
    public void requestRender();
}
