/*
 * Builds a dialog with three radio groups for font face, size and weight, and previews the chosen
 * face and weight on the size and weight buttons through UpdateFonts. It starts from the settings
 * Fonts.FillSavedSettings loads. On save the checked button ids are stored in preferences, passed
 * to Fonts.Set, and the current activity is replaced by a new MainPageActivity; cancel only
 * dismisses.
 */
package com.priterex.booklib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SettingsDialog extends DialogFragment {
		View SettingsView;
		private RadioGroup FontList, SizeList, BoldList;
		
	  @Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		SettingsView = inflater.inflate(R.layout.settings_page, null);
		
		FontList = (RadioGroup)SettingsView.findViewById(R.id.font_list);
		SizeList = (RadioGroup)SettingsView.findViewById(R.id.size_list);
		BoldList = (RadioGroup)SettingsView.findViewById(R.id.bold_list);
		
		((RadioButton)FontList.findViewById(R.id.mitra)).setTypeface(Fonts.MitraB);
		((RadioButton)FontList.findViewById(R.id.zar)).setTypeface(Fonts.ZarB);
		((RadioButton)FontList.findViewById(R.id.traffic)).setTypeface(Fonts.TrafficB);

		// The face buttons above are each drawn in their own typeface; changing face rebuilds the
		// preview on the other groups.
		FontList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				UpdateFonts();
			}		
		});
		((RadioButton)SizeList.findViewById(R.id.small)).setTextSize(19);
		((RadioButton)SizeList.findViewById(R.id.medium)).setTextSize(23);
		((RadioButton)SizeList.findViewById(R.id.large)).setTextSize(27);
		// The size buttons above show their own sizes in scaled pixels and have no listener, since
		// size does not change the preview typeface.
		BoldList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				UpdateFonts();
			}		
		});

		Fonts.FillSavedSettings(getActivity());
		// check fires the listeners only when the checked id changes, so UpdateFonts is called
		// again for the case where it did not.
		FontList.check(Fonts.CurFontId);
		SizeList.check(Fonts.CurSize);
		BoldList.check(Fonts.CurBold);
		UpdateFonts();
		
	    // Set the layout for the dialog
	    builder.setView(SettingsView)
	           // Add action buttons
	           .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int id) {
	    				// We need an Editor object to make preference changes.
	    				SharedPreferences preferences = getActivity().getSharedPreferences(getResources().getString(R.string.app_key), Context.MODE_PRIVATE);

	    				SharedPreferences.Editor editor = preferences.edit();
	    				// The stored values are radio button view ids, so the saved settings
	    				// follow these ids in the layout.
	    				int FontId = FontList.getCheckedRadioButtonId();
	    				int SizeId = SizeList.getCheckedRadioButtonId();
	    				int BoldId = BoldList.getCheckedRadioButtonId();
	    				editor.putInt("FontFace", FontId);
	    				editor.putInt("FontSize", SizeId);
	    				editor.putInt("FontBold", BoldId);
	    				// commit writes at once, before the activity is restarted below.
	    				editor.commit();
	    				
	    				Fonts.Set(BoldId, FontId, SizeId);
	    				
	    				// The current activity is finished and a new MainPageActivity started
	    				// after Fonts.Set has taken the new values.
	    				getActivity().finish();
	    				getActivity().startActivity(new Intent(getActivity(), MainPageActivity.class));
	    				
	    				SettingsDialog.this.dismiss();
                   }
	           })
	           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   SettingsDialog.this.dismiss();
	               }
	           });      
	    return builder.create();
	  }
	  
	  void UpdateFonts(){
		  // Builds the typeface from the checked weight and face ids and puts it on every size and
		  // weight button.
		  Typeface TheFont = Fonts.GetFont(BoldList.getCheckedRadioButtonId(), FontList.getCheckedRadioButtonId());
		  ((RadioButton)SizeList.findViewById(R.id.small)).setTypeface(TheFont);
		  ((RadioButton)SizeList.findViewById(R.id.medium)).setTypeface(TheFont);
		  ((RadioButton)SizeList.findViewById(R.id.large)).setTypeface(TheFont);
		  ((RadioButton)BoldList.findViewById(R.id.regular)).setTypeface(TheFont);
		  ((RadioButton)BoldList.findViewById(R.id.bold)).setTypeface(TheFont);
		  }
}
