/*
 * Renders an HTML asset named by the Url intent extra into a TextView through Html.fromHtml,
 * loading each img source from the assets through an ImageGetter.
 */
package com.priterex.booklib;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class WebTextViewActivity extends MyActivity {
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.webtext_view);                       
        String TheTitle = getIntent().getStringExtra("Title");
        if (TheTitle!=null) setTitle(TheTitle);
        String Url = getIntent().getStringExtra("Url");        
        try {
	        InputStream input = getAssets().open(Url);	        
	        // The buffer is sized from available() and filled by a single read call before
	        // decoding.
	        int size = input.available();
	        byte[] buffer = new byte[size];
	        input.read(buffer);
	        input.close();	        
	        // Decoded as windows-1256, like the pages read elsewhere.
	        String PageHtml = new String(buffer, "windows-1256");	       
	        TextView tv = (TextView) findViewById(R.id.MyTextView1);
	        tv.setText(Html.fromHtml(PageHtml, new Html.ImageGetter() {	        	
	        	@Override
	        	public Drawable getDrawable(String Src) {	        	
					Drawable drawable = null;
			        try { 
			            // get input stream
			            InputStream ims = getAssets().open(Src);
			            // load image as Drawable
			            drawable = Drawable.createFromStream(ims, "img");
			            ims.close();
			            // show image at twice its intrinsic size
			            drawable.setBounds(0, 0, 2*drawable.getIntrinsicWidth(), 2*drawable.getIntrinsicHeight());	            
			        }catch(IOException ex) {
			            ex.printStackTrace();
			        }			        
					return drawable; }
        }, null));			 
    } catch (IOException e) {			
		e.printStackTrace();
	}          
    }
}
