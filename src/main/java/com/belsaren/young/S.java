package com.belsaren.young;

import yuku.alkitab.model.Version;

/**
 * App-wide state shared by the screens.
 */
public class S {
    /**
     * The version the reader and the verse screens read from; MyApplication loads it.
     */
    public static Version activeVersion;
}
