/*
 * Builds the smart-transfer dialog that configures a caller-supplied CustMarketCmd for one
 * village. A merchant wheel, a strategy radio group and two mutually exclusive crop boxes each
 * write straight into marketCmd and call refreshResourceTexts, which asks the village's market
 * handler to distribute resources and shows the four resulting amounts. On OK, confirm reads the
 * times and flexible fields, queues the command on the village and raises a view update flag,
 * while Cancel only closes the dialog. Callers construct it and then call show().
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.wheel.NumericWheelAdapter;
import com.taldavik.wheel.WheelView;

public class SmartTransferDialog 
{
	
	private View view = null;
	private TextView woodText, clayText, ironText, cropText;
	private EditText timesEdit;
	private CheckBox flexibleBox;

	private VillageData village = null;
	CustMarketCmd marketCmd = null;
	CustomDialog dialog = null;//对话框
	
	AccountInfo account = null;
	int merchantCount = 1;
	int strategyIndex = 1;
	int selectedStrategy = 0;

	int flags = 0;

	public SmartTransferDialog(Context context, VillageData village, CustMarketCmd marketCmd, int cmdType) 
	{
		this.village = village;
		this.marketCmd = marketCmd;
		// These defaults are written before the wheel and the first refresh, so the initial
		// preview uses one merchant and the source lower-limit strategy.
		this.marketCmd.strategy = CustMarketCmd.STRATEGY_BALANCE_SRC_RES_LOWER_LIMIT;
		this.marketCmd.merchants = 1;
		
		DialogBuilder builder = new DialogBuilder(context);
		
		account = TravianInfo.getCurrentAccountInfo();
		
		//设置标题
		builder.setTitle(context.getResources().getString(cmdType));
		
		//自定义视图
		view = LayoutInflater.from(context).inflate(R.layout.layout_smart_transfer, null);
		WheelView wheel = (WheelView)view.findViewById(R.id.WheelView_Merchants);
		NumericWheelAdapter adapter = 
			new NumericWheelAdapter(1, village.getMaxLevel(17), "%2d");
		wheel.setAdapter(adapter);
		wheel.setVisibleItems(7);
		wheel.addChangingListener(new MerchantsWheelListener(this));
				
		//各个勾选按钮
		RadioGroup strategyGroup = (RadioGroup)view.findViewById(R.id.RadioGroup_Strategy);
		strategyGroup.setOnCheckedChangeListener(new StrategyRadioListener(this));
		
		flexibleBox = (CheckBox)view.findViewById(R.id.CheckBox_Flexible);
		timesEdit = (EditText)view.findViewById(R.id.EditText_Times);
		CheckBox noCropBox = (CheckBox)view.findViewById(R.id.CheckBox_No_Crop);
		CheckBox onlyCropBox = (CheckBox)view.findViewById(R.id.CheckBox_OnlyCrop);
		
		// Each crop box is given the other box, so checking one can uncheck its partner.
		noCropBox.setOnCheckedChangeListener(new NoCropCheckListener(this, onlyCropBox));
		onlyCropBox.setOnCheckedChangeListener(new OnlyCropCheckListener(this, noCropBox));

		woodText = (TextView)view.findViewById(R.id.TextView_Wood);
		clayText = (TextView)view.findViewById(R.id.TextView_Clay);
		ironText = (TextView)view.findViewById(R.id.TextView_Iron);
		cropText = (TextView)view.findViewById(R.id.TextView_Crop);
		
		// All four text views must be found before this first refresh, because it writes into each
		// of them.
		refreshResourceTexts();

		builder.setCustomView(view);
				
		//确认监听
		builder.setPositiveButton(
				account.getStringCache().okText,
				new SmartTransferConfirmListener(this)
			);
		//取消监听
		builder.setNegativeButton(
				account.getStringCache().cancelText,
				new SmartTransferCancelListener(this)
			);
		//创建对话框
		dialog = builder.create();
	}
	
	/**
	 * Recomputes marketCmd.res through the village's handler on every change, then writes l1 to l4
	 * into the wood, clay, iron and crop views in that order.
	 */
	final void refreshResourceTexts() 
	{
		village.custMarketCmdHandler.distributeResources(marketCmd);
		woodText.setText(String.format("%d", marketCmd.res.l1));
		clayText.setText(String.format("%d", marketCmd.res.l2));
		ironText.setText(String.format("%d", marketCmd.res.l3));
		cropText.setText(String.format("%d", marketCmd.res.l4));
	}
	
	final void confirm() 
	{
		InputMethodManager imm = 
			(InputMethodManager) TravianInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 
													InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.dismiss();
		
		// An empty times field leaves limitTimes at 0; otherwise the text is parsed, so "5" gives
		// 5.
		marketCmd.limitTimes = 0;
		if (timesEdit.getText().length() > 0)
			marketCmd.limitTimes = Integer.parseInt(timesEdit.getText().toString());
		
		marketCmd.bFlexible = flexibleBox.isChecked();
		// The command object is queued on this dialog's village, then a view update flag is raised
		// with that village's id.
		village.custMarketCmdHandler.addCommand(marketCmd, -1);
		
		ViewUpdateManager.addFlag(102, village.getVillageId());
	}

	public void show() 
	{
		dialog.show();
	}
}
