/*
 * Searches the text of chosen books on a background thread and streams matching sentence fragments
 * to SearchActivity. The constructor loads each book's page ids and the progress total;
 * doInBackground calls StartSearch, which walks each book's entries in All/page.idx, reads each
 * page from the book file, splits it into fragments and tests each against the pattern from
 * GetQueryPattern. Changes to context.ResList, its adapter and the label are posted to the UI
 * thread.
 */
package com.priterex.booklib;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchClass extends AsyncTask<String, Integer, Long> {
	SearchActivity context;
	ProgressBar mProgress;
	String Query;
	TextView MessLabel;
	ArrayList<BookInfoClass> BookInfoList = new ArrayList<BookInfoClass>();
	/**
	 * Sum of every book's page count, or 1 when PageNo limits the search; used as the progress bar
	 * maximum.
	 */
	int TotalPages = 0;
	/**
	 * -1 means search every page; any other value limits the search to pages with this number in
	 * each book.
	 */
	int PageNo = -1;
	
	public SearchClass(Context TheContext, ArrayList<String> BookRecArray, int PageNo){
		context = (SearchActivity)TheContext;
		mProgress = (ProgressBar)context.findViewById(R.id.progressBar);
		MessLabel = (TextView)context.findViewById(R.id.labelTextView);
		this.PageNo = PageNo;
		
		Init(BookRecArray);
	}
	
	void Init(ArrayList<String> BookRecArray){
		BookInfoList.clear();
		for(String Line : BookRecArray){
			BookInfoClass BIC = new BookInfoClass(context, Line);
			// Page ids must be filled before their count is added to TotalPages.
			BIC.FillPageIDs();
			BookInfoList.add(BIC);
			TotalPages += BIC.PageIDs.size();
		}
		if (PageNo != -1)
			TotalPages = 1;
	}
		
	void StartSearch(String Query){
		try{
		this.Query = Query;
		mProgress.setProgress(0);
		mProgress.setMax(TotalPages);

		ClearList();
		// Group 1 of this pattern is the whole match, which the highlighting below reuses.
		Pattern QueryPattern = Pattern.compile(GetQueryPattern(Query));
		
		for(int i = 0 ; i < BookInfoList.size(); i++){
			SetLabel(BookInfoList.get(i).Title);

			// The index is decoded as windows-1256; skip counts decoded characters, so IdxPos is a
			// character offset into page.idx.
			InputStreamReader IS = new InputStreamReader(context.getAssets().open("All/page.idx"), "windows-1256");
			IS.skip(BookInfoList.get(i).IdxPos);
			BufferedReader TheReader = new BufferedReader(IS);
			String Line;
			int TotalIdxLen = 0;
			InputStreamReader ISB = new InputStreamReader(context.getAssets().open("All/page" + BookInfoList.get(i).BookID + ".txt"), "windows-1256");
			
			// Stops at end of file or once the index text consumed reaches the book's IdxLen; a
			// line read when the limit is already reached is dropped.
			while(((Line = TheReader.readLine()) != null) && (TotalIdxLen < BookInfoList.get(i).IdxLen)){
				int PageNo = Integer.parseInt(Line.substring(0, Line.indexOf('^')));
				// Each index line gives the page number before '^' and the page length after '#',
				// and counts as its length plus two terminator characters. Example: a 10-character
				// line ending in #350 adds 12 and reads 350 characters.
				TotalIdxLen += Line.length() + 2;
				String PageLen = Line.substring(Line.indexOf('#') + 1);
				char[] Buff = new char[Integer.parseInt(PageLen)];
				// Pages are read one after another from the book file. Each page's text must be
				// read even when the page filter then skips it, or later pages go out of step.
				// One read may return fewer characters than asked, so reading goes on until the page is full.
				int Len = 0, n;
				while (Len < Buff.length && (n = ISB.read(Buff, Len, Buff.length - Len)) != -1)
					Len += n;
				
				// this.PageNo is the field filter; the bare PageNo is the page just read.
				if (this.PageNo != -1)
					if (this.PageNo != PageNo)
						continue;
					
				String PageStr = new String(Buff);
				publishProgress(PageNo);
				// Fragments are cut at line breaks, tags, the Arabic question mark, '!', ':' and a
				// dot after whitespace, so tag text never reaches a result.
				String[] Lines = PageStr.split("(\r\n|<.+?>|\n|\\؟|!|:|\\s\\.)");
				for(int j = 0; j < Lines.length; j++){
					Matcher M = QueryPattern.matcher(Lines[j]);
					SearchResultClass TheRes = null;
					// One result is made per fragment, however many matches it holds.
					while (M.find()){
						if (TheRes == null) {
		        			  TheRes = new SearchResultClass();
		        			  TheRes.ResLine = Lines[j];
		        		}
						// Wraps every match in red, once, and turns U+200F marks into spaces.
						TheRes.ResLine = TheRes.ResLine.replaceAll(Pattern.quote(M.group(1)) + "(?!</font>)", "<font color=red>$0</font>").replace('\u200F', ' ');
					}
			         if (TheRes != null){
			        	  TheRes.PageNo = PageNo;
	   		        	  TheRes.BookInfo = BookInfoList.get(i);
	   		        	  AddToResList(TheRes);
			         }
				}
				// Cancellation is checked after each page and again after each book, so a stop
				// takes effect between pages.
				if (isCancelled()) break;
			}
			ISB.close();
			IS.close();
			if (isCancelled()) break;
		}
		}catch(Exception e){e.printStackTrace();}
		
		// Runs after the search ends, is cancelled or fails with any exception, which the catch
		// above only prints.
		context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
		   	 	((MyButton)context.findViewById(R.id.StopBtn)).setText(R.string.start);
	        }
		});
	}
	
	static String GetQueryPattern(String Word) {
		String ErPattern = "[\\u064b-\\u065e]*";
        String QueryPattern = "";
        // Example: the query a.b becomes a, then an escaped dot, then b, each followed by the
        // class of the range U+064B to U+065E, so any number of those characters may follow each
        // query character.
        for (int i = 0; i < Word.length(); i++)
        {
            // Characters other than letters and digits are escaped, so the query matches as text.
            QueryPattern += (Character.isLetterOrDigit(Word.charAt(i)) ? "" : "\\") + Word.charAt(i) + ErPattern;
        }
        QueryPattern = GetNoSimilarPattern(QueryPattern);
        return "(" + QueryPattern + ")";
	}
	
	String GetNoErab(String Str){
		return Str.replaceAll("[\\u064b-\\u065e]+", "");
	}

	String GetNoSimilar(String Str){
		// Maps each listed letter to one letter of its group, the plain-text counterpart of
		// GetNoSimilarPattern.
		return Str.replace('\u0622', '\u0627').replace('\u0625', '\u0627').replace('\u0623', '\u0627').
				   replace('\u0626', '\u064a').replace('\u06cc', '\u064a').replace('\u0649', '\u064a').
				   replace('\u0624', '\u0648').replace('\u0629', '\u0647').replace('\u06a9', '\u0643');
	}

	
	static String GetNoSimilarPattern(String Str){
		String AlefPattern = "[\u0625\u0622\u0627\u0623]";
		
		 // Widens each listed letter into a bracket class of its group, so a query letter matches
		 // any letter of that group in the text.
		 return Str.replaceAll("\u0622", AlefPattern).replaceAll("\u0625", AlefPattern).replaceAll("\u0623", AlefPattern).replaceAll("\u0627", AlefPattern).
				replaceAll("\u0626", "[\u064a\u0649\u06cc\u0626]").replaceAll("\u06cc", "[\u064a\u0649\u06cc\u0626]").replaceAll("\u0649", "[\u064a\u0649\u06cc\u0626]").replaceAll("\u064a", "[\u064a\u0649\u06cc\u0626]").
				replaceAll("\u0624", "[\u0648\u0624]").replaceAll("\u0648", "[\u0648\u0624]").
				replaceAll("\u0629", "[\u0647\u0629]").replaceAll("\u0647", "[\u0647\u0629]").
				replaceAll("\u06a9", "[\u0643\u06a9]").replaceAll("\u0643", "[\u0643\u06a9]");
	}

	String ClearAlamats(String Str){
		// (?U) makes \W, \d and \s Unicode-aware; non-word characters, digits, whitespace,
		// underscore and U+0640 become spaces, and runs of spaces collapse to one.
		return Str.replaceAll("(?U)[\\W\\d\\s_\u0640]", " ").replaceAll("\\s+", " ");
	}

	String ClearFormats(String Str){
		// Each tag becomes a space, and runs of spaces collapse to one.
		return Str.replaceAll("<[^>]*>", " ").replaceAll(" +", " ");
	}
	
	class SearchResultClass{
		/**
		 * Fragment text with its highlight markup; PageNo and BookInfo tell where it was found.
		 */
		String ResLine;
		int PageNo;
		int Pos, Len; 
		BookInfoClass BookInfo;
	}
	
	void AddToResList(final SearchResultClass TheRes){
		context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
		    // Results are added on the UI thread only, and the adapter is told at once.
		    context.ResList.add(TheRes);
	   		context.ListAdapter.notifyDataSetChanged();
	        }
		});
	}

	void SetLabel(final String Label){
		context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
				MessLabel.setText(Label);
	        }
		});
	}

	void ClearList(){
		context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	    		context.ResList.clear();
	       		context.ListAdapter.notifyDataSetChanged();
	        }
		});
	}

	@Override
	protected Long doInBackground(String... arg0) {
		//Arg0 is search string
		if (arg0.length > 0)
			StartSearch(arg0[0]);
		return null;
	}
	
    protected void onProgressUpdate(Integer... progress) {
    		// Each update moves the bar one step whatever page number it carries, one step per
    		// searched page of TotalPages.
    		mProgress.incrementProgressBy(1);
    		
    		CharSequence Text = MessLabel.getText();
    		String PageStr = "(";
    		// Replaces an earlier bracketed page suffix rather than appending another. Example:
    		// Title(7) becomes Title(8).
    		int Idx = Text.toString().indexOf(PageStr);
    		if (Idx == -1)
    			MessLabel.setText(Text + PageStr + progress[0] + ")");
    		else
    			MessLabel.setText(Text.toString().substring(0, Idx) + PageStr + progress[0] + ")");
    }
	
    @Override
    protected void onPostExecute(Long result) {
    	// AsyncTask calls onCancelled instead of this after cancellation, so the result count
    	// appears only when the search ran to the end.
    	SetLabel(context.getResources().getString(R.string.no_res) + " " + context.ResList.size() );
    }

}
