/*
 * Builds the found-village dialog around an inflated layout with X and Y fields. It prefills those
 * fields from the village's command handler when a target is already stored. The confirm and
 * cancel listeners reach the handler and the view through the package fields cmdHandler and view.
 * The confirm listener reads the fields from view and writes the result back into the handler.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFoundVillageCmdHandler;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.SelectAllOnFocusListener;

public class FoundVillageDialog {
	CustomDialog dialog = null;
	AccountInfo accountInfo = null;
	/**
	 * Holds a reference to the village's own handler, so listener changes apply to it in place.
	 */
	CustFoundVillageCmdHandler cmdHandler = null;
	View view;

	public FoundVillageDialog(Context c,VillageData data) {
		DialogBuilder builder = new DialogBuilder(c);
		accountInfo = TravianInfo.getCurrentAccountInfo();
		builder.setTitle(R.string.SelectValley);
		view = LayoutInflater.from(c).inflate(
				R.layout.layout_found_village, null);
		builder.setCustomView(view);
		cmdHandler = data.custFoundVillageCmdHandler;
		// A stored (0,0) means no target, so the fields stay as the layout defines them unless
		// either coordinate is nonzero.
		if (cmdHandler.valleyX != 0 || cmdHandler.valleyY != 0) {
			setCoordinate(R.id.EditText_Target_X, cmdHandler.valleyX);
			setCoordinate(R.id.EditText_Target_Y, cmdHandler.valleyY);
		}
		builder.setPositiveButton(accountInfo.getStringCache().okText, new FoundVillageConfirmListener(this,c,data))
				.setNegativeButton(accountInfo.getStringCache().cancelText, new FoundVillageCancelListener(this,data));
		dialog = builder.create();
		
	}
	/**
	 * Writes the coordinate as decimal text and attaches a SelectAllOnFocusListener to the field.
	 */
	private void setCoordinate(int viewId,int coordinate)
	{
		EditText edit=(EditText)view.findViewById(viewId);
		edit.setText(String.format("%d",coordinate));
		edit.setOnFocusChangeListener(new SelectAllOnFocusListener(edit));
	}
	public void show()
	{
		dialog.show();
	}
}
