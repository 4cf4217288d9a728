package yuku.alkitab.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import yuku.alkitab.util.Ari;

/**
 * A Bible version read from a plain text file with one verse a line:
 * book id, book name, chapter, verse and text, separated by tabs.
 */
public class Version {
	private final TreeMap<Integer, Book> books = new TreeMap<>();
	private final Map<Integer, String> verses = new HashMap<>();

	public static Version read(InputStream in) throws IOException {
		final Version version = new Version();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null; ) {
			final String[] f = line.split("\t", 5);
			if (f.length < 5) continue;
			final int bookId = Integer.parseInt(f[0]);
			final int chapter_1 = Integer.parseInt(f[2]);
			final int verse_1 = Integer.parseInt(f[3]);
			Book book = version.books.get(bookId);
			if (book == null) {
				book = new Book();
				book.bookId = bookId;
				book.shortName = f[1];
				book.verse_counts = new int[0];
				version.books.put(bookId, book);
			}
			if (chapter_1 > book.chapter_count) {
				book.chapter_count = chapter_1;
				book.verse_counts = Arrays.copyOf(book.verse_counts, chapter_1);
			}
			book.verse_counts[chapter_1 - 1] = Math.max(book.verse_counts[chapter_1 - 1], verse_1);
			version.verses.put(Ari.encode(bookId, chapter_1, verse_1), f[4]);
		}
		return version;
	}

	/**
	 * Null when the version has no such verse.
	 */
	public String loadVerseText(int ari) {
		return verses.get(ari);
	}

	/**
	 * Null when the version has no such book.
	 */
	public Book getBook(int bookId) {
		return books.get(bookId);
	}

	public Book getFirstBook() {
		return books.firstEntry().getValue();
	}

	public int getMaxBookIdPlusOne() {
		return books.lastKey() + 1;
	}
}
