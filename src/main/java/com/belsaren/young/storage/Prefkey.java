package com.belsaren.young.storage;

/**
 * Keys of the default preferences.
 */
public class Prefkey {
    public static final String history_button_understood = "history_button_understood";
}
