/*
 * Shows a book page by page in a ViewPager. onCreate loads the book named by the BookInfo intent
 * extra into the static BookInfo, fills its page list, and opens the pager at the requested page.
 * Each pager item is a fragment that reads its page through that same static BookInfo, highlights
 * matches of the search Query when one was given, and restores the saved scroll offset of the
 * opening page once. The options menu pages through the book, starts in-page or whole-book
 * searches, opens the index, and bookmarks or shares the page. Back stores the current page and
 * scroll offset.
 */
package com.priterex.booklib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageViewActivity extends MyActivity
	{
	/**
	 * Static so that the static fragment classes and RestorePagePos can reach it; it holds the
	 * book of the most recently created activity.
	 */
	static BookInfoClass BookInfo;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	static int DefScale=2;
	String Query;
	ViewPager pager;
	ArrayList<TocIDClass> TocIDs;
	
	/**
	 * Page and scroll offset from the intent; RestorePagePos clears InputPagePos after using it
	 * once.
	 */
	public int InputPagePos=0,InputPageNo=0;

	@Override
	public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view);

        Intent intent = getIntent();
        InputPageNo = intent.getIntExtra("PageNo",0);
        InputPagePos = intent.getIntExtra("PagePos",0);
        Query = intent.getStringExtra("Query");
        
	    BookInfo=new BookInfoClass(this, intent.getStringExtra("BookInfo"));
	    TocIDs=TocIDClass.FillAllTocIDs(this,BookInfo.TocPos,BookInfo.TocLen);
	    
	    // TocIDs must be filled before this first GetPageTitle call, since the title comes from
	    // the nearest TOC entry.
	    setTitle(GetPageTitle(InputPageNo));
	    
	    // Must run before GetPageIdx and before the adapter is set, because both the index lookup
	    // and getCount read PageIDs.
	    BookInfo.FillPageIDs();
	    int CurPageIdx=BookInfo.GetPageIdx(InputPageNo);
	    
	    pager=(ViewPager)findViewById(R.id.pager);
	    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
	    	{
            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	            {
	            }

            // Called once the scroll state changes.
            @Override
            public void onPageScrollStateChanged(int state) 
	            {
	            }

            @Override
            public void onPageSelected(int pos) 
	            {
	            // Pager positions index BookInfo.PageIDs, so the title follows the page number at
	            // the newly selected position.
	            int CurPageNo = BookInfo.PageIDs.get(pos).PageNo;
	            setTitle(GetPageTitle(CurPageNo));
	            }
	    	});
	    // Keeps one page alive on each side, so neighbouring pages are built before the user
	    // swipes to them.
	    pager.setOffscreenPageLimit(1);
	    pager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
	    pager.setCurrentItem(CurPageIdx);
		}
	
	String GetPageTitle(int PageNo)
		{
		String Out="";
		// Example: page 12 with the flag set to "1" and a single book gives "12 - " followed by
		// the nearest TOC title. With several books, the book title and a slash come before that
		// TOC title.
		if (getResources().getString(R.string.ShowViewPageNumber).equals("1"))
			{
			Out+=PageNo+" - ";
			}
		if (BookInfoClass.NoBooks>1)
			{
			Out+=BookInfo.Title+"/"+TocIDClass.GetNearestTitle(TocIDs,PageNo);
			}
		else
			{
			Out+=TocIDClass.GetNearestTitle(TocIDs,PageNo);
			}
		return Out;
		}
	
	@Override
	public boolean onSearchRequested() 
		{
		return DoSearch(-1); //Search in Whole book
		}
	
	/**
	 * PageNo -1 searches the whole book, and any other value limits the search to that page. The
	 * book's info string and page go to the search as app data, and the last saved query is
	 * offered preselected.
	 */
	boolean DoSearch(int PageNo) 
		{
		Bundle appData = new Bundle();
		ArrayList<String> IA=new ArrayList<String>();
		IA.add(BookInfo.InfoStr);
		appData.putStringArrayList("BookInfoArray", IA);
		appData.putInt("PageNo",PageNo);
		
	    SharedPreferences prefs=getSharedPreferences(getResources().getString(R.string.app_key),MODE_PRIVATE);
	    String LastQuery=prefs.getString("SearchQuery","");

		startSearch(LastQuery, true, appData, false);
		return true;
		}    

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
		{
        getMenuInflater().inflate(R.menu.activity_page_view, menu);
        return super.onCreateOptionsMenu(menu);
		}

	public boolean onPrepareOptionsMenu(Menu menu)
		{
		// A page opened from a search result loses the search and index menu entries.
		if (Query!=null && !Query.equals(""))
			{
			menu.removeItem(R.id.menu_Search_in_page);
			menu.removeItem(R.id.menu_Search_in_book);
			menu.removeItem(R.id.menu_toc_page);
			}
					
		return super.onPrepareOptionsMenu(menu);
		}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    	{
        // The checks below are separate ifs, so every one is tested on each click, and the base
        // handler always runs at the end.
        int CurItem=pager.getCurrentItem();
        int PageNo = BookInfo.PageIDs.get(CurItem).PageNo;
        
		// The prev and first items move toward higher pager indices, and next and last move toward
		// index 0.
		if (item.getItemId()==R.id.menu_prev_page)
			{
			if (CurItem<pager.getAdapter().getCount()-1)
				pager.setCurrentItem(CurItem+1,true);
			}

		if (item.getItemId()==R.id.menu_next_page)
			{
			if (CurItem>0)
				pager.setCurrentItem(CurItem-1,true);
			}

		if (item.getItemId()==R.id.menu_first_page)
			{
			pager.setCurrentItem(pager.getAdapter().getCount()-1,true);
			}
				
		if (item.getItemId()==R.id.menu_last_page)
			{
			pager.setCurrentItem(0,true);
			}
		
		if (item.getItemId()==R.id.menu_Search_in_page)
			{
			DoSearch(PageNo);
			}
		
		if (item.getItemId()==R.id.menu_Search_in_book)
			{
			DoSearch(-1);
			}
		
		if (item.getItemId()==R.id.menu_toc_page)
			{
			// The activity is finished before the index activity starts, so Back from the index
			// does not return to this page.
			finish();
	    	Intent intent = new Intent(this, BookIndexActivity.class);
	    	intent.putExtra("BookInfo", BookInfo.InfoStr);
	    	startActivity(intent);
			}
		
		if (item.getItemId()==R.id.menu_bookmark)
			{
			DialogFragment BookmarkFragment = new BookmarkDialog();
			Bundle args=new Bundle();
			args.putString("BookInfo", BookInfo.InfoStr);
			args.putInt("PageNo",PageNo);
			// The scroll offset comes from the fragment the adapter most recently made primary.
			args.putInt("PagePos",GetCurPagePos());
			args.putString("Title",TocIDClass.ClearTocItem(getTitle().toString()));
			BookmarkFragment.setArguments(args);
			BookmarkFragment.show(getSupportFragmentManager(),getResources().getString(R.string.setbookmark));
			}

		if (item.getItemId()==R.id.menu_share)
			{
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareSubject = TocIDClass.ClearTocItem(getTitle().toString());
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,GetCurPageText().toString());
			startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.sharetext)));			
			}
		
		
        return super.onOptionsItemSelected(item);
    	}

    /**
     * Rereads the current page's HTML and strips the markup with Html.fromHtml. If reading fails,
     * the shared text is "Error".
     */
    CharSequence GetCurPageText()
    	{
		String s;
		try
			{
			s=Html.fromHtml(BookInfo.GetPageStr(BookInfo.PageIDs.get(pager.getCurrentItem()).PageNo)).toString();
			}
		catch (IOException e)
			{
			e.printStackTrace();
			s="Error";
			}
    	return s;
    	}

    /**
     * Needs setPrimaryItem to have recorded a fragment whose view already exists; returns the
     * vertical scroll of that page's ScrollView.
     */
    int GetCurPagePos()
        {
    	Fragment CurFr=((MyPageAdapter)pager.getAdapter()).getCurrentFragment();
    	View v=CurFr.getView();
    	ScrollView PageScrollView=(ScrollView) v.findViewById(R.id.PageScrollView);
    	return PageScrollView.getScrollY();
        }

	public void onBackPressed()
		{
		// Saves the current page number and scroll offset under the "Last" label before the
		// activity closes.
		BookInfoClass.SetBookList(this,BookInfo,BookInfo.PageIDs.get(pager.getCurrentItem()).PageNo,GetCurPagePos(),"Last","",false);
	    super.onBackPressed();
		}

	/**
	 * Fragments are built on demand from their index alone and may be destroyed and restored by
	 * the state adapter, so each one reloads its page through the static BookInfo.
	 */
	private class MyPageAdapter extends FragmentStatePagerAdapter
		{
		private Fragment mCurrentFragment;
	
		public Fragment getCurrentFragment()
			{
			return mCurrentFragment;
			}
	
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object)
			{
			// Tracks the page now on screen, so GetCurPagePos, bookmarks and Back read the correct
			// fragment.
			if (getCurrentFragment() != object)
				{
				mCurrentFragment = ((Fragment) object);
				}
			super.setPrimaryItem(container, position, object);
			}

		public MyPageAdapter(FragmentManager fm)
			{
			super(fm);
			}

		@Override
		public int getCount()
			{
			return BookInfo.PageIDs.size();
			}

		@Override
		public Fragment getItem(int i)
			{
			Fragment fragment=new MyWebFragment();
			Bundle args=new Bundle();
			args.putInt("CurPageIdx",i);
			fragment.setArguments(args);
			return fragment;
			}
		}
	
	/**
	 * Applies the saved offset only to the page the activity was opened at, and only while
	 * InputPagePos is nonzero. The scroll is posted to the view's queue so it runs after the
	 * content set in onCreateView. Resetting the offset to 0 stops later rebuilds of that page
	 * from jumping back.
	 */
	static void RestorePagePos(final ScrollView PageScrollView, final PageViewActivity PageContext, int CurIdx)
		{
		if (BookInfo.PageIDs.get(CurIdx).PageNo==PageContext.InputPageNo && PageContext.InputPagePos!=0)
			{
			PageScrollView.post(new Runnable()
				{
				@Override
				public void run()
					{
					PageScrollView.scrollTo(0,PageContext.InputPagePos);
					PageContext.InputPagePos=0;
					}
				});
			}
		}

	/**
	 * Text-view variant: wraps the page in a right-to-left HTML body and renders it into
	 * MyTextView through Html.fromHtml.
	 */
	public static class MyFragment extends Fragment 
		{
		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
            {
            ViewGroup v=(ViewGroup) inflater.inflate(R.layout.page_fragment, container, false);
            ScrollView PageScrollView=(ScrollView) v.findViewById(R.id.PageScrollView);
            MyTextView browser=(MyTextView) PageScrollView.findViewById(R.id.mywebview);
            int CurIdx=getArguments().getInt("CurPageIdx");

            try 
	            {
            	String PageHtml="<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head>"
				+ "<body dir=rtl style=\"text-align:right\"><div class=\"content\">";
            	
            	PageHtml+=BookInfo.GetPageStr(BookInfo.PageIDs.get(CurIdx).PageNo);
	            final PageViewActivity PageContext=(PageViewActivity) container.getContext();
            	
				if (PageContext.Query!=null && !PageContext.Query.equals(""))
					{
					Pattern QueryPattern=Pattern.compile(SearchClass.GetQueryPattern(PageContext.Query));
					Matcher M=QueryPattern.matcher(PageHtml);
					// M keeps scanning the original string while PageHtml is rebuilt. Each match
					// wraps every occurrence of its text, group(1). The lookahead
					// skips text already followed by </font>, so repeated matches do not wrap it
					// twice.
					while (M.find())
						{
						PageHtml=PageHtml.replaceAll(Pattern.quote(M.group(1))+"(?!</font>)","<font color=red>$0</font>");
						}
					}
				
				browser.setText(Html.fromHtml(PageHtml+"</div></body></html>"));
			    PageScrollView.computeScroll();
				
			    RestorePagePos(PageScrollView, PageContext, CurIdx);
	            } 
            catch (IOException e) 
	            {
				e.printStackTrace();
				}				

            return v;
            }
		}
	
	/**
	 * Web-view variant, the one the adapter creates: the page HTML is framed by the head and foot
	 * from Fonts and loaded into MyWebView with zoom enabled.
	 */
	public static class MyWebFragment extends Fragment 
		{
		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
            {
            ViewGroup v=(ViewGroup) inflater.inflate(R.layout.page_fragment, container, false);
            ScrollView PageScrollView=(ScrollView) v.findViewById(R.id.PageScrollView);
            MyWebView browser=(MyWebView) PageScrollView.findViewById(R.id.mywebview);
            int CurIdx=getArguments().getInt("CurPageIdx");
            // Gives the web view the page number of its pager position.
            browser.PageNo=BookInfo.PageIDs.get(CurIdx).PageNo;
            browser.getSettings().setSupportZoom(true);
            
			try 
	            {
            	String PageHtml=Fonts.GetWebPageHead();
            	PageHtml+=BookInfo.GetPageStr(BookInfo.PageIDs.get(CurIdx).PageNo);
				final PageViewActivity PageContext=(PageViewActivity) container.getContext();
            	
				if (PageContext.Query!=null && !PageContext.Query.equals(""))
					{
					Pattern QueryPattern=Pattern.compile(SearchClass.GetQueryPattern(PageContext.Query));
					Matcher M=QueryPattern.matcher(PageHtml);
					// Example: if group(1) is "sun", each "sun" not already followed by </font>
					// becomes <font color=red>sun</font>, with $0 reinserting the matched text.
					while (M.find())
						{
						PageHtml=PageHtml.replaceAll(Pattern.quote(M.group(1))+"(?!</font>)","<font color=red>$0</font>");
						}
					}					
				
				PageHtml+=Fonts.GetWebPageFoot();
	            // Relative references in the page, such as a stylesheet, resolve against the All
	            // folder of the app's assets.
	            browser.loadDataWithBaseURL("file:///android_asset/All/",PageHtml, "text/html","UTF-8",null);
				RestorePagePos(PageScrollView, PageContext, CurIdx);
            	}
		     catch (IOException e) 
		      	{
		    	e.printStackTrace();
		    	}
			
	        return v;            
	        }
		}
	}
