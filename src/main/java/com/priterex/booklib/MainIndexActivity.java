/*
 * Shows a searchable list of books, last-read places or bookmarks, chosen by the ListType extra,
 * with a cover image beside each title when there is more than one book. IndexList, AddressList
 * and ImageList are kept aligned index for index. The adapter works on its own copy of the titles,
 * so the search box can filter it while the full lists stay intact. A shown row maps back to its
 * real index by looking up its title in IndexList. Tapping opens a book's index or a page. A long
 * press on last-read or bookmark entries deletes them from the lists and from preferences.
 */
package com.priterex.booklib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainIndexActivity extends MyActivity {

/**
 * A string resource id that selects the kind of list and also serves as the window title.
 */
int ListTypeID;
ArrayList<BookInfoClass> AddressList = new ArrayList<BookInfoClass>();
ArrayList<Drawable> ImageList = new ArrayList<Drawable>();
/**
 * Full list of row titles, at the same index as the matching AddressList entry; ImageList follows
 * the same order only when there is more than one book.
 */
ArrayList<String> IndexList = new ArrayList<String>();
ArrayAdapter<String> MyListAdapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main_list_view);
	Intent intent = getIntent();
	ListTypeID = intent.getIntExtra("ListType", R.string.toc_page);

	setTitle(getResources().getString(ListTypeID));

	final EditText ET = (EditText) findViewById(R.id.SearchEditText);
	ET.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Narrows the shown rows to titles that match the typed text.
			MyListAdapter.getFilter().filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	});

	ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// Runs whenever focus is gained or lost, so it always clears the search text and any
			// filter typed into it.
			ET.setText("");
			ET.setTextColor(Color.BLACK);
		}
	});

	AddressList = BookInfoClass.GetBookList(this, ListTypeID);
	Resources Res = this.getResources();
	for (BookInfoClass BookInfo : AddressList) {
		if (ListTypeID == R.string.toc_bookmark) {
			IndexList.add(BookInfo.MarkTitle);
		} else {
			// Adds a page suffix only when the entry points at a page, so a plain book row shows
			// its title alone.
			IndexList.add(BookInfo.Title + ((BookInfo.BookPageNo != 0) ? " - صفحه " + BookInfo.BookPageNo : ""));
		}

		Drawable DR;
		try {
			// The cover is read from assets by BookID and sized from two integer string resources.
			final InputStream IS = getAssets().open("All/img/" + BookInfo.BookID + ".jpg");
			DR = Drawable.createFromStream(IS, null);
			IS.close();

			DR.setBounds(0, 0, //
					Integer.parseInt(Res.getString(R.string.BookImageWidth)), //
					Integer.parseInt(Res.getString(R.string.BookImageHeight)));
		} catch (IOException e) {
			// A missing cover falls back to the launcher icon at 75 by 75.
			DR = getResources().getDrawable(R.drawable.ic_launcher);
			DR.setBounds(0, 0, 75, 75);
		}
		if (BookInfoClass.NoBooks > 1) // do not show image when there is one book!
			ImageList.add(DR);
	}

	ListView MainList = (ListView) findViewById(R.id.Main_index_listView);
	// The adapter filters its own copy of the titles, so IndexList keeps the full list.
	MyListAdapter = new ArrayAdapter<String>(this, R.layout.book_list_item, R.id.book_list_title, new ArrayList<String>(IndexList)) {
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			View v = super.getView(position, view, viewGroup);
			if (BookInfoClass.NoBooks > 1) {
				TextView Title = (TextView) v.findViewById(R.id.book_list_title);
				// The position is within the filtered rows, so the title is looked up in the full
				// list; if titles repeat, the first match wins.
				int RealPos = IndexList.indexOf(MyListAdapter.getItem(position));
				Title.setCompoundDrawables(null, null, ImageList.get(RealPos), null);
			}
			return v;
		}
	};

	MainList.setAdapter(MyListAdapter);
	MainList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Only last-read and bookmark lists allow deletion; returning false leaves the long
			// press unhandled for the other list types.
			if ((ListTypeID == R.string.lastread) || (ListTypeID == R.string.toc_bookmark)) {
				final int RealPos = IndexList.indexOf(MyListAdapter.getItem(position));
				AlertDialog.Builder builder = new AlertDialog.Builder(MainIndexActivity.this);
				builder.setTitle(R.string.delete);
				builder.setMessage(R.string.sure_delete);
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The entry at RealPos is removed from each aligned list; ImageList is
						// touched only when it holds that index, since it is empty with a single
						// book.
						IndexList.remove(RealPos);
						if (ImageList.size() > RealPos) // just for last read and bookmarks
							ImageList.remove(RealPos);
						// The title leaves the adapter's copy too, and the shown rows are filtered again.
						MyListAdapter.remove(MyListAdapter.getItem(position));
						// Reapplies the current search text so that the shown rows reflect the
						// removal.
						MyListAdapter.getFilter().filter(ET.getText());
						// removing from shared preference of book
						BookInfoClass.RemoveBookList(MainIndexActivity.this, AddressList.get(RealPos).BookID, AddressList.get(RealPos).BookPageNo, //
								(ListTypeID == R.string.toc_bookmark) ? "Mark" : "Last", //
								ListTypeID == R.string.toc_bookmark);
						// keep AddressList aligned with IndexList
						AddressList.remove(RealPos);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
				return true;
			}
			return false;
		}
	});

	MainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			int RealPos = IndexList.indexOf(MyListAdapter.getItem(position));
			// Book lists open the chosen book's index, while last-read and bookmark lists open the
			// page directly at the saved page and scroll position.
			if ((ListTypeID == R.string.toc_seir) //
					|| (ListTypeID == R.string.toc_all_page)) {
				// open the index of the selected book
				Intent intent = new Intent(MainIndexActivity.this, BookIndexActivity.class);
				intent.putExtra("BookInfo", AddressList.get(RealPos).InfoStr);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainIndexActivity.this, PageViewActivity.class);
				intent.putExtra("BookInfo", AddressList.get(RealPos).InfoStr);
				// Re-saves the entry under "Last" before opening the page.
				if (ListTypeID == R.string.lastread) { // we must update last read when we get here
					SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.app_key), MODE_PRIVATE);
					BookInfoClass.UpdateBookInfo(settings, AddressList.get(RealPos), "Last");
				}
				intent.putExtra("PageNo", AddressList.get(RealPos).BookPageNo);
				intent.putExtra("PagePos", AddressList.get(RealPos).BookScrollPos);
				startActivity(intent);
			}
		}
	});
	MainList.requestFocus();
}

@Override
public boolean onSearchRequested() {
	EditText ET = (EditText) findViewById(R.id.SearchEditText);
	ET.requestFocus();
	return true;
}

}
