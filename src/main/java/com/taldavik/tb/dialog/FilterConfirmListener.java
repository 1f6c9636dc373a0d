/*
 * OK handler for FilterDialog: when at least one filter is toggled on, it copies every input into
 * the shared SearchFilter and dismisses; otherwise, or when a population field is not an integer,
 * it shows a toast.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

class FilterConfirmListener implements DialogInterface.OnClickListener 
{
	final FilterDialog owner;
	
	FilterConfirmListener(FilterDialog owner) 
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		if(!owner.filter.hasAnyFilter()) 
		{
			Toast.makeText(
					TravianInfo.getContext(),
					R.string.DataFilter_Prompt,
					Toast.LENGTH_SHORT
				).show();
		}
		else 
		{
			try 
			{
				owner.filter.populationMin = Integer.parseInt(owner.populationMinEdit.getText().toString());
				owner.filter.populationMax = Integer.parseInt(owner.populationMaxEdit.getText().toString());
				owner.filter.alliance = owner.allianceEdit.getText().toString();
				owner.filter.player = owner.playerEdit.getText().toString();
				owner.filter.type = owner.typeSpinner.getSelectedItemPosition();
				// Spinner positions start at 0 but tribes are stored from 1, so position 2 gives
				// tribe 3.
				owner.filter.tribe = owner.tribeSpinner.getSelectedItemPosition()+1;
				// The exclude flag is copied only for an account with a nonzero aid; otherwise it
				// keeps its previous value.
				if(owner.account.getAccountData().aid != 0) 
				{
					owner.filter.exclude_own_alliance = owner.excludeOwnAllianceBox.isChecked();
				}
				dialog.dismiss();
			} 
			catch (NumberFormatException e) 
			{
				AppUtils.logException(e);
				Toast.makeText(TravianInfo.getContext(), R.string.WrongNumberFormat, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
