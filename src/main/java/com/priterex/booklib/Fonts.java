/*
 * Loads three font families from the app's assets, each in a bold and a regular form, and restores
 * the saved choice of face, weight and size from shared preferences. The chosen typeface and pixel
 * size are pushed into MyTextView's static defaults, so native text picks them up. The same
 * current choice also builds an HTML head with inline CSS, so web pages match the native text.
 * Stored choices are layout ids (R.id values) that are checked against the known ids. Until Init
 * has run, the typeface fields hold null.
 */
package com.priterex.booklib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class Fonts {

static Typeface MitraB, Mitra, ZarB, Zar, TrafficB, Traffic;
/**
 * A value of -1 means nothing is loaded yet, and Init checks for it; once FillSavedSettings runs,
 * it always holds one of the three face ids.
 */
static int CurFontId = -1;
static int CurBold = -1;
static int CurSize = -1;

final static int DefFontId = R.id.mitra;
final static int DefBold = R.id.bold;
final static int DefSize = R.id.small;

Typeface DefFont;

static public void Init(Activity context) {
	// Static fields live as long as the process, so the assets are read only on the first call,
	// and later calls do nothing.
	if (CurFontId == -1) {
		MitraB = Typeface.createFromAsset(context.getAssets(), "All/BMitraBold.ttf");
		Mitra = Typeface.createFromAsset(context.getAssets(), "All/BMitra.ttf");
		ZarB = Typeface.createFromAsset(context.getAssets(), "All/BZarBd.ttf");
		Zar = Typeface.createFromAsset(context.getAssets(), "All/BZar.ttf");
		TrafficB = Typeface.createFromAsset(context.getAssets(), "All/BTRAFB.TTF");
		Traffic = Typeface.createFromAsset(context.getAssets(), "All/BTraffic.ttf");
		FillSavedSettings(context);
		// Writes back the checked ids and publishes the matching typeface and size to MyTextView.
		Set(CurBold, CurFontId, CurSize);
	}
}

static void FillSavedSettings(Activity context) {
	SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.app_key), Activity.MODE_PRIVATE);
	CurBold = settings.getInt("FontBold", DefBold);
	// Preferences store raw ints, so any stored value outside the accepted ids falls back to the
	// default instead of reaching GetFont or GetSize.
	if ((CurBold != R.id.regular) && (CurBold != R.id.bold))
		CurBold = DefBold;
	CurFontId = settings.getInt("FontFace", DefFontId);
	if ((CurFontId != R.id.zar) && (CurFontId != R.id.mitra) && (CurFontId != R.id.traffic))
		CurFontId = DefFontId;
	CurSize = settings.getInt("FontSize", DefSize);
	if ((CurSize != R.id.small) && (CurSize != R.id.medium) && (CurSize != R.id.large))
		CurSize = DefSize;
}

static Typeface GetFont(int BoldId, int FontId) {
	// Any id other than regular counts as bold, including -1.
	boolean IsBold = (BoldId != R.id.regular);

	if (FontId == R.id.mitra) {
		return IsBold ? MitraB : Mitra;
	} else if (FontId == R.id.zar) {
		return IsBold ? ZarB : Zar;
	} else if (FontId == R.id.traffic) {
		return IsBold ? TrafficB : Traffic;
	} else {
		// An unknown face id resolves to MitraB through the defaults, and the recursion stops
		// there because DefFontId matches the first branch.
		return GetFont(DefBold, DefFontId);
	}
}

/**
 * Maps a size id to pixels: small 19, medium 23, large 27, and any other id gives 19 through
 * DefSize.
 */
static int GetSize(int FontSizeId) {
	if (FontSizeId == R.id.small) {
		return 19;
	} else if (FontSizeId == R.id.medium) {
		return 23;
	} else if (FontSizeId == R.id.large) {
		return 27;
	} else {
		return GetSize(DefSize);
	}
}

static void Set(int BoldId, int FontId, int FontSizeId) {
	CurBold = BoldId;
	CurFontId = FontId;
	CurSize = FontSizeId;

	MyTextView.DefFont = GetFont(BoldId, FontId);
	MyTextView.DefTextSize = GetSize(FontSizeId);
}

static String GetFontBoldName() {
	if (CurBold == R.id.bold) {
		return "bold";
	} else {
		return "normal";
	}
}

static String GetFontName() {
	if (CurFontId == R.id.mitra) {
		return "mitra";
	} else if (CurFontId == R.id.zar) {
		return "zar";
	} else if (CurFontId == R.id.traffic) {
		return "traffic";
	}
	return "zar";
}

static String GetSizeName() {
	if (CurSize == R.id.small) {
		return "19px";
	} else if (CurSize == R.id.medium) {
		return "23px";
	} else if (CurSize == R.id.large) {
		return "27px";
	}
	return "19px";
}

/**
 * Line height follows the size choice, so medium gives 23px text on a 35px line and large gives
 * 27px on 40px.
 */
static String GetLineHeight() {
	if (CurSize == R.id.small) {
		return "30px";
	} else if (CurSize == R.id.medium) {
		return "35px";
	} else if (CurSize == R.id.large) {
		return "40px";
	}
	return "30px";
}

/**
 * With Zar, regular and medium, the style rule ends in
 * font-family:zar;font-weight:normal;line-height:35px;font-size:23px; the page must be closed with
 * GetWebPageFoot, which closes the div, body and html opened here.
 */
static String GetWebPageHead() {
	return //
			"<html><head>" //
					+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">" //
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1256\">" //
					+ "<style>span,p,ul,b,strong,body{direction:rtl;text-align:right;font-family:"//
					+ GetFontName() + ";font-weight:" + GetFontBoldName()//
					+ ";line-height:" + GetLineHeight()//
					+ ";font-size:" + GetSizeName() + ";}</style>" //
					+ "</head><body dir=rtl><div class=\"content\">";
}

static String GetWebPageFoot() {
	return "</div></body></html>";
}
}
