/*
 * Shows a dialog where the user picks a book and a page, then opens PageViewActivity at that page.
 * The book spinner lists titles in the same order as AddressList, so the selected position indexes
 * that list directly. Choosing a book refills the page spinner from that book's page ids. With
 * only one book, the book spinner and its label are removed and the page list is filled up front.
 */
package com.priterex.booklib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class GotoDialog extends DialogFragment {
View GoToView;
ArrayList<BookInfoClass> AddressList = new ArrayList<BookInfoClass>();

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
	// Each spinner position is the index of the same book in AddressList.
	AddressList = BookInfoClass.GetBookList(getActivity(), R.string.toc_all_page);
	String[] TitleList = new String[AddressList.size()];
	for (int I = 0; I < AddressList.size(); I++) {
		TitleList[I] = AddressList.get(I).Title;
	}
	// Use the Builder class for convenient dialog construction
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	LayoutInflater inflater = getActivity().getLayoutInflater();

	// Inflate and set the layout for the dialog
	// Pass null as the parent view because its going in the dialog layout
	GoToView = inflater.inflate(R.layout.goto_page, null);
	Spinner BookList = (Spinner) GoToView.findViewById(R.id.goto_booklist);
	BookList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, TitleList));
	BookList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
			BookListSelectionChanged(pos);
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	});
	builder.setView(GoToView)
			// Add action buttons
			.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(getActivity(), PageViewActivity.class);
					BookInfoClass BookInfo;
					// With one book, the book spinner has been removed from the view, so the first
					// entry is used directly.
					if (AddressList.size() > 1) {
						Spinner BookList = (Spinner) GoToView.findViewById(R.id.goto_booklist);
						BookInfo = AddressList.get(BookList.getSelectedItemPosition());
					} else {
						BookInfo = AddressList.get(0);
					}
					intent.putExtra("BookInfo", BookInfo.InfoStr);
					Spinner PageList = (Spinner) GoToView.findViewById(R.id.goto_pagelist);
						// The page spinner holds Integers, so their text parses back to the page
						// number that is passed as PageNo.
						intent.putExtra("PageNo", Integer.parseInt(PageList.getSelectedItem().toString()));
					startActivity(intent);
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					GotoDialog.this.dismiss();
				}
			});
	// Fills the pages of the only book directly, then drops the book label and spinner so that
	// only the page choice is shown.
	if (AddressList.size() == 1) {
		BookListSelectionChanged(0);
		((LinearLayout) GoToView).removeView(GoToView.findViewById(R.id.textView1));
		((LinearLayout) GoToView).removeView(BookList);

	}
	return builder.create();
}

/**
 * Loads the book's page ids and rebuilds the page spinner; inserting at index 0 reverses their
 * order, so pages 1, 2, 3 are shown as 3, 2, 1.
 */
void BookListSelectionChanged(int pos) {
	BookInfoClass CurBookInfo = AddressList.get(pos);
	CurBookInfo.FillPageIDs();
	ArrayList<Integer> PageList = new ArrayList<Integer>();
	for (PageIDClass pidc : CurBookInfo.PageIDs) {
		PageList.add(0, pidc.PageNo);
	}
	Spinner PageListView = (Spinner) GoToView.findViewById(R.id.goto_pagelist);
	PageListView.setAdapter(new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, PageList));
}

}
