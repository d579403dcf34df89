/*
 * Robolectric tests that start the home menu through App.Home, tap its rows and check which screen
 * each one starts and with which extras, then drive the settings dialog, the font lookups, the
 * about menu and the HTML page screens. Font choices live in static fields of Fonts and
 * MyTextView, which outlive a single test, so the @After method restores the defaults after each
 * test. Settings are checked both in those statics and in the shared preferences named by app_key,
 * which later screens read back. Tap starts a fresh home menu for each row, so each tap's start is
 * read from its own activity.
 */
package com.priterex.booklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Home menu, font settings, about menu and the HTML pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/**
	 * Fonts.Set writes the statics that MyTextView reads at construction. Without this reset, the
	 * Zar and size-27 choice saved in settingsOpenOnTheSavedChoiceAndSaveApplyIt would leak into
	 * later tests in the same process.
	 */
	@After
	public void DefaultFonts() {
		Fonts.Set(Fonts.DefBold, Fonts.DefFontId, Fonts.DefSize);
	}

	/**
	 * The home and about menus both keep their rows under the platform id android.R.id.list.
	 */
	static ListView List(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Taps a row of a fresh home menu and returns what it started. */
	static Intent Tap(int pos) {
		// A new home activity for each tap means getNextStartedActivity sees only this row's
		// start, and null if the row started nothing.
		MainPageActivity home = App.Home();
		App.Click(List(home), pos);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void homeRowsHaveIconsAndDoTheirActions() {
		MainPageActivity home = App.Home();
		ListView LV = List(home);
		// The adapter builds one row per entry of the MainPageItems string array.
		String[] items = home.getResources().getStringArray(R.array.MainPageItems);
		assertEquals(items.length, LV.getAdapter().getCount());
		for (int i = 0; i < items.length; i++) {
			// Index 2 of getCompoundDrawables is the right-hand drawable, where each row carries
			// its icon.
			assertNotNull(((TextView) App.Row(LV, i).findViewById(R.id.item_title)).getCompoundDrawables()[2]);
		}

		Intent read = Tap(0);
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		// Opened from home, the reading menu gets no OneBookInfo. ReadingTest shows this gives the
		// five-row menu over all books.
		assertNull(read.getStringExtra("OneBookInfo"));
		Intent index = Tap(1);
		assertEquals(MainIndexActivity.class.getName(), index.getComponent().getClassName());
		// ListType carries a string resource id, and toc_all_page selects the list of every book.
		assertEquals(R.string.toc_all_page, index.getIntExtra("ListType", 0));
		assertEquals(SearchBookIndexActivity.class.getName(), Tap(2).getComponent().getClassName());
		Intent bio = Tap(4);
		assertEquals(WebPageViewActivity.class.getName(), bio.getComponent().getClassName());
		// The bio and help rows pass an asset path under All/ plus a title. The title is the item
		// text up to, but not including, its first '#'.
		assertEquals("All/Bio.htm", bio.getStringExtra("Url"));
		assertEquals(items[4].substring(0, items[4].indexOf('#')), bio.getStringExtra("Title"));
		assertEquals("All/help.htm", Tap(5).getStringExtra("Url"));
		assertEquals(AboutActivity.class.getName(), Tap(6).getComponent().getClassName());

		// The last row starts nothing and finishes the home activity instead.
		App.Click(LV, 7);
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingsOpenOnTheSavedChoiceAndSaveApplyIt() {
		MainPageActivity home = App.Home();
		App.Click(List(home), 3);
		// Row 3 shows the settings DialogFragment in place, tagged with the settings string rather
		// than started as an activity.
		DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.settings));
		AlertDialog dialog = (AlertDialog) fragment.getDialog();
		RadioGroup fonts = (RadioGroup) dialog.findViewById(R.id.font_list);
		RadioGroup sizes = (RadioGroup) dialog.findViewById(R.id.size_list);
		RadioGroup weights = (RadioGroup) dialog.findViewById(R.id.bold_list);
		// Before any save, the dialog checks the defaults: the mitra face, the small size and the
		// bold weight.
		assertEquals(R.id.mitra, fonts.getCheckedRadioButtonId());
		assertEquals(R.id.small, sizes.getCheckedRadioButtonId());
		assertEquals(R.id.bold, weights.getCheckedRadioButtonId());

		// The size buttons take the chosen face and weight as soon as a radio is checked, before
		// Save. After zar and regular, the large button already shows Fonts.Zar.
		fonts.check(R.id.zar);
		weights.check(R.id.regular);
		assertSame(Fonts.Zar, ((TextView) dialog.findViewById(R.id.large)).getTypeface());
		sizes.check(R.id.large);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.Idle();

		// The choices are stored as the radio button ids themselves, under FontFace, FontSize and
		// FontBold.
		SharedPreferences prefs = home.getSharedPreferences(home.getString(R.string.app_key), 0);
		assertEquals(R.id.zar, prefs.getInt("FontFace", 0));
		assertEquals(R.id.large, prefs.getInt("FontSize", 0));
		assertEquals(R.id.regular, prefs.getInt("FontBold", 0));
		// The large button maps to a text size of 27, where the default is 19.
		assertEquals(27, MyTextView.DefTextSize, 0);
		assertSame(Fonts.Zar, MyTextView.DefFont);
		// The same choice reaches web pages as CSS in the page head: the family, a normal weight,
		// a 40px line height and a 27px size.
		assertTrue(Fonts.GetWebPageHead().contains("font-family:zar;font-weight:normal;line-height:40px;font-size:27px"));
		// Saving finishes the home menu and starts a new one, so its rows are rebuilt with the new
		// MyTextView defaults.
		assertTrue(home.isFinishing());
		assertEquals(MainPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The next dialog opens on what was saved.
		MainPageActivity again = App.Home();
		App.Click(List(again), 3);
		fragment = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag(again.getString(R.string.settings));
		assertEquals(R.id.zar, ((RadioGroup) fragment.getDialog().findViewById(R.id.font_list)).getCheckedRadioButtonId());
	}

	@Test
	public void fontsFallBackToTheDefaultsForUnknownIds() {
		MainPageActivity home = App.Home();
		// An unknown size id such as 0 gives the default size of 19.
		assertEquals(19, Fonts.GetSize(0));
		// An unknown face id gives Fonts.MitraB even when the regular weight is asked for, while a
		// known id such as traffic gives its own face.
		assertSame(Fonts.MitraB, Fonts.GetFont(R.id.regular, 0));
		assertSame(Fonts.Traffic, Fonts.GetFont(R.id.regular, R.id.traffic));

		// The stored values 1 and 2 are not button ids, so FillSavedSettings swaps in DefFontId
		// and DefBold. The valid medium id is kept as it is.
		home.getSharedPreferences(home.getString(R.string.app_key), 0).edit()
				.putInt("FontFace", 1).putInt("FontSize", R.id.medium).putInt("FontBold", 2).commit();
		Fonts.FillSavedSettings(home);
		assertEquals(Fonts.DefFontId, Fonts.CurFontId);
		assertEquals(R.id.medium, Fonts.CurSize);
		assertEquals(Fonts.DefBold, Fonts.CurBold);
	}

	@Test
	public void aboutRowsOpenTheirPages() {
		MainPageActivity home = App.Home();
		App.Click(List(home), 6);
		AboutActivity about = App.Follow(home, AboutActivity.class);
		ListView LV = List(about);
		assertEquals(about.getResources().getStringArray(R.array.AboutPageItems).length, LV.getAdapter().getCount());
		App.Click(LV, 0);
		WebPageViewActivity page = App.Follow(about, WebPageViewActivity.class);
		ShadowWebView.LoadDataWithBaseURL load = App.Loaded(page.findViewById(R.id.content_webview));
		assertEquals("file:///android_asset/All/", load.baseUrl);
		assertTrue(load.data.startsWith(Fonts.GetWebPageHead()));
		assertTrue(load.data.endsWith(Fonts.GetWebPageFoot()));
		// The about page's own text sits between the head and the foot.
		assertTrue(load.data.contains("درباره برنامه"));
		// The page screen's title is the text of the row that opened it.
		assertEquals(page.getTitle(), ((TextView) App.Row(LV, 0).findViewById(R.id.item_title)).getText().toString());
	}

	@Test
	public void htmlPagesShowTheAssetOrABlankPage() {
		// An asset path that does not exist loads empty data instead of failing.
		Intent intent = new Intent().putExtra("Url", "All/none.htm").putExtra("Title", "x");
		WebPageViewActivity blank = App.Start(WebPageViewActivity.class, intent);
		assertEquals("", App.Loaded(blank.findViewById(R.id.content_webview)).data);

		// WebTextViewActivity shows the same asset as plain text in a MyTextView, with the markup
		// stripped so no '<' is left. The text opens with the same words as the title it was
		// given.
		intent = new Intent().putExtra("Url", "All/help.htm").putExtra("Title", "راهنما");
		WebTextViewActivity text = App.Start(WebTextViewActivity.class, intent);
		assertEquals("راهنما", text.getTitle());
		String shown = ((TextView) text.findViewById(R.id.MyTextView1)).getText().toString();
		assertTrue(shown, shown.startsWith("راهنما"));
		assertFalse(shown.contains("<"));
	}
}
