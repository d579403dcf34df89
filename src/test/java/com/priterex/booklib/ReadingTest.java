/*
 * Robolectric tests of the reading side, run on the books shipped with the app: the reading menu,
 * book lists, a book's contents, the paged reader, bookmarks, last-read entries and go-to-page.
 * They also cover the parsing done by BookInfoClass, PageIDClass and TocIDClass. Each screen is
 * started after App.Home, since the home menu counts the books the other screens use. A book's
 * record is the InfoStr string from BookInfoClass.GetBookList, passed as the BookInfo or
 * OneBookInfo extra, the same string the screens hand to each other. Last-read and bookmark
 * entries live in the shared preferences under app_key. They are written through SetBookList or
 * the reader's own actions, then read back through GetBookList, the lists or the raw keys.
 */
package com.priterex.booklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading menu, book lists, contents, reader, bookmarks and go-to-page, on the shipped books.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	/**
	 * Row titles are compared with this both here and in SearchTest.
	 */
	static final String BOOK1 = "\u0631\u0627\u0647 \u0631\u0648\u0634\u0646"; // the first book's title

	/**
	 * Every call starts a fresh home menu before reading the all-books list, so it can be called
	 * at any point in a test. Position 0 is the first shipped book and 1 the second, whose id is
	 * 2.
	 */
	static String Record(int pos) {
		return BookInfoClass.GetBookList(App.Home(), R.string.toc_all_page).get(pos).InfoStr;
	}

	static ListView List(android.app.Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static String RowText(ListView LV, int pos, int id) {
		return ((TextView) App.Row(LV, pos).findViewById(id)).getText().toString();
	}

	/**
	 * A null record gives the menu over all books, and a record gives the menu for that one book.
	 */
	static ReadActivity ReadMenu(String OneBookInfo) {
		App.Home();
		return App.Start(ReadActivity.class, new Intent().putExtra("OneBookInfo", OneBookInfo));
	}

	/**
	 * PageNo is the book's page number, not an index into PageIDs. PagePos is the scroll offset to
	 * restore within that page, as the last-read list passes it.
	 */
	static PageViewActivity Reader(String BookInfo, int PageNo, int PagePos) {
		App.Home();
		Intent intent = new Intent().putExtra("BookInfo", BookInfo).putExtra("PageNo", PageNo).putExtra("PagePos", PagePos);
		return App.Start(PageViewActivity.class, intent);
	}

	/** The web view of the page the pager shows. */
	static MyWebView ShownPage(PageViewActivity reader) {
		// The pager keeps neighbouring pages as children too, so the child order says nothing
		// about which page is shown. The current item is mapped to a page number through the
		// static PageViewActivity.BookInfo.PageIDs, and the child whose MyWebView.PageNo matches
		// is returned.
		ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
		int PageNo = PageViewActivity.BookInfo.PageIDs.get(pager.getCurrentItem()).PageNo;
		for (int i = 0; i < pager.getChildCount(); i++) {
			MyWebView page = (MyWebView) pager.getChildAt(i).findViewById(R.id.mywebview);
			if (page.PageNo == PageNo) return page;
		}
		throw new AssertionError("page " + PageNo + " not shown");
	}

	static AlertDialog Dialog(android.support.v4.app.FragmentActivity activity, int tag) {
		// Dialog fragments are tagged with the string of the given resource id, so the tag comes
		// from the activity's resources.
		DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tag));
		return (AlertDialog) fragment.getDialog();
	}

	@Test
	public void readingMenuRowsFollowTheFlagsAndOpenTheirScreens() {
		ReadActivity menu = ReadMenu(null);
		ListView LV = List(menu, android.R.id.list);
		// Over all books the menu has five rows: 1 is the series list, 2 the go-to-part dialog, 3
		// last read and 4 bookmarks.
		assertEquals(5, LV.getAdapter().getCount());
		assertEquals(menu.getString(R.string.toc_seir), RowText(LV, 1, R.id.item_title));
		// With nothing saved yet, the last-read row is drawn gray, and tapping it or the bookmark
		// row only shows a toast.
		assertEquals(Color.GRAY, ((TextView) App.Row(LV, 3).findViewById(R.id.item_title)).getCurrentTextColor());
		App.Click(LV, 3);
		assertEquals(menu.getString(R.string.lastread_empty), ShadowToast.getTextOfLatestToast());
		App.Click(LV, 4);
		assertEquals(menu.getString(R.string.bookmark_empty), ShadowToast.getTextOfLatestToast());
		App.Click(LV, 1);
		assertEquals(R.string.toc_seir, shadowOf(menu).getNextStartedActivity().getIntExtra("ListType", 0));
		App.Click(LV, 2);
		assertNotNull(Dialog(menu, R.string.gotopart));

		// With one book's record the menu drops to four rows. Row 0 opens that book's contents
		// with the same record.
		ReadActivity one = ReadMenu(Record(0));
		LV = List(one, android.R.id.list);
		assertEquals(4, LV.getAdapter().getCount());
		App.Click(LV, 0);
		BookIndexActivity contents = App.Follow(one, BookIndexActivity.class);
		assertEquals(Record(0), contents.BookInfo.InfoStr);
	}

	@Test
	public void bookListsShowCoversFilterAndOpenTheBook() {
		App.Home();
		MainIndexActivity books = App.Start(MainIndexActivity.class, new Intent().putExtra("ListType", R.string.toc_all_page));
		ListView LV = List(books, R.id.Main_index_listView);
		// Two books are shipped, so the all-books list has two rows.
		assertEquals(2, LV.getAdapter().getCount());
		// The right-hand drawables are bounded to 80px high for row 0 and 75px for row 1, which
		// tells the first book's picture apart from what the second row gets.
		Drawable cover = ((TextView) App.Row(LV, 0)).getCompoundDrawables()[2];
		assertEquals(80, cover.getBounds().height());
		Drawable fallback = ((TextView) App.Row(LV, 1)).getCompoundDrawables()[2];
		assertEquals(75, fallback.getBounds().height());

		((EditText) books.findViewById(R.id.SearchEditText)).setText("\u0628\u0627\u063a"); // part of the second title
		App.Idle();
		assertEquals(1, LV.getAdapter().getCount());
		App.Click(LV, 0);
		BookIndexActivity contents = App.Follow(books, BookIndexActivity.class);
		assertEquals(2, contents.BookInfo.BookID);

		MainIndexActivity series = App.Start(MainIndexActivity.class, new Intent().putExtra("ListType", R.string.toc_seir));
		// The series list also begins with the first book.
		assertEquals(BOOK1, RowText(List(series, R.id.Main_index_listView), 0, R.id.book_list_title));
	}

	@Test
	public void contentsListOneLevelAndOpenHeadingsAndPages() {
		App.Home();
		// The first book's top contents level has two rows: an entry showing page 1, and a heading
		// with no page, whose page field is hidden.
		BookIndexActivity top = App.Start(BookIndexActivity.class, new Intent().putExtra("BookInfo", Record(0)));
		assertEquals(BOOK1, top.getTitle());
		ListView LV = List(top, R.id.Main_index_listView);
		assertEquals(2, LV.getAdapter().getCount());
		assertEquals("1", RowText(LV, 0, R.id.index_page));
		assertEquals(View.GONE, App.Row(LV, 1).findViewById(R.id.index_page).getVisibility());

		// Filtering to the heading and tapping it opens the next level, titled with the book
		// title, '/' and the heading.
		String heading = RowText(LV, 1, R.id.index_title);
		((EditText) top.findViewById(R.id.SearchEditText)).setText(heading);
		App.Idle();
		assertEquals(1, LV.getAdapter().getCount());
		App.Click(LV, 0);
		BookIndexActivity level = App.Follow(top, BookIndexActivity.class);
		assertEquals(BOOK1 + "/" + heading, level.getTitle());
		ListView LV2 = List(level, R.id.Main_index_listView);
		// Row 1 of that level is a page entry, and tapping it starts the reader at page 3.
		assertEquals(2, LV2.getAdapter().getCount());
		App.Click(LV2, 1);
		Intent page = shadowOf(level).getNextStartedActivity();
		assertEquals(PageViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(3, page.getIntExtra("PageNo", 0));

		// A long press starts nothing and opens the bookmark dialog instead. Its default name is
		// the book title, ' - ', the level's title, '/' and the pressed entry's title.
		App.Press(LV2, 0);
		assertNull(shadowOf(level).getNextStartedActivity());
		AlertDialog bookmark = Dialog(level, R.string.setbookmark);
		String name = ((EditText) bookmark.findViewById(R.id.bookmark_title)).getText().toString();
		assertEquals(BOOK1 + " - " + level.getTitle() + "/" + RowText(LV2, 0, R.id.index_title), name);
	}

	@Test
	public void readerShowsThePageMovesAndSavesTheLastRead() {
		// Opens the first book at page 2 with no scroll offset.
		PageViewActivity reader = Reader(Record(0), 2, 0);
		String title = reader.getTitle().toString();
		// The reader's title begins with the page number, ' - ', the book title and '/'.
		assertTrue(title, title.startsWith("2 - " + BOOK1 + "/"));
		String html = App.Loaded(ShownPage(reader)).data;
		// The page's HTML starts with the Fonts head, and the checked word is on the page.
		assertTrue(html.startsWith(Fonts.GetWebPageHead()));
		assertTrue(html.contains("\u06af\u0641\u062a\u0627\u0631")); // the page's first word

		// Each menu item moves the pager and its title. Next from page 2 gives 3, and first gives
		// 1. Last then previous lands on 2, so the first book's last page is 3.
		shadowOf(reader).clickMenuItem(R.id.menu_next_page);
		App.Idle();
		assertEquals(3, ShownPage(reader).PageNo);
		shadowOf(reader).clickMenuItem(R.id.menu_first_page);
		App.Idle();
		assertEquals(1, ShownPage(reader).PageNo);
		assertTrue(reader.getTitle().toString().startsWith("1 - "));
		shadowOf(reader).clickMenuItem(R.id.menu_last_page);
		App.Idle();
		shadowOf(reader).clickMenuItem(R.id.menu_prev_page);
		App.Idle();
		assertEquals(2, ShownPage(reader).PageNo);

		// Share starts a chooser, and the shared intent sits in its EXTRA_INTENT. Its text is the
		// page's text, starting with the same first word.
		shadowOf(reader).clickMenuItem(R.id.menu_share);
		Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\u06af\u0641\u062a\u0627\u0631"));

		// Going back saves one last-read entry for the book at page 2.
		reader.onBackPressed();
		ArrayList<BookInfoClass> last = BookInfoClass.GetBookList(reader, R.string.lastread);
		assertEquals(1, last.size());
		assertEquals(2, last.get(0).BookPageNo);

		// The last-read row of the reading menu now opens the reader back on page 2.
		ReadActivity menu = ReadMenu(null);
		App.Click(List(menu, android.R.id.list), 3);
		PageViewActivity again = App.Follow(menu, PageViewActivity.class);
		assertEquals(2, ShownPage(again).PageNo);
	}

	@Test
	public void bookmarkIsSavedListedOpenedAndDeleted() {
		// Opens the second book at page 3, its first entry in PageIDs.
		PageViewActivity reader = Reader(Record(1), 3, 0);
		shadowOf(reader).clickMenuItem(R.id.menu_bookmark);
		App.Idle();
		AlertDialog dialog = Dialog(reader, R.string.setbookmark);
		EditText name = (EditText) dialog.findViewById(R.id.bookmark_title);
		// The bookmark name defaults to the second book's title and ' - '. Here it is replaced
		// before saving.
		assertTrue(name.getText().toString().startsWith("\u0628\u0627\u063a \u0633\u062e\u0646 - "));
		name.setText("mark");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.Idle();
		SharedPreferences prefs = reader.getSharedPreferences(reader.getString(R.string.app_key), 0);
		// Each bookmark field is stored under a key built from the field name, '#', the book id,
		// '@' and the page, so here MarkTitle#2@3.
		assertEquals("mark", prefs.getString("MarkTitle#2@3", ""));

		// The bookmark row opens the reader at the marked page 3, with the book's full record.
		ReadActivity menu = ReadMenu(null);
		App.Click(List(menu, android.R.id.list), 4);
		MainIndexActivity marks = App.Follow(menu, MainIndexActivity.class);
		ListView LV = List(marks, R.id.Main_index_listView);
		assertEquals("mark", RowText(LV, 0, R.id.book_list_title));
		App.Click(LV, 0);
		Intent page = shadowOf(marks).getNextStartedActivity();
		assertEquals(3, page.getIntExtra("PageNo", 0));
		assertEquals(Record(1), page.getStringExtra("BookInfo"));

		// A long press on a bookmark starts nothing and asks for confirmation. Confirming removes
		// both the row and the stored keys for book 2, page 3.
		App.Press(LV, 0);
		assertNull(shadowOf(marks).getNextStartedActivity());
		AlertDialog sure = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.Idle();
		assertEquals(0, LV.getAdapter().getCount());
		assertFalse(prefs.contains("MarkBookInfo#2@3"));
	}

	@Test
	public void lastReadListOpensAtTheSavedScrollAndDeletes() {
		MainPageActivity home = App.Home();
		// Two last-read entries, one per book: the first book at page 3 with scroll 40, the second
		// at page 2 with scroll 0.
		BookInfoClass.SetBookList(home, new BookInfoClass(home, Record(0)), 3, 40, "Last", "", false);
		BookInfoClass.SetBookList(home, new BookInfoClass(home, Record(1)), 2, 0, "Last", "", false);
		MainIndexActivity last = App.Start(MainIndexActivity.class, new Intent().putExtra("ListType", R.string.lastread));
		ListView LV = List(last, R.id.Main_index_listView);
		assertEquals(2, LV.getAdapter().getCount());
		// The row order is not fixed, so the first book's row is found by its title, which also
		// carries page 3.
		int pos = RowText(LV, 0, R.id.book_list_title).equals(BOOK1 + " - \u0635\u0641\u062d\u0647 3") ? 0 : 1;
		App.Click(LV, pos);
		Intent page = shadowOf(last).getNextStartedActivity();
		// The tap passes both the page and the saved scroll offset to the reader.
		assertEquals(3, page.getIntExtra("PageNo", 0));
		assertEquals(40, page.getIntExtra("PagePos", 0));
		// Starting the reader with that intent lands on page 3.
		PageViewActivity reader = App.Start(PageViewActivity.class, page);
		assertEquals(3, ShownPage(reader).PageNo);
		assertEquals(0, reader.InputPagePos); // the saved scroll was applied to the page, once

		// Filtering to the tapped row's own title leaves just that row for the long press.
		EditText box = (EditText) last.findViewById(R.id.SearchEditText);
		box.requestFocus();
		box.setText(RowText(LV, pos, R.id.book_list_title));
		App.Idle();
		assertEquals(1, LV.getAdapter().getCount());
		// Confirming the delete empties the filtered list.
		App.Press(LV, 0);
		assertNull(shadowOf(last).getNextStartedActivity());
		((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.Idle();
		assertEquals(0, LV.getAdapter().getCount());
		// Clearing the box shows what is left: the second book at page 2, which is also all the
		// stored list holds.
		box.setText("");
		App.Idle();
		assertEquals(1, LV.getAdapter().getCount());
		assertEquals("\u0628\u0627\u063a \u0633\u062e\u0646 - \u0635\u0641\u062d\u0647 2", RowText(LV, 0, R.id.book_list_title));
		assertEquals(1, BookInfoClass.GetBookList(last, R.string.lastread).size());
		assertEquals(2, BookInfoClass.GetBookList(last, R.string.lastread).get(0).BookID);
	}

	@Test
	public void gotoOpensTheChosenBookAndPage() {
		ReadActivity menu = ReadMenu(null);
		App.Click(List(menu, android.R.id.list), 2);
		AlertDialog dialog = Dialog(menu, R.string.gotopart);
		Spinner books = (Spinner) dialog.findViewById(R.id.goto_booklist);
		// The book spinner lists both books.
		assertEquals(2, books.getAdapter().getCount());
		// Picking the second book refills the page spinner with its three pages.
		books.setSelection(1);
		App.Idle();
		Spinner pages = (Spinner) dialog.findViewById(R.id.goto_pagelist);
		assertEquals(3, pages.getAdapter().getCount());
		pages.setSelection(2);
		App.Idle();
		// Confirming starts the reader on book 2, and spinner item 2 opens page 3.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.Idle();
		PageViewActivity reader = App.Follow(menu, PageViewActivity.class);
		assertEquals(2, PageViewActivity.BookInfo.BookID);
		assertEquals(3, ShownPage(reader).PageNo);
	}

	@Test
	public void recordsAndPageIndexParse() throws Exception {
		MainPageActivity home = App.Home();
		// A record is '#'-separated: the title, then the book id. The 6th, 7th and 9th fields give
		// IdxPos, IdxLen and TocLen.
		BookInfoClass info = new BookInfoClass(home, "X#3#0#0#120#40#90#7#8");
		assertEquals("X", info.Title);
		assertEquals(3, info.BookID);
		assertEquals(40, info.IdxPos);
		assertEquals(90, info.IdxLen);
		assertEquals(8, info.TocLen);
		// A record with too few fields leaves the title empty and the id at 0, rather than
		// throwing.
		BookInfoClass bad = new BookInfoClass(home, "X#3#0");
		assertEquals("", bad.Title);
		assertEquals(0, bad.BookID);

		// A page index entry reads page number '^' scroll position '#' length. An entry with no
		// '#' leaves even the given book id unset, at 0.
		PageIDClass page = new PageIDClass(5, "12^340#1500");
		assertEquals(12, page.PageNo);
		assertEquals(340, page.PagePos);
		assertEquals(1500, page.PageLen);
		assertEquals(0, new PageIDClass(5, "12^340").BookID);

		// The second book has three pages, the first being page 3. GetPageIdx maps page 1 to index
		// 2 and an absent page 9 to index 0.
		BookInfoClass book = new BookInfoClass(home, Record(1));
		book.FillPageIDs();
		assertEquals(3, book.PageIDs.size());
		assertEquals(3, book.PageIDs.get(0).PageNo);
		assertEquals(2, book.GetPageIdx(1));
		assertEquals(0, book.GetPageIdx(9));
		// A page's text is HTML paragraphs ending in CR LF, and different pages return different
		// text.
		assertTrue(book.GetPageStr(1).startsWith("<p>"));
		assertTrue(book.GetPageStr(1).endsWith("</p>\r\n"));
		assertFalse(book.GetPageStr(2).equals(book.GetPageStr(3)));
	}

	@Test
	public void contentsLevelsAndTitles() {
		// Each leading tab adds a level, so two tabs give level 2. The page number follows '#'.
		TocIDClass entry = new TocIDClass("\t\tTitle#5");
		assertEquals(2, TocIDClass.GetLevelNo(entry.Title));
		assertEquals(5, entry.PageNo);
		// The page is -1 when nothing follows '#', or when the title is only tabs. A line with no
		// '#' gives an empty title.
		assertEquals(-1, new TocIDClass("Head#").PageNo);
		assertEquals(-1, new TocIDClass("\t#4").PageNo);
		assertEquals("", new TocIDClass("Head").Title);

		// ClearTocItem drops a leading number with its '-' or ')', plus a following '*'. A text
		// that opens with a bracket keeps it.
		assertEquals("Intro", TocIDClass.ClearTocItem("1- Intro"));
		assertEquals("Intro", TocIDClass.ClearTocItem("3) *Intro"));
		assertEquals("(a) b", TocIDClass.ClearTocItem("(a) b"));

		MainPageActivity home = App.Home();
		BookInfoClass book = new BookInfoClass(home, Record(1));
		// The second book's contents has four entries in all.
		ArrayList<TocIDClass> all = TocIDClass.FillAllTocIDs(home, book.TocPos, book.TocLen);
		assertEquals(4, all.size());
		String heading = all.get(1).Title;
		// GetNearestTitle of entry 1 gives entry 0's title. For entry 3 it joins entry 1's title,
		// '/' and entry 3's cleaned title.
		assertEquals(all.get(0).Title, TocIDClass.GetNearestTitle(all, 1));
		assertEquals(heading + "/" + TocIDClass.ClearTocItem(all.get(3).Title), TocIDClass.GetNearestTitle(all, 3));
		// FillTocIDs with 2 and 1 returns two entries, the second at page 3.
		ArrayList<TocIDClass> under = TocIDClass.FillTocIDs(home, book.TocPos, book.TocLen, 2, 1);
		assertEquals(2, under.size());
		assertEquals(3, under.get(1).PageNo);
	}

	@Test
	public void lastReadKeysByBookAndBookmarksByPage() {
		MainPageActivity home = App.Home();
		BookInfoClass book = new BookInfoClass(home, Record(0));
		// Last-read entries are keyed by book alone. A second save for the same book replaces the
		// first, leaving page 2 with scroll 9.
		BookInfoClass.SetBookList(home, book, 1, 0, "Last", "", false);
		BookInfoClass.SetBookList(home, book, 2, 9, "Last", "", false);
		ArrayList<BookInfoClass> last = BookInfoClass.GetBookList(home, R.string.lastread);
		assertEquals(1, last.size());
		assertEquals(2, last.get(0).BookPageNo);
		assertEquals(9, last.get(0).BookScrollPos);

		// Bookmarks are keyed by book and page, so pages 1 and 2 give two entries. Saving page 2
		// again with an empty title updates the scroll to 5 but keeps the title "b".
		BookInfoClass.SetBookList(home, book, 1, 0, "Mark", "a", true);
		BookInfoClass.SetBookList(home, book, 2, 0, "Mark", "b", true);
		BookInfoClass.SetBookList(home, book, 2, 5, "Mark", "", true);
		ArrayList<BookInfoClass> marks = BookInfoClass.GetBookList(home, R.string.toc_bookmark);
		assertEquals(2, marks.size());
		BookInfoClass second = marks.get(0).BookPageNo == 2 ? marks.get(0) : marks.get(1);
		assertEquals("b", second.MarkTitle);
		assertEquals(5, second.BookScrollPos);
		// Removing page 1's bookmark leaves only page 2's.
		BookInfoClass.RemoveBookList(home, book.BookID, 1, "Mark", true);
		assertEquals(1, BookInfoClass.GetBookList(home, R.string.toc_bookmark).size());
	}
}
