/*
 * Builds the main menu model from a string-array resource. Each entry becomes a MenuItemInfo
 * holding text, icon resource and MenuAction, which goes into MainItems, and its text goes into
 * TextItems in the same order. Entries written as text#page#icon open an HTML page and look up
 * their icon by name among the drawables. Plain entries are compared against known string
 * resources to choose their icon and action. Each call appends to both lists, so calling
 * FillItemInfo twice lists every item twice.
 */
package com.priterex.booklib;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class MenuItems
	{
	ArrayList<MenuItemInfo> MainItems=new ArrayList<MenuItemInfo>();
	public ArrayList<String> TextItems=new ArrayList<String>();
	
 	public ArrayList<MenuItemInfo> FillItemInfo(Activity Context, int MenuResID)
		{
		Resources Res=Context.getResources();
        List<String> items=new LinkedList<String>(Arrays.asList(Res.getStringArray(MenuResID)));
        for (String Text:items)
	        {
	        MenuItemInfo Info=new MenuItemInfo();
	        
	        // With a single '#', only Text is set, and HtmlName, IconResID and Action keep
	        // whatever a new MenuItemInfo starts with.
	        int Idx=Text.indexOf('#');
	        if (Idx!=-1)
		        {
		        Info.Text=Text.substring(0,Idx);
		        Text=Text.substring(Idx+1);
	
		        Idx=Text.indexOf('#');
		        if (Idx!=-1)
			        {
			        Info.HtmlName=Text.substring(0,Idx);
	    	        // For "Help#help#help_icon", Text is "Help", HtmlName is "help" and the icon
	    	        // is the drawable named help_icon. getIdentifier gives 0 when no such drawable
	    	        // exists.
	    	        Info.IconResID=Res.getIdentifier(Text.substring(Idx+1),"drawable",Context.getPackageName());
	    	        Info.Action=MenuAction.HTML;
			        }
		        }
	        else
		        {
	            Info.Text=Text;
	            
	        	// Fallback for text that matches none of the names below: read icon with the INDEX
	        	// action. The checks are separate ifs, so a text equal to several resources takes
	        	// the last match.
	        	Info.IconResID= R.drawable.read;
	        	Info.Action= MenuAction.INDEX;
	        	
	        	if (Text.equals(Res.getString(R.string.read)))
		            {
		            Info.IconResID= R.drawable.read;
		        	Info.Action= MenuAction.READ;
		            }
		        
		        if (Text.equals(Res.getString(R.string.index)))
		            {
		            Info.IconResID=R.drawable.index;
		        	Info.Action=MenuAction.INDEX;
		            }

		        if (Text.equals(Res.getString(R.string.Search)))
		            {
		            Info.IconResID= R.drawable.search;
		        	Info.Action= MenuAction.SEARCH;
		            }
		        
		        if (Text.equals(Res.getString(R.string.menu_settings)))
		            {
		            Info.IconResID= R.drawable.settings;
		        	Info.Action= MenuAction.SETTINGS;
		            }
		        
		        if (Text.equals(Res.getString(R.string.bio)))
		            {
		            Info.IconResID= R.drawable.info;
		        	Info.Action= MenuAction.HTML;
		        	Info.HtmlName="Bio";
		            }

		        if (Text.equals(Res.getString(R.string.help)))
		            {
		            Info.IconResID= R.drawable.help;
		        	Info.Action= MenuAction.HTML;
		        	Info.HtmlName="help";
		            }

		        if (Text.equals(Res.getString(R.string.about)))
		            {
		            Info.IconResID= R.drawable.info;
		        	Info.Action= MenuAction.ABOUT;
		            }
	
		        if (Text.equals(Res.getString(R.string.tools)))
	            {
	            Info.IconResID= R.drawable.tools;
	        	Info.Action= MenuAction.READ;
	            }
	
		        if (Text.equals(Res.getString(R.string.exit)))
		            {
		            Info.IconResID= R.drawable.exit;
		        	Info.Action= MenuAction.EXIT;
		            }
		        }

	        MainItems.add(Info);
	        TextItems.add(Info.Text);
	        }
        
        return MainItems;
	   }
	}
