/*
 * Builds the data-filter dialog that edits a caller-supplied SearchFilter in place. The
 * constructor resets the filter, sets population defaults, inflates the layout and wires one
 * toggle listener per checkbox; each listener writes its flag into the filter and enables the
 * matching input. On OK, FilterConfirmListener reads the inputs back into the same filter, while
 * Cancel only closes the dialog. Callers construct it and then call show().
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.taldavik.tb.R;
import com.taldavik.tb.data.SearchFilter;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

public class FilterDialog 
{
	public CustomDialog dialog = null;//对话框
	AccountInfo account = null;
	/**
	 * Shared with every listener; this holds the caller's object itself, so all edits land on it
	 * directly.
	 */
	SearchFilter filter = null;
	
	private View view = null;
	Spinner typeSpinner;
	Spinner tribeSpinner;
	EditText populationMinEdit;
	EditText populationMaxEdit;
	EditText allianceEdit;
	EditText playerEdit;
	CheckBox excludeOwnAllianceBox;
	
	public FilterDialog(Context context, SearchFilter filter) 
	{
		this.filter = filter;
		// The reset runs first, so the population defaults set below survive it.
		this.filter.resetFilters();
		DialogBuilder builder = new DialogBuilder(context);
		
		// Read here for the button texts and later by FilterConfirmListener for its aid check.
		account = TravianInfo.getCurrentAccountInfo();
		
		//对话框标题
		builder.setTitle(R.string.DataFilter);
		//自定义视图
		view = LayoutInflater.from(context).inflate(R.layout.layout_search_filter, null);
		builder.setCustomView(view);
		
		//默认过滤值
		this.filter.populationMin = -1;
		// These hold only until a confirm succeeds, since FilterConfirmListener overwrites both
		// with the parsed edit text.
		this.filter.populationMax = 100;
		
		CheckBox typeCheck = (CheckBox) view.findViewById(R.id.CheckBox_Type);
		CheckBox tribeCheck = (CheckBox) view.findViewById(R.id.CheckBox_Tribe);
		CheckBox populationCheck = (CheckBox) view.findViewById(R.id.CheckBox_Population);
		CheckBox allianceCheck = (CheckBox) view.findViewById(R.id.CheckBox_Alliance);
		CheckBox playerCheck = (CheckBox) view.findViewById(R.id.CheckBox_Player);
		typeSpinner = (Spinner) view.findViewById(R.id.Spinner_Type);
		tribeSpinner = (Spinner) view.findViewById(R.id.Spinner_Tribe);
		//Spinner初始禁用
		typeSpinner.setEnabled(false);
		tribeSpinner.setEnabled(false);

		// The edit fields are not disabled here; their enabled state changes only once their
		// checkbox is toggled.
		populationMinEdit = (EditText) view.findViewById(R.id.EditText_Population_Min);
		populationMaxEdit = (EditText) view.findViewById(R.id.EditText_Population_Max);
		allianceEdit = (EditText) view.findViewById(R.id.EditText_Alliance);
		playerEdit = (EditText) view.findViewById(R.id.EditText_Player);
		excludeOwnAllianceBox = (CheckBox) view.findViewById(R.id.CheckBox_Exclude_Own_Alliance);
		
		//各个勾选按钮的监听
		typeCheck.setOnCheckedChangeListener(new FilterTypeToggleListener(this));
		tribeCheck.setOnCheckedChangeListener(new FilterTribeToggleListener(this));
		populationCheck.setOnCheckedChangeListener(new FilterPopulationToggleListener(this));
		allianceCheck.setOnCheckedChangeListener(new FilterAllianceToggleListener(this));
		playerCheck.setOnCheckedChangeListener(new FilterPlayerToggleListener(this));
		//确认监听
		builder.setPositiveButton(account.getStringCache().okText, new FilterConfirmListener(this));
		//取消监听
		builder.setNegativeButton(account.getStringCache().cancelText, new FilterCancelListener(this));
		//创建对话框 
		dialog = builder.create();
	
	}
	
	//显示对话框
	public void show() 
	{
		dialog.show();
	}




}
