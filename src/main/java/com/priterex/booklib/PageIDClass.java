/*
 * Parses a record such as "12^340#56" into PageNo 12, PagePos 340 and PageLen 56, tagged with
 * BookID. A record that does not fully match leaves all four fields 0.
 */
package com.priterex.booklib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PageIDClass
	{
	int PageNo,PagePos,PageLen,BookID;
	
	public PageIDClass(int BookID, String Rec)
		{
		Pattern P=Pattern.compile("(\\d+)\\^(\\d+)#(\\d+)");
		Matcher M=P.matcher(Rec);
		if (M.matches())
	        {
			PageNo=Integer.parseInt(M.group(1));
			PagePos=Integer.parseInt(M.group(2));
			PageLen=Integer.parseInt(M.group(3));
			this.BookID=BookID;
			}
		}
	}
