/*
 * Shows the about page as a list built from the AboutPageItems array through MenuItems. Each row
 * takes its label from TextItems and its icon and action from the MainItems entry at the same
 * position. Tapping a row whose action is HTML opens WebPageViewActivity on a bundled page, and
 * other actions do nothing here.
 */
package com.priterex.booklib;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AboutActivity extends MyActivity {

	ArrayList <BookInfoClass> LastReadList = new ArrayList <BookInfoClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

        setTitle(getResources().getString(R.string.about_title));

        final MenuItems MyMenuItems = new MenuItems();
        MyMenuItems.FillItemInfo(this, R.array.AboutPageItems);

        ListView LV = (ListView)findViewById(android.R.id.list);
        // The base ArrayAdapter fills in the label text, and getView only adds the icon, so
        // TextItems and MainItems must keep the same length and order.
        LV.setAdapter(new ArrayAdapter<String>(this, R.layout.list_view_item, R.id.item_title, MyMenuItems.TextItems) {

        	@Override
            public View getView(int position, View convertView, ViewGroup parent) {
        		int DrawResID = MyMenuItems.MainItems.get(position).IconResID;
        		Drawable DR = getResources().getDrawable(DrawResID);
        		// setCompoundDrawables draws with the drawable's own bounds, so a 128 by 128 box
        		// is set first; with unset bounds the icon has no size.
        		DR.setBounds(0, 0, 128, 128);

                View v = super.getView(position, convertView, parent);

                TextView Title = (TextView)v.findViewById(R.id.item_title);
                Title.setCompoundDrawables(null, null, DR, null);
                return v;
            }
        });


        LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
            	MenuItemInfo CurMenuItemInfo = MyMenuItems.MainItems.get(position);
            	MenuAction TheAction = CurMenuItemInfo.Action;

            	if (TheAction == MenuAction.HTML) {
	        		Intent ContentIntent = new Intent(AboutActivity.this, WebPageViewActivity.class);
	        		// The page path is built under All/, so an HtmlName of "help" gives
	        		// "All/help.htm".
	        		ContentIntent.putExtra("Url", "All/" + CurMenuItemInfo.HtmlName + ".htm");
	        		ContentIntent.putExtra("Title", CurMenuItemInfo.Text);
	        		startActivity(ContentIntent);
            	}

            }
        });

	}

}
