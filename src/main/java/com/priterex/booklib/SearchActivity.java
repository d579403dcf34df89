/*
 * Runs a text search over one or more books and lists the hits, each of which opens the reader at
 * its page. The books and an optional page arrive in the app_data bundle; a query in the launching
 * intent starts a search at once, and later searches come from the edit field through the
 * stop/start button or from a new ACTION_SEARCH intent. DoSearch is the shared entry: it sets the
 * title, stores the query in preferences and in the intent, switches the button to stop and runs a
 * SearchClass task. The adapter reads ResList, and a running task is cancelled by the button or
 * when the screen is destroyed.
 */
package com.priterex.booklib;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SearchActivity extends MyActivity {
	
	/**
	 * Book info strings from app_data; stays null without it, and then neither the button nor a
	 * new search intent starts a search.
	 */
	ArrayList<String> BookInfoArray = null;
	ArrayList<SearchClass.SearchResultClass> ResList;
	ArrayAdapter<SearchClass.SearchResultClass> ListAdapter;
	ListView ResultList;
	SearchClass SearchTask;
	MyButton StopBtn;
	MyEditText ET;
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);

		findViewById(R.id.MainLayout).requestFocus();

		ResultList = (ListView) findViewById(android.R.id.list);
		ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {

				Intent intent = new Intent(SearchActivity.this,PageViewActivity.class);
				intent.putExtra("BookInfo", ResList.get(position).BookInfo.InfoStr);
				intent.putExtra("PageNo", ResList.get(position).PageNo);
				// The query is read from the current intent at tap time, which DoSearch keeps
				// updated, so the reader receives the latest search text.
				String Query = getIntent().getStringExtra("query");
				intent.putExtra("Query", Query);
				startActivity(intent);

			}});
		
		final Bundle appData = getIntent().getBundleExtra("app_data");
		// -1 means the search is not limited to one page; it is also the default when app_data
		// lacks PageNo.
		int PageNo = -1;
		if (appData != null) {
			BookInfoArray = appData.getStringArrayList("BookInfoArray");
			PageNo = appData.getInt("PageNo", -1);
		}
		
		StopBtn = (MyButton) findViewById(R.id.StopBtn);
		StopBtn.setOnClickListener(new View.OnClickListener() {	
		public void onClick(View view) {
				ET = (MyEditText) findViewById(R.id.SearchEditText);
				// The button's label decides its action. "Stop" cancels the running task; any
				// other label starts a new search from the edit field, over the books that
				// app_data named.
				if (StopBtn.getText().equals(getResources().getString(R.string.stop))) {
					SearchTask.cancel(true);
					StopBtn.setText(R.string.start);
					ET.requestFocus();
				}
				else if (BookInfoArray != null) {
					ResultList.requestFocus();
					
					// get page number (if was)
					int PageNo = -1;
					if (appData != null) {
						PageNo = appData.getInt("PageNo", -1);
					}
					DoSearch(ET.getText().toString(), PageNo);
					StopBtn.setText(R.string.stop);
				}
			}
		});
		
		ResList = new ArrayList<SearchClass.SearchResultClass>();
		ListAdapter = new ArrayAdapter<SearchClass.SearchResultClass>(this, R.layout.search_res_item, R.id.res_text, ResList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				MyTextView TheText, Title, ThePage;
				TheText = (MyTextView) v.findViewById(R.id.res_text);
				Title = (MyTextView) v.findViewById(R.id.res_title);
				ThePage = (MyTextView) v.findViewById(R.id.res_page);
				// With several books each hit shows its book title and page in separate views;
				// with one book the page is appended to the hit line, for example the page label
				// and 12 in parentheses, and the title and page views are removed from the row.
				if (BookInfoArray.size() > 1)	{
					Title.setText(ResList.get(position).BookInfo.Title);
					ThePage.setText(ResList.get(position).PageNo+"");
					TheText.setText(Html.fromHtml(ResList.get(position).ResLine));
				}
				else {
					TheText.setText(Html.fromHtml(ResList.get(position).ResLine + "(" + getResources().getString(R.string.page) + " " + ResList.get(position).PageNo+ ")"));
					((RelativeLayout) v).removeView(ThePage);
					((RelativeLayout) v).removeView(Title);
				}
				return v;
			}
			
		};

		ResultList.setAdapter(ListAdapter);
		ResultList.requestFocus();

        String Query = getIntent().getStringExtra("query");
        
        // An empty query or missing app_data starts nothing, leaving the user to type into the
        // field.
        if ((Query != null) && !Query.equals("") && (appData != null))
			DoSearch(Query, PageNo);
	}
			
	void DoSearch(final String Query, final int PageNo) {
		String SearchingStr = getResources().getText(R.string.Searching) + " \"" + Query + " \" ";
		// The title names the single book, or for several books gives their count, for example 3
		// in quotes followed by the book label.
		if (BookInfoArray.size() == 1)
				setTitle(SearchingStr + " - \"" + new BookInfoClass(this, BookInfoArray.get(0)).Title + "\"");
		else
			setTitle(SearchingStr + " - "+ "\"" + BookInfoArray.size() + "\""	+ getResources().getText(R.string.book));

		// When the search is limited to one page, for example PageNo 5, the page label and 5 are
		// added to the title.
		if (PageNo != -1)
			setTitle(getTitle() + " " + getResources().getString(R.string.page)+ " " + PageNo);

		SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The last query is saved under SearchQuery in the app's private preferences; commit
		// writes it synchronously.
		editor.putString("SearchQuery", Query);
		editor.commit();
		
		// A result opens the reader with the intent's query, so a search started from the box
		// keeps it current.
		getIntent().putExtra(SearchManager.QUERY, Query);
		ET = (MyEditText) findViewById(R.id.SearchEditText);
		ET.setText(Query);
		StopBtn.setText(R.string.stop);
		// A new task is made for each search, so SearchTask always refers to the latest one, which
		// is what stop and onDestroy cancel.
		SearchTask= new SearchClass(this, BookInfoArray, PageNo);
		SearchTask.execute(Query);
	}

	@Override
	protected void onDestroy() {
		// A search still running ends with its screen.
		if (SearchTask != null)
			SearchTask.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
        setIntent(intent);
        
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String Query = intent.getStringExtra(SearchManager.QUERY);
            
			if (BookInfoArray != null) {
				// A search arriving as a new intent is never limited to a page.
				DoSearch(Query, -1);
			}
		}

	}
	
	@Override
	public boolean onSearchRequested() {
		ET = (MyEditText) findViewById(R.id.SearchEditText);
		ET.requestFocus();
		return true;
	}
	
}
