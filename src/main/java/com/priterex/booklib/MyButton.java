/*
 * Button that applies the shared DefFont and DefTextSize in every constructor through Init, so it
 * gets the same font and size whether built in code or inflated from a layout.
 */
package com.priterex.booklib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class MyButton extends Button 
	{
	void Init() 
		{
		setTypeface(DefFont);
		setTextSize(DefTextSize);
		}
	/**
	 * Read only at construction, so a later change affects only buttons created afterwards.
	 */
	static float DefTextSize=19;
	static Typeface DefFont=Fonts.MitraB;

	public MyButton(Context context)
		{
		super(context);
		Init();
		}

	public MyButton(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		Init();
		}

	public MyButton(Context context, AttributeSet attrs, int defStyle)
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
