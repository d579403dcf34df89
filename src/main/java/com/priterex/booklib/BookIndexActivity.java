/*
 * Lists one level of a book's table of contents, read through TocIDClass.FillTocIDs from the
 * record in the BookInfo extra, and lets a search field filter it. An entry with page number -1 is
 * a heading, and tapping it starts this same activity one level deeper. Tapping a page entry opens
 * PageViewActivity, and a long press on one offers a BookmarkDialog. IndexList holds the trimmed
 * titles in TocIDs order, so an index into one is an index into the other, while the adapter's
 * filter narrows only the rows shown.
 */
package com.priterex.booklib;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class BookIndexActivity extends MyActivity {

	ArrayList <String> IndexList = new ArrayList <String>();
	ArrayList<TocIDClass> TocIDs;

	BookInfoClass BookInfo;

	ArrayAdapter<String> MyListAdapter;

	/**
	 * True while the search text is not blank; the click handlers then map the shown position back
	 * through IndexList instead of using it as is.
	 */
	boolean IsFiltered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list_view);

        BookInfo = new BookInfoClass(this, getIntent().getStringExtra("BookInfo"));
        final int TocLevelNo = getIntent().getIntExtra("TocLevelNo", 0);
        final int TocLineNo = getIntent().getIntExtra("TocLineNo", -1);
        TocIDs = TocIDClass.FillTocIDs(this, BookInfo.TocPos, BookInfo.TocLen, TocLineNo, TocLevelNo);

        for (TocIDClass TocID : TocIDs) {
    		IndexList.add(TocID.Title.trim());
        }

   		String TocTitle = getIntent().getStringExtra("TocTitle");

    	// Title priority is a non-empty TocTitle extra, then the book title when NoBooks is above
    	// 1, and otherwise the generic table-of-contents label.
    	if (TocTitle != null && !TocTitle.equals("")) {
    		setTitle(TocTitle);
    	} else if (BookInfoClass.NoBooks > 1) {
    		setTitle(BookInfo.Title);
    	} else {
    		setTitle(getResources().getString(R.string.toc_page));
    	}


	    	final ListView MainList = (ListView)findViewById(R.id.Main_index_listView);

	        MyListAdapter = new ArrayAdapter<String>(this, R.layout.book_index_item, R.id.index_title, IndexList) {
	        	@Override
	            public View getView(int position, View view, ViewGroup viewGroup) {

	                View v = super.getView(position, view, viewGroup);

	                TextView ThePage = (TextView)v.findViewById(R.id.index_page);
	                MyTextView Title = (MyTextView)v.findViewById(R.id.index_title);

	                // After filtering, getItem returns the entry shown at this position, and
	                // indexOf finds its index in the full IndexList; with duplicate titles the
	                // first match wins.
	                int RealPos = IndexList.indexOf(MyListAdapter.getItem(position));

	                // Recycled rows are reused, so the page number is hidden rather than removed
	                if (TocIDs.get(RealPos).PageNo == -1 || !getResources().getString(R.string.ShowIndexPageNumber).equals("1")) {
	                	ThePage.setVisibility(View.GONE);
	                } else {
	                	ThePage.setVisibility(View.VISIBLE);
	                	ThePage.setText("" + TocIDs.get(RealPos).PageNo);
	                }

		        	// Heading entries (page -1) get the toc2 icon and page entries get toc1;
		        	// bounds are set because setCompoundDrawables draws at that size.
		        	Drawable DR;
		        	if (TocIDs.get(RealPos).PageNo != -1) {
		        		DR = getResources().getDrawable(R.drawable.toc1);
		        	} else {
		        		DR = getResources().getDrawable(R.drawable.toc2);
		        	}
		        	DR.setBounds(0, 0, 47, 64);
		            Title.setCompoundDrawables(null, null, DR, null);

	                return v;
	            }

	        };

	        MainList.setAdapter(MyListAdapter);

	    	MainList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
	            public boolean onItemLongClick(AdapterView<?> parent, View view,
	                                           int position, long id) {

		        	int RealPos;
		        	// Unfiltered, the shown position equals the TocIDs index; filtered, the title
		        	// is looked up in IndexList to recover it.
		        	if (!IsFiltered) {
		        		RealPos = position;
		        	} else {
		        		RealPos = IndexList.indexOf(MyListAdapter.getItem(position));
		        	}

		        	int DestPageNo = TocIDs.get(RealPos).PageNo;
		        	if (DestPageNo != -1) {

		        		DialogFragment BookmarkFragment = new BookmarkDialog();
		        		Bundle args = new Bundle();
		        		args.putString("BookInfo", BookInfo.InfoStr);
		        		// The bookmark title joins the current screen title and the entry with "/"
		        		// unless this is the top-level screen, so screen "Part 1" and entry
		        		// "Chapter 2" give "Part 1/Chapter 2".
		        		if (getTitle().toString().equals(getResources().getString(R.string.toc_page))) {
	        				args.putString("Title", TocIDClass.ClearTocItem(TocIDs.get(RealPos).Title));
		        		} else {
	        				args.putString("Title", getTitle() + "/" + TocIDClass.ClearTocItem(TocIDs.get(RealPos).Title));
		        		}
						args.putInt("PageNo", DestPageNo);
						args.putInt("PagePos", 0);
		        		BookmarkFragment.setArguments(args);
		        		BookmarkFragment.show(getSupportFragmentManager(), getResources().getString(R.string.setbookmark));
		        		return true;
		        	}


	                // Returns false when no dialog is shown, so the press on a heading still opens it.
	                return false;
	            }
		    });

	        MainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

	            	int RealPos;
	            	if (!IsFiltered) {
	            		RealPos = position;
	            	} else {
	            		RealPos = IndexList.indexOf(MyListAdapter.getItem(position));
	            	}

	            	int DestPageNo = TocIDs.get(RealPos).PageNo;
	            	if (DestPageNo == -1) {
		        		Intent intent = new Intent(BookIndexActivity.this, BookIndexActivity.class);
		        		intent.putExtra("TocLineNo", TocIDs.get(RealPos).LineNo);
		        		// The child screen passes this heading's line and the next level to
		        		// FillTocIDs, so a level 0 heading opens a list at level 1.
		        		intent.putExtra("TocLevelNo", TocIDs.get(RealPos).LevelNo + 1);
		        		// This uses the same title rule as bookmarks, so nested screens build a
		        		// path such as "Part 1/Chapter 2/Section 3".
		        		if (getTitle().toString().equals(getResources().getString(R.string.toc_page))) {
		        			intent.putExtra("TocTitle", TocIDClass.ClearTocItem(TocIDs.get(RealPos).Title));
		        		} else {
		        			intent.putExtra("TocTitle", getTitle() + "/" + TocIDClass.ClearTocItem(TocIDs.get(RealPos).Title));
		        		}
		        		intent.putExtra("BookInfo", BookInfo.InfoStr);
		        		startActivity(intent);
	            	} else {
		        		Intent intent = new Intent(BookIndexActivity.this, PageViewActivity.class);
						intent.putExtra("BookInfo", BookInfo.InfoStr);
						intent.putExtra("PageNo", DestPageNo);
						startActivity(intent);
	            	}

	            }
	        });



	        final EditText ET = (EditText)findViewById(R.id.SearchEditText);

	        ET.addTextChangedListener(new TextWatcher() {
	            public void afterTextChanged(Editable s) {
	            }

	            public void beforeTextChanged(CharSequence s,
	                    int start, int count, int after) {
	            }

	            public void onTextChanged(CharSequence s,
	                    int start, int before, int count) {

	            	// ArrayAdapter's filter keeps titles whose text, or any space-separated word,
	            	// starts with the typed text, ignoring case, and empty text restores every
	            	// row.
	            	MyListAdapter.getFilter().filter(s);
	            	if (s.toString().trim().length() != 0) {
	            		IsFiltered = true;
	            	} else {
	            		IsFiltered = false;
	            	}

	            }

	        });

	        ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            public void onFocusChange(View focusedView, boolean focused) {
	            	// This runs both when the field gains focus and when it loses it, so the text
	            	// is cleared each time; through the TextWatcher that also resets the filter
	            	// and IsFiltered.
	            	ET.setText("");
	            	ET.setTextColor(Color.BLACK);
	            }
	        });


	        MainList.requestFocus();


	}

    @Override
    public boolean onSearchRequested() {
        EditText ET = (EditText)findViewById(R.id.SearchEditText);
        // Moving focus into the field fires its focus listener, which clears earlier text, and
        // returning true reports the search request as handled.
        ET.requestFocus();
        return true;
    }

}
