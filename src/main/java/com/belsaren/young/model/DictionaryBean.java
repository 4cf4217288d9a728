/*
 * An immutable pair of dictionary words with getters. Serializable lets it travel inside an Intent
 * or Bundle.
 */
package com.belsaren.young.model;

import java.io.Serializable;

/**
 * A dictionary word and its description.
 */
public class DictionaryBean implements Serializable {
    /**
     * The word DictionaryAdapter shows in each row.
     */
    private final String en_word;
    private final String bn_word;

    public DictionaryBean(String en_word, String bn_word) {
        this.en_word = en_word;
        this.bn_word = bn_word;
    }

    public String getEn_word() {
        return en_word;
    }

    public String getBn_word() {
        return bn_word;
    }
}
