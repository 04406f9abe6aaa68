package com.milevan.home;

/**
 * A float panel with a text field: the host opens the soft keyboard when it shows the panel.
 */
public interface SoftKeyboardController {
    public void showSoftKeyboard();
}
