/*
 * Builds the app's start screen, a list of main menu entries with icons, and sends each tap to the
 * matching screen by the entry's MenuAction. It also counts the installed books into
 * BookInfoClass.NoBooks, which MainIndexActivity reads later to decide whether to show cover
 * images. With a single book, the menu goes straight to that book's index, reading view or search.
 * With several books, it opens the book list or the search screen across books. onSearchRequested
 * starts the platform search only in the single-book case, prefilled with the last saved query.
 */
package com.priterex.booklib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainPageActivity extends MyActivity {
ArrayList<BookInfoClass> AddressList = new ArrayList<BookInfoClass>();

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	final Resources Res = this.getResources();
	setContentView(R.layout.list_view);
	setTitle(Res.getString(R.string.app_name));

	AddressList = BookInfoClass.GetBookList(this, R.string.toc_all_page);
	// Shared static count; it must be set here before MainIndexActivity builds its rows, since
	// that screen reads it.
	BookInfoClass.NoBooks = AddressList.size();

	final MenuItems MyMenuItems = new MenuItems();
	MyMenuItems.FillItemInfo(this, R.array.MainPageItems);

	ListView LV = (ListView) findViewById(android.R.id.list);
	// TextItems and MainItems share their order, so a row position also indexes the item's icon
	// and action.
	LV.setAdapter(new ArrayAdapter<String>(this, R.layout.list_view_item, R.id.item_title, MyMenuItems.TextItems) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int DrawResID = MyMenuItems.MainItems.get(position).IconResID;
			Drawable DR = getResources().getDrawable(DrawResID);
			// Each row's icon is drawn at 128 by 128 to the right of the title.
			DR.setBounds(0, 0, 128, 128);

			View v = super.getView(position, convertView, parent);
			TextView Title = (TextView) v.findViewById(R.id.item_title);
			Title.setCompoundDrawables(null, null, DR, null);
			return v;
		}
	});
	LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			MenuItemInfo CurMenuItemInfo = MyMenuItems.MainItems.get(position);
			MenuAction TheAction = CurMenuItemInfo.Action;
			// TOOLS and READ both open ReadActivity; the book is passed along only when there is
			// exactly one.
			if (TheAction == MenuAction.TOOLS) {
				Intent intent = new Intent(MainPageActivity.this, ReadActivity.class);
				if (AddressList.size() == 1) {
					intent.putExtra("OneBookInfo", AddressList.get(0).InfoStr);
				}
				startActivity(intent);
			} else if (TheAction == MenuAction.INDEX) // Index
			{
				// A single book skips the book list and opens its index.
				if (BookInfoClass.NoBooks == 1) {
					Intent intent = new Intent(MainPageActivity.this, BookIndexActivity.class);
					intent.putExtra("BookInfo", AddressList.get(0).InfoStr);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainPageActivity.this, MainIndexActivity.class);
					intent.putExtra("ListType", R.string.toc_all_page); // Titles
					startActivity(intent);
				}
			} else {
				// The other actions are tested with separate ifs; each item has one action, so at
				// most one branch runs.
				if (TheAction == MenuAction.READ) // Read
				{
					Intent intent = new Intent(MainPageActivity.this, ReadActivity.class);
					if (AddressList.size() == 1) {
						intent.putExtra("OneBookInfo", AddressList.get(0).InfoStr);
					}
					startActivity(intent);
				}
				if (TheAction == MenuAction.SETTINGS) // Settings
				{
					DialogFragment SettingsFragment = new SettingsDialog();
					SettingsFragment.show(getSupportFragmentManager(), getResources().getString(R.string.settings));
				}
				// Search
				if (TheAction == MenuAction.SEARCH) {
					// With one book, search starts right here; with several, a screen to choose
					// among the books opens instead.
					if (AddressList.size() == 1) { // when only one book is added
						onSearchRequested();
					} else {
						startActivity(new Intent(MainPageActivity.this, SearchBookIndexActivity.class));
					}
				}
				if (TheAction == MenuAction.HTML) // html
				{
					Intent ContentIntent = new Intent(MainPageActivity.this, WebPageViewActivity.class);
					// HTML items open an asset page named by the item, for example "All/" +
					// HtmlName + ".htm".
					ContentIntent.putExtra("Url", "All/" + CurMenuItemInfo.HtmlName + ".htm");
					ContentIntent.putExtra("Title", CurMenuItemInfo.Text);
					startActivity(ContentIntent);
				}
				if (TheAction == MenuAction.HELP) // Help
				{
					Intent ContentIntent = new Intent(MainPageActivity.this, WebPageViewActivity.class);
					ContentIntent.putExtra("Url", "All/help.htm");
					ContentIntent.putExtra("Title", getResources().getString(R.string.help));
					startActivity(ContentIntent);
				}
				if (TheAction == MenuAction.ABOUT) // About
				{
					// The string resource switches About between its own screen and a plain
					// about.htm page.
					if (Res.getString(R.string.ShowAboutSubMenu).equals("1")) {
						Intent ContentIntent = new Intent(MainPageActivity.this, AboutActivity.class);
						startActivity(ContentIntent);
					} else {
						Intent ContentIntent = new Intent(MainPageActivity.this, WebPageViewActivity.class);
						ContentIntent.putExtra("Url", "All/about.htm");
						ContentIntent.putExtra("Title", getResources().getString(R.string.about));
						startActivity(ContentIntent);
					}
				} else if (TheAction == MenuAction.EXIT) // Exit
				{
					// Closes only this activity.
					finish();
				}
			}
		}
	});

}

@Override
public boolean onSearchRequested() {

	boolean Result = false;
	// With one book, its info is passed in the search's app data under BookInfoArray, so the
	// search results know which book to search.
	if (AddressList.size() == 1) {
		Bundle appData = new Bundle();
		ArrayList<String> IA = new ArrayList<String>();
		IA.add(AddressList.get(0).InfoStr);
		appData.putStringArrayList("BookInfoArray", IA);
		SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.app_key), MODE_PRIVATE);
		// The last query from preferences is prefilled and selected, and global search is turned
		// off.
		String LastQuery = settings.getString("SearchQuery", "");
		startSearch(LastQuery, true, appData, false);
		Result = true;
	}

	// Returns false when there is more than one book, so no search is started from here.
	return Result;
}

}
