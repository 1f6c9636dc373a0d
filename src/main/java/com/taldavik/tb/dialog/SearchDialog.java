/*
 * Builds the search dialog with coordinate fields prefilled from the village's x and y, area and
 * crop-bonus fields, and a search-type radio group. Depending on dialogId, it may replace
 * accountInfo.custUISearchCmd with a new search command before the dialog is shown.
 * SearchConfirmListener receives this dialog and dialogId. The negative button gets a
 * HideKeyboardListener.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUISearchCmd;
import com.taldavik.tb.command_ui.CustUISearchCropCmd;
import com.taldavik.tb.command_ui.CustUISearchElephantCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

public class SearchDialog {
	CustomDialog dialog = null;
	AccountInfo accountInfo = null;
	int searchType = 2;
	Context context=null;
	
	/**
	 * Package-visible, so they can be reached through the dialog object handed to the listeners.
	 */
	EditText coordXInput;
	EditText coordYInput;
	EditText areaWidthInput;
	EditText areaHeightInput;
	EditText cropBonusInput;

	public SearchDialog(Context c, AccountInfo accountInfo,VillageData data,int dialogId) {
		this.context=c;
		this.accountInfo = accountInfo;
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.Search);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_search,
				null);
		coordXInput=(EditText) view.findViewById(R.id.EditText_CoordinateX);
		coordYInput=(EditText) view.findViewById(R.id.EditText_CoordinateY);
		areaWidthInput=(EditText) view.findViewById(R.id.EditText_AreaWidth);
		areaHeightInput=(EditText) view.findViewById(R.id.EditText_AreaHeight);
		cropBonusInput=(EditText) view.findViewById(R.id.EditText_CropBonus);

		// Coordinates become text by concatenation, e.g. x -12 shows "-12".
		coordXInput.setText(""+data.x);
		coordYInput.setText(""+data.y);
		((RadioButton) view.findViewById(R.id.RadioButton_15T)).setChecked(true);
		// Farm and map searches install a crop search command, an animal search installs an
		// elephant search command, and any other id keeps the existing command. Each new command
		// starts with four zero arguments.
		if (dialogId != CustUISearchCmd.SEARCH_FARM && dialogId != CustUISearchCmd.SEARCH_MAP) {
			if (dialogId == CustUISearchCmd.SEARCH_ANIMAL) {
				accountInfo.custUISearchCmd = new CustUISearchElephantCmd(accountInfo,0,
						0, 0, 0);
			}
		} else {
			accountInfo.custUISearchCmd = new CustUISearchCropCmd(accountInfo,0,
					0, 0, 0);
		}
		((RadioGroup) view.findViewById(R.id.RadioGroup_SearchType))
				.setOnCheckedChangeListener(new SearchTypeListener(this));
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.LinearLayout_Farm);
		// The farm section is hidden for every id except SEARCH_FARM, so map searches hide it even
		// though they share the crop command.
		if (dialogId !=CustUISearchCropCmd.SEARCH_FARM)
			layout.setVisibility(View.GONE);

		builder.setCustomView(view);
		// The confirm listener receives dialogId, so it can act on the same search kind chosen
		// above.
		builder.setPositiveButton(accountInfo.getStringCache().okText, new SearchConfirmListener(this,dialogId))
				.setNegativeButton(accountInfo.getStringCache().cancelText, new HideKeyboardListener(this));
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}
}
