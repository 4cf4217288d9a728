package yuku.alkitab.model;

/**
 * One book of a version: its id, name and the number of verses in each chapter.
 */
public class Book {
	public int bookId;
	public String shortName;
	public int chapter_count;
	public int[] verse_counts;

	/**
	 * For example "Genesis 3".
	 */
	public String reference(int chapter_1) {
		return shortName + " " + chapter_1;
	}
}
