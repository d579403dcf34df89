/*
 * Shows every book from BookInfoClass.GetBookList as a checkable row with its cover, takes a
 * search phrase, and starts SearchActivity with the phrase and the InfoStr of each checked book.
 * AddressList, IndexList and ImageList are filled together in onCreate, so one position picks the
 * same book in all three and in the list rows. The red count under the list is refreshed after
 * each change to the checked rows. The search button goes on only when TextChanged is set, the
 * phrase is not blank and at least one book is checked.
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
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SearchBookIndexActivity extends MyActivity {
	/**
	 * Parallel to the list rows: GetCheckedArray turns a checked row position straight into an
	 * index here.
	 */
	ArrayList<BookInfoClass> AddressList = new ArrayList<BookInfoClass>();
	ArrayList<Drawable> ImageList = new ArrayList<Drawable>();
	ArrayList<String> IndexList = new ArrayList<String>();  
    MyTextView ltv;
    MyEditText ET;
    /**
     * False while the box still shows the hint phrase; set when focus clears the hint or a saved
     * query is restored, so the hint itself is never searched.
     */
    boolean TextChanged = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_book_list_view );
		ListView MainList = (ListView)findViewById(R.id.Main_index_listView);
        
		setTitle(getResources().getString(R.string.Search));

		ltv = (MyTextView)findViewById(R.id.SelLB);
		ltv.setText(Html.fromHtml(getResources().getString(R.string.search_nobook) + "<font color=red>" + GetCheckedCount() + "</font>"));
		MyTextView tv = (MyTextView)findViewById(R.id.SelAllLB); 
		tv.setOnClickListener(new View.OnClickListener() {
			// Tapping the label toggles the checkbox, whose listener then checks or unchecks every
			// row.
			public void onClick(View arg0) {
				((CheckBox)findViewById(R.id.SelAllCB)).toggle();
			}
		});
		
		AddressList = BookInfoClass.GetBookList(this, R.string.toc_all_page);
		Resources Res = getResources();
		for(BookInfoClass BookInfo: AddressList){
			IndexList.add(BookInfo.Title);
			Drawable DR;
			// A cover that cannot be opened throws IOException, and the launcher icon, sized 75 by
			// 75, is used instead.
			try {
			    // get input stream
			    InputStream IS = getAssets().open("All/img/" + BookInfo.BookID + ".jpg");
			    // load image as Drawable
			    DR = Drawable.createFromStream(IS, null);
			    IS.close();
			    // Bounds must be set because setCompoundDrawables draws a drawable at its own
			    // bounds; the size comes from two string resources parsed as integers.
			    DR.setBounds( 0, 0, Integer.parseInt(Res.getString(R.string.BookImageWidth)), Integer.parseInt(Res.getString(R.string.BookImageHeight)) );
			} catch (IOException ex) {
				DR = getResources().getDrawable(R.drawable.ic_launcher);
				DR.setBounds( 0, 0, 75, 75 );
			}	  	
			ImageList.add(DR);
		}
		
		String [] items = IndexList.toArray(new String[IndexList.size()]);
		MyListAdapter = new ArrayAdapter<String>(this, R.layout.search_book_list_item, items) 
 		{
			public View getView(int position, View view, ViewGroup viewGroup) 
			{
				// The base adapter fills the row text from items; only the cover is added here.
				View v = super.getView(position, view, viewGroup);

        		MyCheckedTextView Title = (MyCheckedTextView)v.findViewById(R.id.book_list_title);	        		
        		// The list is never filtered, so the row's position is its index in ImageList.
        		// The cover goes in the right-hand compound drawable slot.
        		Title.setCompoundDrawables(null, null, ImageList.get(position), null);
        		
			    return v;
            }
		};
		MainList.setAdapter(MyListAdapter);
		MainList.requestFocus();

		MainList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> l, View view, int position, long id) {
				// The list has already updated its checked positions before this listener runs, so
				// the count includes this click.
				ltv.setText(Html.fromHtml(getResources().getString(R.string.search_nobook) + "<font color=red>" + GetCheckedCount() + "</font>"));
			}
    	});

		CheckBox cb = (CheckBox)findViewById(R.id.SelAllCB); 
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean state) {
			    ListView MainList = (ListView)findViewById(R.id.Main_index_listView);
   				// Works by position, so rows scrolled off screen are checked too.
   				for (int i = 0; i < IndexList.size(); i++)
				{
   					MainList.setItemChecked(i, state);
	    		}
   				ltv.setText(Html.fromHtml(getResources().getString(R.string.search_nobook) + "<font color=red>" + GetCheckedCount() + "</font>"));
			}
		});
		
		ET = ((MyEditText)findViewById(R.id.SearchEditText));
		ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focused) {
				// Runs on both gaining and losing focus; the box is cleared only while it holds
				// exactly the hint string, so typed text is kept.
				String EText = ET.getText().toString();
				String ResStr = getResources().getString(R.string.search_phrase);
			
				if (EText.equals(ResStr)) {
					ET.setText("");
					ET.setTextColor(Color.BLACK);
					TextChanged = true;
				}
				
			}
		});
		// Restore preferences
        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_key), MODE_PRIVATE);
        String LastQuery = preferences.getString("SearchQuery", "");
        // An empty string means no saved query, and the hint stays in place.
        if (!LastQuery.equals("")){
        	ET.setTextColor(Color.BLACK);
        	ET.setText(LastQuery);
        	TextChanged = true;
        }
		
		MyButton SBtn = ((MyButton)findViewById(R.id.SearchBtn)); 
		SBtn.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	String Query = ET.getText().toString();
				// A blank or never-edited query is refused before the book selection is checked;
				// each alert has one button that only closes it.
				if (Query.trim().equals("") || (!TextChanged)){
					new AlertDialog.Builder(SearchBookIndexActivity.this)
			    	  .setTitle(R.string.alert)
			  	      .setMessage(R.string.search_noquery)
			  	      .setNeutralButton(getResources().getString(R.string.ok), 
			  	        new DialogInterface.OnClickListener() {
			  	         public void onClick(
			  	           DialogInterface dialog, int arg1) {
			  	          dialog.cancel();
			  	         }
			  	        }).show();
				} else if (GetCheckedCount() == 0){
					new AlertDialog.Builder(SearchBookIndexActivity.this)
			    	  .setTitle(R.string.alert)
			  	      .setMessage(R.string.search_nobooksel)
			  	      .setNeutralButton(getResources().getString(R.string.ok), 
			  	        new DialogInterface.OnClickListener() {
			  	         public void onClick(
			  	           DialogInterface dialog, int arg1) {
			  	          dialog.cancel();
			  	         }
			  	        }).show();
				} else {
					// SearchActivity gets the phrase under query and, inside the app_data bundle,
					// the checked books' InfoStr lines under BookInfoArray.
					Intent ContentIntent = new Intent(SearchBookIndexActivity.this, SearchActivity.class);
					ContentIntent.putExtra("query", Query);
					
					Bundle appData = new Bundle();
					appData.putStringArrayList("BookInfoArray", GetCheckedArray());
					ContentIntent.putExtra("app_data", appData);

					startActivity(ContentIntent);
				} 
			}	
		});
        		
	}
	  @Override
	  public boolean onSearchRequested () {
	    // This local variable shadows the ET field but finds the same view; returning true tells
	    // the system the search key was handled here.
	    EditText ET = (EditText)findViewById(R.id.SearchEditText);
	    ET.requestFocus();
	    return true;
	  }

	  
	ArrayAdapter<String> MyListAdapter;

	int GetCheckedCount(){
		ListView MainList = (ListView)findViewById(R.id.Main_index_listView);
		// The sparse array can keep false entries for rows that were checked and then unchecked,
		// so values are tested rather than taking its size. Example: check rows 0 and 2, then
		// uncheck 0, gives {0:false, 2:true} and a count of 1.
		SparseBooleanArray checkedItems = MainList.getCheckedItemPositions();
		int Cnt = 0;
		for (int i = 0; i < checkedItems.size(); i++){
			if (checkedItems.valueAt(i)) Cnt++;
		} 
		return Cnt;
	}

	ArrayList<String> GetCheckedArray(){
		ArrayList<String> ChkList = new ArrayList<String>();
		ListView MainList = (ListView)findViewById(R.id.Main_index_listView);
		SparseBooleanArray checkedItems = MainList.getCheckedItemPositions();
		for (int i = 0; i < checkedItems.size(); i++){
			if (checkedItems.valueAt(i)) {
				// keyAt gives the row position, which indexes AddressList; keys come in ascending
				// order, so books are listed top to bottom.
				ChkList.add(AddressList.get(checkedItems.keyAt(i)).InfoStr);
			}
		}
		return ChkList;
	}
}
