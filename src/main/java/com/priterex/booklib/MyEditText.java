/*
 * Edit field that calls Init from every constructor, so it starts with the static DefFont typeface
 * and DefTextSize whether it comes from code or from a layout.
 */
package com.priterex.booklib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class MyEditText extends EditText
	{
	void Init() 
		{
		setTypeface(DefFont);
		setTextSize(DefTextSize);
		}
	
	/**
	 * Used only at construction, so a new value reaches only fields built afterwards.
	 */
	static float DefTextSize=19;
	static Typeface DefFont=Fonts.MitraB;

	public MyEditText(Context context)
		{
		super(context);
		Init();
		}

	public MyEditText(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		Init();
		}

	public MyEditText(Context context, AttributeSet attrs, int defStyle)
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
