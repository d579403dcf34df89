/*
 * Shows a dialog that saves a bookmark for the page given in its arguments, under a title the user
 * can edit. Save stores it through SetBookList under the "Mark" prefix, keyed by book and page,
 * and Cancel only closes the dialog.
 */
package com.priterex.booklib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class BookmarkDialog extends DialogFragment {

    View BookmarkView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

       LayoutInflater inflater = getActivity().getLayoutInflater();

       Bundle Args = getArguments();
       final BookInfoClass BookInfo = new BookInfoClass(getActivity(), Args.getString("BookInfo"));

       final int PageNo = Args.getInt("PageNo");
       final int PagePos = Args.getInt("PagePos");
       String DefTitle = Args.getString("Title");

       BookmarkView = inflater.inflate(R.layout.bookmark, null);

	   final EditText ET = (EditText)BookmarkView.findViewById(R.id.bookmark_title);

	   if (DefTitle == null || DefTitle.equals("")) {
		   // With no title argument the field gets a fixed label followed by the page number. When
		   // NoBooks is above 1, the book title and " - " come first, so book "Sample" and title
		   // "Ch1" give "Sample - Ch1".
		   ET.setText((BookInfoClass.NoBooks > 1 ? BookInfo.Title + " - " : "") + "صفحه " + PageNo);
       } else {
		   ET.setText((BookInfoClass.NoBooks > 1 ? BookInfo.Title + " - " : "") + DefTitle);
       }

	   builder.setView(BookmarkView)

    	   .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// Because the bookmark is page-keyed, a second bookmark on the same book and
                	// page replaces the first.
                	BookInfoClass.SetBookList(BookmarkDialog.this.getActivity(), BookInfo, PageNo, PagePos, "Mark", ET.getText().toString(), true);
                	dismiss();
                	Toast.makeText(getActivity(), R.string.bookmark_saved, Toast.LENGTH_SHORT).show();
                }
            })

    	   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                   BookmarkDialog.this.dismiss();
                }
            });

       return builder.create();
    }

}
