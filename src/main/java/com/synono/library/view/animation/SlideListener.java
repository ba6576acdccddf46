package com.synono.library.view.animation;

/**
 * ListView拖动效果监听器
 */
public interface SlideListener {
}
