/*
 * Callbacks around open-state changes; each receives the menu's isOpenOrAnimating() value.
 */
package com.synono.library.view.menu;

public interface MenuStateListener {
    void onOpenStateChanging(boolean open);

    void onOpenStateChanged(boolean open);
}
