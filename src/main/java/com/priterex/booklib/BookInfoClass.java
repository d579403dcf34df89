/*
 * Parses a book record of nine '#'-separated fields and reads the book's pages from bundled
 * assets. It also stores and lists last-read positions and bookmarks in the app's
 * SharedPreferences. FillPageIDs must run before GetPageStr: it loads this book's slice of
 * All/page.idx, and GetPageStr finds a page there and reads its text from All/page<BookID>.txt.
 * GetBookList picks a list's source, which is either a record file or stored entries under the
 * "Last" or "Mark" prefix.
 */
package com.priterex.booklib;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookInfoClass {
	Activity context;
	public String InfoStr = "", MarkTitle = "", Title = "";
	public int BookID, PagePos, IdxPos, IdxLen, TocPos, TocLen;
	int BookPageNo = 0, BookScrollPos = 0;
	ArrayList<PageIDClass> PageIDs = new ArrayList<PageIDClass>();
	static int NoBooks = 0;

	public BookInfoClass(Activity context, String Rec) {

		// A null record leaves every field at its default, context included.
		if (Rec != null) {
			this.context = context;
			this.InfoStr = Rec;

			// Title#BookID#...#...#PagePos#IDX#IL#TOC#TL
			Pattern P = Pattern.compile("(.+?)#(\\d+)#(\\d+)#(\\d+)#(\\d+)#(\\d+)#(\\d+)#(\\d+)#(\\d+)");
			Matcher M = P.matcher(InfoStr);
			// For example, "Sample#3#0#0#10#200#50#0#120" gives Title "Sample", BookID 3, PagePos
			// 10, IdxPos 200, IdxLen 50, TocPos 0 and TocLen 120; the third and fourth numbers are
			// not kept. A non-matching record keeps the defaults.
			if (M.matches()) {
				this.Title = M.group(1);
				this.BookID = Integer.parseInt(M.group(2));
				this.PagePos = Integer.parseInt(M.group(5));
				this.IdxPos = Integer.parseInt(M.group(6));
				this.IdxLen = Integer.parseInt(M.group(7));
				this.TocPos = Integer.parseInt(M.group(8));
				this.TocLen = Integer.parseInt(M.group(9));
			}
		}

	}

	void FillPageIDs() {
		try {

			InputStreamReader IS = new InputStreamReader(context.getAssets().open("All/page.idx"), "windows-1256");
			// IdxPos and IdxLen count decoded characters, so this book's slice of the shared index
			// starts IdxPos characters in.
			IS.skip(IdxPos);
			BufferedReader TheReader = new BufferedReader(IS);

			String Line;
			int TotalIdxLen = 0;

			PageIDs.clear();
			while ((Line = TheReader.readLine()) != null && TotalIdxLen < IdxLen) {
				PageIDClass PageID = new PageIDClass(BookID, Line);
				if (PageID.PageLen > 0)  {  // Skip empty records
					// Inserting at the front leaves PageIDs in reverse file order.
					PageIDs.add(0, PageID);
				}
				// Each line counts two extra characters for a CR LF break, so with IdxLen 30 and
				// 13-character lines the loop keeps two records (15 + 15).
				TotalIdxLen += Line.length() + 2;  // + NewLine Size
			}

			IS.close();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is a linear search, and a page number not in the list gives index 0, the first entry,
	 * rather than an error.
	 */
	int GetPageIdx(int PageNo) {
		for (int i = 0; i < PageIDs.size(); i++) {
			if (PageIDs.get(i).PageNo == PageNo) {
				return i;
			}
		}

		return 0;
	}

	String GetPageStr(int PageNo) throws IOException {

		// PageIDs must already be filled; on an empty list this get throws.
		PageIDClass PageID = PageIDs.get(GetPageIdx(PageNo));
		char[] Buff = new char[PageID.PageLen];

		// BookID 3, for example, reads All/page3.txt, with PagePos and PageLen counted in decoded
		// characters.
		InputStreamReader IS = new InputStreamReader(context.getAssets().open("All/page" + BookID + ".txt"), "windows-1256");
		IS.skip(PageID.PagePos);
		// One read may return fewer characters than asked, so reading goes on until the page is full.
		int Len = 0, n;
		while (Len < PageID.PageLen && (n = IS.read(Buff, Len, PageID.PageLen - Len)) != -1)
			Len += n;
		IS.close();

		// If the file ends early, the unread tail of Buff stays as '\0' characters in the result.
		return new String(Buff);
	}

    public static void RemoveBookList(Activity context, int BookID, int PageNo, String Prefix, boolean PageKey) {
		SharedPreferences preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_key), android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

    	// Page-keyed entries use BookID@PageNo, so a book can hold one per page. Other entries use
    	// BookID alone and keep the page in a separate PageNo key, so there is one per book.
    	String Key = "" + BookID;
    	if (PageKey) {
    		Key += "@" + PageNo;
    	} else {
			editor.remove(Prefix + "PageNo#" + Key);
    	}

		editor.remove(Prefix + "BookInfo#" + Key);
		editor.remove(Prefix + "Title#" + Key);
		editor.remove(Prefix + "PagePos#" + Key);
		editor.commit();
    }

    public static void SetBookList(Activity context, BookInfoClass BookInfo, int PageNo, int PagePos, String Prefix, String Title, boolean PageKey) {
		SharedPreferences preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_key), android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

    	// Prefix "Mark", BookID 3 and page-keyed PageNo 12 give MarkBookInfo#3@12, MarkTitle#3@12
    	// and MarkPagePos#3@12.
    	String Key = "" + BookInfo.BookID;
    	if (PageKey) {
    		Key += "@" + PageNo;
    	} else {
			editor.putInt(Prefix + "PageNo#" + Key, PageNo);
    	}

    	editor.putString(Prefix + "BookInfo#" + Key, BookInfo.InfoStr);
    	// An empty title writes nothing, so a title already stored under this key is kept.
    	if (!Title.equals("")) {
    		editor.putString(Prefix + "Title#" + Key, Title);
    	}
		editor.putInt(Prefix + "PagePos#" + Key, PagePos);
		editor.commit();
    }

    static ArrayList<BookInfoClass> GetList(Activity context, String Prefix, boolean PageKey) {
    	ArrayList <BookInfoClass> AddressList = new ArrayList<BookInfoClass>();
		SharedPreferences preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_key), android.content.Context.MODE_PRIVATE);

		Map<String,?> keys = preferences.getAll();
		for (Map.Entry<String,?> entry : keys.entrySet()) {
			String Key = entry.getKey();
			String BookPageID;

			// Only BookInfo keys start an entry; the matching PageNo, PagePos and Title keys are
			// read by the same suffix, such as "3@12".
			if (Key.indexOf(Prefix + "BookInfo#") == 0) {
		    	BookInfoClass BookInfo = new BookInfoClass(context, entry.getValue().toString());
				BookPageID = Key.substring((Prefix + "BookInfo#").length());

				if (PageKey) {
					BookInfo.BookPageNo = Integer.parseInt(BookPageID.substring(BookPageID.indexOf('@') + 1));
				} else {
					BookInfo.BookPageNo = preferences.getInt(Prefix + "PageNo#" + BookPageID, 0);
				}
				BookInfo.BookScrollPos = preferences.getInt(Prefix + "PagePos#" + BookPageID, 0);
				BookInfo.MarkTitle = preferences.getString(Prefix + "Title#" + BookPageID, "");

				// Front insertion reverses the map's iteration order, and nothing else sorts the
				// list.
				AddressList.add(0, BookInfo);
			}
		}

		return AddressList;
    }

    static void UpdateBookInfo(SharedPreferences preferences, BookInfoClass BookInfo, String Prefix) {
		BookInfo.BookPageNo = preferences.getInt(Prefix + "PageNo#" + BookInfo.BookID, 0);
		BookInfo.BookScrollPos = preferences.getInt(Prefix + "PagePos#" + BookInfo.BookID, 0);
    }

    public static ArrayList<BookInfoClass> GetBookList(Activity context, int ListTypeID) {

		try {
			InputStreamReader IS = null;

			// ListTypeID is a string resource ID that selects the source: last-read entries are
			// one per book and bookmarks are one per page.
			if (ListTypeID == R.string.toc_seir) {
				IS = new InputStreamReader(context.getAssets().open("All/seir.txt"), "windows-1256");
			} else if (ListTypeID == R.string.toc_all_page) {
				IS = new InputStreamReader(context.getAssets().open("All/index.txt"), "windows-1256");
			} else if (ListTypeID == R.string.lastread) {
				return GetList(context, "Last", false);
			} else if (ListTypeID == R.string.toc_bookmark) {
				return GetList(context, "Mark", true);
			}

			BufferedReader TheReader = new BufferedReader(IS);
			ArrayList <BookInfoClass> list = new ArrayList<BookInfoClass>();

			String Line;
			while ((Line = TheReader.readLine()) != null) {
		    	BookInfoClass BookInfo = new BookInfoClass(context, Line);
				list.add(BookInfo);
			}

           	TheReader.close();
           	IS.close();


           	return list;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		// Reached only after a caught read error, so callers get null rather than an empty list.
		return null;

	}

}
