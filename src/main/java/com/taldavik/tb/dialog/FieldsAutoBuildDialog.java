package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.wheel.NumericWheelAdapter;
import com.taldavik.wheel.WheelView;

/**
 * Dialog that sets a target level for the resource fields and queues an automatic build command.
 */
public class FieldsAutoBuildDialog {

	CustomDialog dialog;
	AccountInfo account;
	int strategy;
	int targetLevel;
	int resType;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            activity
	 */
	public FieldsAutoBuildDialog(Context ctx, VillageData village) {
		dialog = null;
		account = null;
		// These defaults equal what the listeners set for RadioButton_BasedLevel,
		// RadioButton_AllRes and wheel value 0, so confirming without changes still sends valid
		// values.
		strategy = CustBuildCmd.TYPE_BASED_LEVEL;
		targetLevel = 1;
		resType = CustBuildCmd.GID_ALL_RES;
		DialogBuilder builder = new DialogBuilder(ctx);
		account = TravianInfo.getCurrentAccountInfo();
		builder.setTitle(R.string.autobuild_dorf1);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View content = inflater.inflate(R.layout.layout_dorf1_auto_build, null);
		WheelView wheel = (WheelView) content.findViewById(R.id.WheelView_New_Building);
		// The wheel offers levels 1 to village.getMaxLevel(1), five at a time.
		wheel.setAdapter(new NumericWheelAdapter(1, village.getMaxLevel(1), "%2d"));
		wheel.setVisibleItems(5);
		builder.setCustomView(content);
		((RadioGroup) content.findViewById(R.id.RadioGroup_BuildStrategy)).setOnCheckedChangeListener(new BuildStrategyListener(this));
		((RadioGroup) content.findViewById(R.id.RadioGroup_ResType)).setOnCheckedChangeListener(new ResTypeListener(this));
		// The listeners write strategy, resType and targetLevel back into this object, and
		// FieldsAutoBuildConfirmListener reads them on confirm.
		wheel.addChangingListener(new FieldsAutoBuildWheelListener(this));
		builder.setPositiveButton(account.getStringCache().okText, new FieldsAutoBuildConfirmListener(this, village)).setNegativeButton(account.getStringCache().cancelText,
				new FieldsAutoBuildCancelListener(this));
		// The dialog is built once here, so show() only shows it again.
		dialog = builder.create();
	}

	/**
	 * Show dialog
	 */
	public void show() {
		dialog.show();
	}
}
