/*
 * Maps the checked radio button to SearchDialog.searchType, giving 1, 2 or 3; any other id leaves
 * the previous value, which SearchConfirmListener later copies into the search command.
 */
package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;

/**
 * 9T/15T选择监听
 */
class SearchTypeListener implements RadioGroup.OnCheckedChangeListener 
{
	final SearchDialog owner;
	
	SearchTypeListener(SearchDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		switch (checkedId) 
		{
		case R.id.RadioButton_9T:
			owner.searchType = 1;
			break;
		case R.id.RadioButton_15T:
			owner.searchType = 2;
			break;
		case R.id.RadioButton_Both:
			owner.searchType = 3;
			break;
		}
	}

}
