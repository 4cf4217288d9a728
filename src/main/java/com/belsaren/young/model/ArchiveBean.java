package com.belsaren.young.model;

/**
 * One evening verse row.
 */
public class ArchiveBean {
    public String book_id;
    public String chapter_id;
    public String verse_id;
    public String book_name;
}
