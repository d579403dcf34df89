/*
 * Builds the reading menu: a list of options whose labels come from string resources, each shown
 * with an icon, and sends a tap to the matching screen. Which options appear depends on two
 * resource flags and on whether the launching intent carried OneBookInfo. The last-read and
 * bookmark lists are loaded once in onCreate, and their sizes grey out empty items and turn a tap
 * on an empty list into a short toast. A tap is matched by comparing the row's text with the same
 * resource strings used to build the rows, so labels and dispatch stay tied together.
 */
package com.priterex.booklib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ReadActivity extends MyActivity {

	/**
	 * Books read most recently, loaded from the lastread list in onCreate; a single entry lets the
	 * last-read item open the reader directly.
	 */
	ArrayList<BookInfoClass> LastReadList = new ArrayList<BookInfoClass>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setTitle(getResources().getString(R.string.app_name));
		
		LastReadList = BookInfoClass.GetBookList(this, R.string.lastread);
		// Only the count of bookmarked books is kept, fixed when onCreate runs, so bookmarks added
		// elsewhere show up only after the activity is created again.
		final int BookmarkSize = BookInfoClass.GetBookList(this, R.string.toc_bookmark).size();

		final Resources Res = getResources();
		ArrayList<String> items = new ArrayList<String>();
		// Icon resource for each row, added in step with items, because getView looks the icon up
		// by the same position.
		final ArrayList<Integer> ResIDs = new ArrayList<Integer>();

		final String OneBookInfo = getIntent().getStringExtra("OneBookInfo");
		// With a single book passed in, one table-of-contents entry for that book is offered;
		// otherwise two list entries, toc_all_page and toc_seir, appear.
		if (Res.getString(R.string.ReadActivityHasIndexMenu).equals("1")) {
			if (OneBookInfo != null && !OneBookInfo.equals("")) {
				items.add(Res.getString(R.string.toc_page));
				ResIDs.add(R.drawable.list);
			}
			else {
				items.add(Res.getString(R.string.toc_all_page));
				ResIDs.add(R.drawable.list);
				items.add(Res.getString(R.string.toc_seir));
				ResIDs.add(R.drawable.list);
			}
		}
		if (Res.getString(R.string.ReadActivityHasGotoMenu).equals("1")) {
			items.add(Res.getString(R.string.gotopart));
			ResIDs.add(R.drawable.gotob);
		}
		items.add(Res.getString(R.string.lastread));
		ResIDs.add(R.drawable.lastread);
		items.add(Res.getString(R.string.toc_bookmark));
		ResIDs.add(R.drawable.bookmark);

		ListView LV = (ListView) findViewById(android.R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_view_item, R.id.item_title, items) {

			public View getView(int position, View convertView, ViewGroup parent) {
				Drawable DR = Res.getDrawable(ResIDs.get(position));
				// setCompoundDrawables draws with the drawable's own bounds, so a size is set
				// first; every icon becomes 128 by 128 pixels, placed to the right of the text.
				DR.setBounds(0, 0, 128, 128);
				View v = super.getView(position, convertView, parent);

				TextView Title = (TextView) v.findViewById(R.id.item_title);
				Title.setCompoundDrawables(null, null, DR, null);
				CharSequence CurItemText = Title.getText();
				// empty lists are shown greyed out
				if (CurItemText.equals(Res.getString(R.string.lastread))	&& (LastReadList.size() == 0))
					Title.setTextColor(Color.GRAY);
				if (CurItemText.equals(Res.getString(R.string.toc_bookmark)) && (BookmarkSize == 0))
					Title.setTextColor(Color.GRAY);
				return v;

			}

		};

		LV.setAdapter(adapter);
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The tapped row is identified by its label text, not by position, since the set
				// of rows changes with the resource flags.
				final String CurItemText = parent.getItemAtPosition(position).toString();
				if (CurItemText.equals(Res.getString(R.string.toc_page))) {
					Intent intent = new Intent(ReadActivity.this, BookIndexActivity.class);
					intent.putExtra("BookInfo", OneBookInfo);
					startActivity(intent);
				} else {
					if (CurItemText.equals(Res.getString(R.string.toc_bookmark)) && (BookmarkSize == 0))
						Toast.makeText(ReadActivity.this, R.string.bookmark_empty,Toast.LENGTH_SHORT).show();
					else {
						if (CurItemText.equals(Res.getString(R.string.lastread)) && (LastReadList.size() == 0))
							Toast.makeText(ReadActivity.this, R.string.lastread_empty,Toast.LENGTH_SHORT).show();
						else {
							// With exactly one recent book, its saved info is updated through
							// UpdateBookInfo with "Last" and the reader opens at its stored page
							// and scroll position; with two or more, the branch below shows the
							// list instead.
							if (CurItemText.equals(Res.getString(R.string.lastread)) && (LastReadList.size() == 1)) {
								SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_key), MODE_PRIVATE);
								BookInfoClass.UpdateBookInfo(preferences, LastReadList.get(0), "Last");
								Intent intent = new Intent(ReadActivity.this, PageViewActivity.class);
								intent.putExtra("BookInfo", LastReadList.get(0).InfoStr);
								intent.putExtra("PageNo", LastReadList.get(0).BookPageNo);
								intent.putExtra("PagePos", LastReadList.get(0).BookScrollPos);
								startActivity(intent);
							} else {
								if (CurItemText.equals(Res.getString(R.string.toc_all_page)) || CurItemText.equals(Res.getString(R.string.toc_seir))
										|| CurItemText.equals(Res.getString(R.string.lastread))	|| CurItemText.equals(Res.getString(R.string.toc_bookmark))) {

									// Each list option opens MainIndexActivity with the string
									// resource id of its label as ListType, telling that screen
									// which list to show; for example, tapping lastread with three
									// entries passes R.string.lastread.
									Intent intent = new Intent(ReadActivity.this,MainIndexActivity.class);
									if (CurItemText.equals(Res.getString(R.string.toc_all_page)))
										intent.putExtra("ListType", R.string.toc_all_page);
									if (CurItemText.equals(Res.getString(R.string.toc_seir)))
										intent.putExtra("ListType", R.string.toc_seir);
									if (CurItemText.equals(Res.getString(R.string.lastread)))
										intent.putExtra("ListType", R.string.lastread);
									if (CurItemText.equals(Res.getString(R.string.toc_bookmark)))
										intent.putExtra("ListType", R.string.toc_bookmark);
									
									startActivity(intent);
								} else {
									if (CurItemText.equals(Res.getString(R.string.gotopart))) {
										// The goto dialog is tagged in the fragment manager with
										// the gotopart label.
										DialogFragment GoToFragment = new GotoDialog();
										GoToFragment.show(getSupportFragmentManager(), getResources().getString(R.string.gotopart));
									}
								}
							}
						}
					}
				}
			}
		});

	}
	
}
