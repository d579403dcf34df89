package com.priterex.booklib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The reader's page view. MyWebFragment sets PageNo to the number of the page it shows.
 */
public class MyWebView extends WebView 
	{
	int PageNo;

	public MyWebView(Context context)
		{
		super(context);
		}

	public MyWebView(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		}

	public MyWebView(Context context, AttributeSet attrs, int defStyle)
		{
		super(context, attrs, defStyle);
		}
	}
