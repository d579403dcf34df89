package com.priterex.booklib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView 
	{
	/**
	 * Called from every constructor, so text views from XML and from code share the typeface and
	 * size that Fonts.Set chose.
	 */
	void Init() 
		{
		setTypeface(DefFont);
		setTextSize(DefTextSize);
		}
	
	/**
	 * Fonts.Set writes these. They are applied only at construction, so a change reaches only views
	 * built after it.
	 */
	static float DefTextSize=19;
	static Typeface DefFont=Fonts.MitraB;

	public MyTextView(Context context)
		{
		super(context);
		Init();
		}

	public MyTextView(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		Init();
		}

	public MyTextView(Context context, AttributeSet attrs, int defStyle)
		{
		super(context, attrs, defStyle);
		Init();
		}
	}
