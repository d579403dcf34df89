/*
 * Robolectric tests of book search: choosing books in SearchBookIndexActivity, the AsyncTask
 * search in SearchActivity, its result list, and the reader a result opens. They also cover the
 * ACTION_SEARCH intent the platform delivers and the pattern SearchClass.GetQueryPattern builds.
 * The search posts its results back to the main looper, so tests poll its task through AwaitSearch
 * before reading ResList, the label or the button. Searches start either from the book chooser, or
 * straight from an intent that carries the query and an app_data bundle of records with an
 * optional page. Book records come from ReadingTest.Record, and the shown page is found with
 * ReadingTest.ShownPage.
 */
package com.priterex.booklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Choosing books, the background search, its results, and the system search intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Searching both books finds 3 results, so the second book holds none.
	 */
	static final String GOD = "\u062e\u062f\u0627"; // found once on each page of the first book

	/** Runs the main looper until the background search has ended. */
	static void AwaitSearch(SearchActivity search) throws InterruptedException {
		// Polls up to 500 times, 10ms apart, about 5s in all, idling the main looper each time so
		// the task's posted callbacks can run. A last idle runs anything still queued after the
		// task finished.
		for (int i = 0; i < 500 && search.SearchTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(10);
			App.Idle();
		}
		App.Idle();
	}

	/**
	 * Builds what the platform's search delivers: the query under SearchManager.QUERY and app_data
	 * holding the records under BookInfoArray. A PageNo of -1 leaves the page out, so whole books
	 * are searched.
	 */
	static Intent SearchIntent(String Query, int PageNo, String... Records) {
		Bundle appData = new Bundle();
		ArrayList<String> IA = new ArrayList<String>();
		for (String Rec : Records) IA.add(Rec);
		appData.putStringArrayList("BookInfoArray", IA);
		if (PageNo != -1) appData.putInt("PageNo", PageNo);
		return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, Query).putExtra("app_data", appData);
	}

	static String Label(SearchActivity search) {
		return ((TextView) search.findViewById(R.id.labelTextView)).getText().toString();
	}

	@Test
	public void checkedBooksAreSearchedAndAResultOpensTheHighlightedPage() throws Exception {
		MainPageActivity home = App.Home();
		App.Click((ListView) home.findViewById(android.R.id.list), 2);
		SearchBookIndexActivity books = App.Follow(home, SearchBookIndexActivity.class);
		ListView LV = (ListView) books.findViewById(R.id.Main_index_listView);
		// Select-all checks both books, and the selection label ends with the count.
		assertEquals(2, LV.getAdapter().getCount());
		((CheckBox) books.findViewById(R.id.SelAllCB)).setChecked(true);
		assertEquals(2, books.GetCheckedCount());
		assertTrue(((TextView) books.findViewById(R.id.SelLB)).getText().toString().endsWith("2"));
		books.ET.requestFocus();
		books.ET.setText(GOD);
		// A non-blank query with checked books starts SearchActivity.
		books.findViewById(R.id.SearchBtn).performClick();

		SearchActivity search = App.Follow(books, SearchActivity.class);
		AwaitSearch(search);
		// Once done, the label reads no_res with the count, and the button reads start again.
		assertEquals(3, search.ResList.size());
		assertEquals(search.getString(R.string.no_res) + " 3", Label(search));
		assertEquals(search.getString(R.string.start), search.StopBtn.getText().toString());
		ListView results = (ListView) search.findViewById(android.R.id.list);
		assertEquals(ReadingTest.BOOK1, ((TextView) App.Row(results, 0).findViewById(R.id.res_title)).getText().toString());
		// Each match is wrapped in a red font tag within the result line.
		assertTrue(search.ResList.get(0).ResLine.contains("<font color=red>" + GOD + "</font>"));
		// The query is saved under SearchQuery, and the next chooser fills its box from it.
		assertEquals(GOD, search.getSharedPreferences(search.getString(R.string.app_key), 0).getString("SearchQuery", ""));

		// Tapping result 1 opens the reader on that result's page, with the match marked red in
		// the page HTML.
		App.Click(results, 1);
		PageViewActivity reader = App.Follow(search, PageViewActivity.class);
		assertEquals(search.ResList.get(1).PageNo, ReadingTest.ShownPage(reader).PageNo);
		assertTrue(App.Loaded(ReadingTest.ShownPage(reader)).data.contains("<font color=red>" + GOD + "</font>"));
		// A PopupMenu supplies a Menu to build the options into. Opened from search, the reader
		// leaves out search-in-book and contents but keeps bookmark.
		Menu menu = new PopupMenu(reader, null).getMenu();
		reader.onCreateOptionsMenu(menu);
		reader.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.menu_Search_in_book));
		assertNull(menu.findItem(R.id.menu_toc_page));
		assertTrue(menu.findItem(R.id.menu_bookmark) != null);

		// The saved query fills the box next time.
		SearchBookIndexActivity next = App.Start(SearchBookIndexActivity.class, new Intent());
		assertEquals(GOD, next.ET.getText().toString());
	}

	@Test
	public void blankQueryOrNoCheckedBookGivesItsAlert() {
		App.Home();
		SearchBookIndexActivity books = App.Start(SearchBookIndexActivity.class, new Intent());
		// An empty or blank query shows the search_noquery alert. A query with no book checked
		// shows search_nobooksel. Neither starts a search.
		books.findViewById(R.id.SearchBtn).performClick();
		assertEquals(books.getString(R.string.search_noquery), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		books.ET.requestFocus();
		books.ET.setText("  ");
		books.findViewById(R.id.SearchBtn).performClick();
		assertEquals(books.getString(R.string.search_noquery), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		books.ET.setText(GOD);
		books.findViewById(R.id.SearchBtn).performClick();
		assertEquals(books.getString(R.string.search_nobooksel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(books).getNextStartedActivity());
	}

	@Test
	public void systemSearchOfOnePageAndANewSearchIntent() throws Exception {
		String book1 = ReadingTest.Record(0);
		// The platform's search dialog sends ACTION_SEARCH to the activity the manifest names for it.
		Intent intent = SearchIntent(GOD, 2, book1).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.GET_META_DATA);
		assertEquals(SearchActivity.class.getName(), target.activityInfo.name);
		assertEquals(R.xml.searchable, target.activityInfo.metaData.getInt("android.app.searchable"));
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		SearchActivity search = controller.get();
		// With page 2 given, only that page is searched. The one result's row ends with the page
		// string and 2 in brackets.
		AwaitSearch(search);
		assertEquals(1, search.ResList.size());
		assertEquals(2, search.ResList.get(0).PageNo);
		ListView results = (ListView) search.findViewById(android.R.id.list);
		String row = ((TextView) App.Row(results, 0).findViewById(R.id.res_text)).getText().toString();
		assertTrue(row, row.endsWith("(" + search.getString(R.string.page) + " 2)"));

		// newIntent runs a fresh search in the same activity, this time over every page of the
		// book, and finds the word on page 3.
		controller.newIntent(SearchIntent("\u0633\u062e\u0646", -1, book1)); // in the first book once
		AwaitSearch(search);
		assertEquals(1, search.ResList.size());
		assertEquals(3, search.ResList.get(0).PageNo);

		// The platform's search from a screen that hands no books in app_data.
		SearchActivity bare = App.Start(SearchActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, GOD));
		// Pressing the button on a search given no books leaves it reading start.
		bare.StopBtn.performClick();
		assertEquals(bare.getString(R.string.start), bare.StopBtn.getText().toString());
	}

	@Test
	public void startSearchesTheBoxAgainAndStopCancels() throws Exception {
		SearchActivity search = App.Start(SearchActivity.class, SearchIntent(GOD, -1, ReadingTest.Record(0), ReadingTest.Record(1)));
		AwaitSearch(search);
		String word = "\u0633\u062e\u0646"; // once in the first book, twice in the second
		// When no search is running, the button searches the box text again and reads stop until
		// the search ends.
		search.ET.setText(word);
		search.StopBtn.performClick();
		assertEquals(search.getString(R.string.stop), search.StopBtn.getText().toString());
		AwaitSearch(search);
		// The word gives 3 results over both books.
		assertEquals(3, search.ResList.size());
		App.Click((ListView) search.findViewById(android.R.id.list), 0);
		// A result passes the query it matched to the reader under the Query extra.
		assertEquals(word, shadowOf(search).getNextStartedActivity().getStringExtra("Query"));

		((TextView) search.findViewById(R.id.labelTextView)).setText("");
		// The first press starts a search and the second cancels it. Cancelling sets the button
		// back to start, and the summary never appears.
		search.StopBtn.performClick();
		search.StopBtn.performClick();
		assertTrue(search.SearchTask.isCancelled());
		assertEquals(search.getString(R.string.start), search.StopBtn.getText().toString());
		AwaitSearch(search);
		assertFalse(Label(search).startsWith(search.getString(R.string.no_res)));
	}

	@Test
	public void bracketsAreSearchedAsTextAndEachMatchIsMarkedOnce() throws Exception {
		String word = "(\u0639\u0644\u0645\u0627)"; // on the second book's second page
		// Brackets in the query are matched as plain text. The one result marks the whole
		// bracketed word, both in its line and in the reader's page.
		SearchActivity search = App.Start(SearchActivity.class, SearchIntent(word, -1, ReadingTest.Record(1)));
		AwaitSearch(search);
		assertEquals(1, search.ResList.size());
		assertTrue(search.ResList.get(0).ResLine.contains("<font color=red>" + word + "</font>"));
		App.Click((ListView) search.findViewById(android.R.id.list), 0);
		PageViewActivity reader = App.Follow(search, PageViewActivity.class);
		assertTrue(App.Loaded(ReadingTest.ShownPage(reader)).data.contains("<font color=red>" + word + "</font>"));

		String ra = "\u0631\u0627"; // twice in the first line of the first book
		// Searching page 1 only, each match is wrapped once, never inside another match's tag.
		search = App.Start(SearchActivity.class, SearchIntent(ra, 1, ReadingTest.Record(0)));
		AwaitSearch(search);
		String line = search.ResList.get(0).ResLine;
		assertFalse(line, line.contains("<font color=red><font"));
	}

	@Test
	public void queryPatternIgnoresDiacriticsAndLetterVariants() {
		// The pattern still matches when the text carries a diacritic mark the query lacks, or
		// other forms of its letters.
		Pattern P = Pattern.compile(SearchClass.GetQueryPattern("\u062f\u0627\u0646\u0634\u0645\u0646\u062f")); // plain
		assertTrue(P.matcher("\u062f\u0627\u0646\u0650\u0634\u0645\u0646\u062f\u0627\u0646").find()); // with a kasra
		assertTrue(Pattern.compile(SearchClass.GetQueryPattern("\u0622\u06cc\u0647")).matcher("\u0627\u064a\u0647").find());
		assertTrue(Pattern.compile(SearchClass.GetQueryPattern("\u06a9\u0647")).matcher("\u0643\u0629").find());
		// A different word is still not matched.
		assertFalse(P.matcher("\u062f\u0627\u0646\u0627").find());
		// A '.' in the query matches only a dot.
		assertTrue(Pattern.compile(SearchClass.GetQueryPattern("a.b")).matcher("a.b").find());
		assertFalse(Pattern.compile(SearchClass.GetQueryPattern("a.b")).matcher("axb").find());
	}
}
