package com.taldavik.tb.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustAttackCmdHandler;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;

import java.util.ArrayList;

/**
 * Shows the attack commands of one village. It starts with no village, so setVillage must run
 * before anything reads village.
 */
public class MilitaryAttackView extends BaseBuildingView {
	
	VillageData village = null;
	MilitaryActivity activity = null;
	AttackListAdapter adapter = null;
	QuickBarPopup popup = null;
	
	private TextView troopInfo;
	private LinearLayout moreButton;
	CheckBox selectAll;
	private CheckBox someLossesCheck;
	private CheckBox allLossesCheck;
	private CheckBox animalCheck;
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new AttackCheckedChangeListener(this);
	
	View.OnClickListener moreClickListener = new AttackMoreClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new AttackCommandItemClickListener(this);

	
	public MilitaryAttackView(MilitaryActivity activity) {
		super(activity);
		this.activity = activity;
		
		View view = inflate(activity, R.layout.view_attack, null);
		addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	
		//设置“添加命令”按钮的监听事件
		LinearLayout addButton = (LinearLayout)this.findViewById(R.id.LinearLayout_Add);
		addButton.setOnClickListener(new AddAttackClickListener(this));
		
		//设置攻击命令列表
		adapter = new AttackListAdapter(this);
		ListView cmdListView = (ListView)this.findViewById(R.id.ListView_AttackCmd);
		cmdListView.setAdapter(adapter);
		cmdListView.setOnItemClickListener(itemClickListener);
		
		//设置兵种信息文字
		troopInfo = (TextView)this.findViewById(R.id.TextView_TroopInfo);
		
		//设置导出按钮
		LinearLayout button = (LinearLayout)this.findViewById(R.id.LinearLayout_Export);
		button.setOnClickListener(new AttackExportClickListener(this));
		
		//设置导入按钮
		button = (LinearLayout)this.findViewById(R.id.LinearLayout_Import);
		button.setOnClickListener(new AttackImportClickListener(this));
		
		//设置"全选"
		this.selectAll = (CheckBox)this.findViewById(R.id.CheckBox_SelectAll);
		this.selectAll.setOnClickListener(new SelectAllClickListener(this));
		
		//设置“更多功能”
		this.moreButton = (LinearLayout) this.findViewById(R.id.LinearLayout_More);
		this.moreButton.setOnClickListener(moreClickListener);
		
		this.someLossesCheck = (CheckBox)this.findViewById(R.id.CheckBox_attack_some_losses);
		this.allLossesCheck = (CheckBox)this.findViewById(R.id.CheckBox_attack_all_losses);
		this.animalCheck = (CheckBox)this.findViewById(R.id.CheckBox_attack_animal);
		
		this.someLossesCheck.setOnCheckedChangeListener(checkedListener);
		this.allLossesCheck.setOnCheckedChangeListener(checkedListener);
		this.animalCheck.setOnCheckedChangeListener(checkedListener);

	}
	
	/**
	 * With an empty command list, n and size are both 0, so "select all" ends up ticked while the
	 * more button is hidden.
	 */
	final void updateSelection() {
		int n = this.getSelectedNumber();
		this.selectAll.setChecked( n== village.custAttackCmdHandler.commands.size());
		if (n != 0) {
			this.moreButton.setVisibility(View.VISIBLE);
		} else {
			this.moreButton.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Builds a text like "  T5  T12" and then puts a troop icon over each "T". The counts are
	 * digits, so indexOf meets the markers in troop order, at 2 and 6 in this example.
	 */
	private void updateTroopInfo() {
		StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < village.custAttackCmdHandler.troops.length; i++) {
			sb.append("  T").append(village.custAttackCmdHandler.troops[i].n);
		}
		String s = sb.toString();
		SpannableString ss = new SpannableString(s);
		// Starting at -1 makes the first search begin at 0. Each later search begins one character
		// past the previous "T".
		int index = -1;
		
		int tribe = account.getAccountData().tribe;
		for (int i = 0; i < village.custAttackCmdHandler.troops.length; i++) {
			index += 1;
			index = s.indexOf("T", index);
			
			//兵种图标资源，每个部族10个
			ImageSpan span = new ImageSpan(activity, R.drawable.t1 + i + (tribe-1) * 10);
			ss.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		
		troopInfo.setText(ss);
	}
	
	final int getSelectedNumber() {
		int n = 0;
		for (CustAttackCmd c:  village.custAttackCmdHandler.commands) {
			if (c.checked)
				n += 1;
		}
		return n;
	}

	//当切换了村庄时需要调用的函数
	public void setVillage(VillageData village) {
		// village is assigned first because the adapter and both update methods read it.
		this.village = village;
		adapter.notifyDataSetChanged();
		this.updateSelection();
		this.updateTroopInfo();
		
		CustAttackCmdHandler handler = this.village.custAttackCmdHandler;
		this.someLossesCheck.setChecked(handler.bAttackSomeLoss);
		this.allLossesCheck.setChecked(handler.bAttackAllLose);
		this.animalCheck.setChecked(handler.bAttackAnimal);
	}

	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		// Flags that arrive before a village is set are ignored. Only flags carrying this
		// village's id cause a refresh.
		if (this.village != null) {
			//检查兵种数据的更改
			if (ViewUpdateManager.hasMatchingFlag(flags, 6, village.getVillageId())) {
				this.updateTroopInfo();
			}

			if (ViewUpdateManager.hasMatchingFlag(flags, 100, village.getVillageId())) {
				this.adapter.notifyDataSetChanged();
			}

		}



	}
}
