/*
 * Shows an HTML asset named by the Url intent extra in a WebView, using the optional Title extra
 * as the window title.
 */
package com.priterex.booklib;

import android.os.Bundle;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WebPageViewActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_view);               
        String TheTitle = getIntent().getStringExtra("Title");
        if (TheTitle!=null) setTitle(TheTitle);        
        String Url = getIntent().getStringExtra("Url");
        String PageHtml="";
        // Read Url file
        try {
        	InputStreamReader IS = new InputStreamReader(getAssets().open(Url), "windows-1256");
	        BufferedReader BR = new BufferedReader(IS);	       	        
	        String Line;
	        while ((Line = BR.readLine())!=null){ 
	        	// Lines are joined with spaces, so line breaks in the source become plain
	        	// whitespace in the HTML.
	        	PageHtml += Line + " ";
	        }
	        BR.close();
	        IS.close();	        
	    	PageHtml = Fonts.GetWebPageHead() + PageHtml + Fonts.GetWebPageFoot();     
        } catch (IOException e) {	        		
			e.printStackTrace();
		}	    
    	// If reading failed, PageHtml is still empty and a blank page loads. The base URL makes
    	// relative links and images resolve inside the All asset folder.
    	WebView browser = (WebView) findViewById(R.id.content_webview);
        browser.loadDataWithBaseURL("file:///android_asset/All/", PageHtml, "text/html", "UTF-8", null);    	        
    }
}
