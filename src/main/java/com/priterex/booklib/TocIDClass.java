/*
 * Parses a book's table of contents and builds a display path for a page. Each line has the form
 * title#page, and its leading tabs give its depth. FillTocIDs reads one book's slice of
 * All/toc.txt into records. GetNearestTitle walks such a list, tidying titles with ClearTocItem
 * and treating entries with PageNo -1 as folders.
 */
package com.priterex.booklib;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class TocIDClass{
	/// Definitions
	final static int MaxLevels=12;	
	int PageNo;
	String Title;
	int LineNo;
	int LevelNo;
	
	/// Constructor
	public TocIDClass(String Rec){
		// A missing '#', a page number that does not parse, or a blank title each leave PageNo at
		// -1, which marks the entry as a folder; the title keeps its leading tabs.
		int Idx = Rec.indexOf('#');
		if (Idx!=-1){
			try{
				// Title#PageNo
				PageNo = Integer.parseInt(Rec.substring(Idx+1));			
			}catch(Exception e){
				PageNo=-1;
			}
			Title = Rec.substring(0,Idx).replace('\u200F', ' ');
			if (Title.trim().isEmpty()) PageNo=-1;
		}else{
			PageNo=-1;
			Title="";
		}
	}
	
	/// Functions	
	static int GetLevelNo(String Line){
		int i;
		// Counts leading tabs only, so "\t\tName#9" gives 2.
		for (i = 0; ((i < Line.length()) && (Line.charAt(i)=='\t')); i++);
		return(i);
	}

	static ArrayList<TocIDClass> FillAllTocIDs(Activity context, int BookTocPos, int BookTocLen){
		return(FillTocIDs(context, BookTocPos, BookTocLen, -1, -1));
	}	
	
	static ArrayList<TocIDClass> FillTocIDs(Activity context, int BookTocPos, int BookTocLen, int TocLineNo, int TocLevelNo){
		ArrayList<TocIDClass> TocIDs = new ArrayList<TocIDClass>();	
		try {		            
			InputStreamReader IS = new InputStreamReader(context.getAssets().open("All/toc.txt"), "windows-1256");
			IS.skip(BookTocPos);
			BufferedReader TheReader = new BufferedReader(IS);
			String Line;
			int TocLen=0;		    		        
			int LineNo=0;
			int CurLevel;
			TocIDClass TocID;
			// TocLen counts two characters per line break, so reading stops once about BookTocLen
			// characters past BookTocPos have been consumed.
			while (((Line = TheReader.readLine())!=null) && (TocLen<BookTocLen)){
				LineNo++;
				TocLen += (Line.length()+2);
				// With TocLineNo -1, every line in range is scanned. Otherwise only the lines
				// after it are scanned, and the first line shallower than TocLevelNo ends the run,
				// so the result is that entry's children at that level.
				if ((TocLineNo==-1) || (LineNo > TocLineNo)){
					CurLevel = GetLevelNo(Line);
					if (TocLevelNo==-1){
						TocID = new TocIDClass(Line);
						TocID.LineNo = LineNo;
						TocID.LevelNo = CurLevel;
						TocIDs.add(TocID);
					}else{
						if ((TocLineNo!=-1) && (CurLevel < TocLevelNo)) break;
						if (CurLevel == TocLevelNo){
							TocID = new TocIDClass(Line);
							TocID.LineNo = LineNo;
							TocID.LevelNo = CurLevel;
							TocIDs.add(TocID);		            	
						}
					}
				}
			}
			TheReader.close(); IS.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(TocIDs);
	}
	
	static String ClearTocItem(String Title){		
		String Res = Title;		
		int Idx;
		Idx = Res.indexOf('-');
		if (Idx!=-1) Res=Res.substring(Idx+1);
		Idx = Res.indexOf('\u2013');
		if (Idx!=-1) Res=Res.substring(Idx+1);
		Res=Res.replace('*',' ');		
		int PIdx = Res.indexOf('(');	   		
		Idx = Res.indexOf(')');	   		
		// Cuts before a ')' only when no '(' comes before it, so "1) Intro" becomes "Intro" while
		// "Intro (a)" is kept.
		if ((Idx!=-1) && (PIdx==-1) || ((Idx!=-1) && (PIdx!=-1) && (Idx<PIdx))){		
			Res = Res.substring(Idx+1);		
		}
		return(Res.trim());
	}
	
	static String GetNearestTitle(ArrayList<TocIDClass> TocIDs, int PageNo) {
		String RootsStr="";
		String PrevTitle="";
		int LevelNo;
		boolean IsFolder;
		String[] RootStr = new String[TocIDClass.MaxLevels];
		for(TocIDClass TocID: TocIDs){					
			LevelNo = TocIDClass.GetLevelNo(TocID.Title);
			IsFolder = (TocID.PageNo == -1);
			if (TocID.PageNo>PageNo) return(RootsStr+PrevTitle);					
			if (IsFolder) 
				RootStr[LevelNo] = ClearTocItem(TocID.Title);				
			else{
				// For example, "Part#" at level 0 followed by "\tChap#5", asked for page 7, yields
				// "Part/Chap".
				PrevTitle = ClearTocItem(TocID.Title);
				RootsStr="";
				for (int i=0; i<LevelNo; i++)
					RootsStr += RootStr[i] + "/";   
			}
		}
		return(RootsStr+PrevTitle);
	}

}
