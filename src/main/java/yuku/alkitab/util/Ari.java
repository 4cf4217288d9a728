package yuku.alkitab.util;

/**
 * A verse address packed in one int: book in bits 16-23, chapter in 8-15, verse in 0-7.
 */
public class Ari {
	public static int encode(int book, int chapter_1, int verse_1) {
		return (book & 0xff) << 16 | (chapter_1 & 0xff) << 8 | (verse_1 & 0xff);
	}

	public static int decodeBook(int ari) {
		return (ari >> 16) & 0xff;
	}

	public static int decodeChapter(int ari) {
		return (ari >> 8) & 0xff;
	}

	public static int decodeVerse(int ari) {
		return ari & 0xff;
	}
}
