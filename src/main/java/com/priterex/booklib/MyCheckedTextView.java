/*
 * Checkable text view that sets the shared DefFont typeface and DefTextSize from each of its
 * constructors via Init, whether it is created in code or inflated from layout XML.
 */
package com.priterex.booklib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.TextView;

public class MyCheckedTextView extends CheckedTextView 
	{
	void Init() 
		{
		setTypeface(DefFont);
		setTextSize(DefTextSize);
		}
	
	/**
	 * These statics are applied only when a view is constructed, so changing them leaves existing
	 * views as they are.
	 */
	static float DefTextSize=19;
	static Typeface DefFont=Fonts.MitraB;

	public MyCheckedTextView(Context context)
		{
		super(context);
		Init();
		}

	public MyCheckedTextView(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		Init();
		}

	public MyCheckedTextView(Context context, AttributeSet attrs, int defStyle)
		{
		super(context, attrs, defStyle);
		Init();
		}

	@Override
	public void setText(CharSequence text, TextView.BufferType type)
		{
		super.setText(text, type);
		}
	}
