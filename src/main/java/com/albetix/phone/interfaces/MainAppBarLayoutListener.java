package com.albetix.phone.interfaces;

/**
 * Told about the main screen's app bar; the game screen has none.
 */
public interface MainAppBarLayoutListener {
}
