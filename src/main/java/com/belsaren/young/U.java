package com.belsaren.young;

/**
 * Text helpers.
 */
public class U {
    /**
     * Verses carrying formatting codes start with "@@"; others are returned as they are.
     */
    public static String removeSpecialCodes(String text) {
        return removeSpecialCodes(text, false);
    }

    /**
     * With force, the codes are stripped even when the text does not start with "@@".
     */
    public static String removeSpecialCodes(String text, boolean force) {
        if (text == null) return null;
        if (!force && !text.startsWith("@@")) return text;
        return text.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "");
    }
}
