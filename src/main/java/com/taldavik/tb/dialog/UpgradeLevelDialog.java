/*
 * Builds a dialog with a single non-cyclic wheel for picking an armoury level above
 * cmd.armouryLevel. The wheel runs from armouryLevel+1 to the level of the site returned by
 * findSiteByBuilding(13), and UpgradeLevelWheelListener keeps the level field in step with the
 * wheel. The upgrade button goes to ArmouryUpgradeListener, which receives this dialog, the
 * command and the village.
 */
package com.taldavik.tb.dialog;

import android.content.Context;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.wheel.NumericWheelAdapter;
import com.taldavik.wheel.WheelView;

public class UpgradeLevelDialog 
{
	CustomDialog dialog = null;// 对话框
	AccountInfo account = null;
	
	int level = 1;

	/**
	 * 构造函数
	 * @param context 环境
	 * @param village 村庄信息
	 * @param cmd 保存等级的兵种信息
	 */
	public UpgradeLevelDialog(Context context, VillageData village, final CustMilitaryCmd cmd) 
	{
		DialogBuilder builder = new DialogBuilder(context);

		account = TravianInfo.getCurrentAccountInfo();
		
		//默认值 最小等级+1
		level = cmd.armouryLevel+1;

		// 对话框标题
		builder.setTitle(R.string.upgrade_level);

		// 自定义视图
		WheelView numberWheel = new WheelView(context);
		
		numberWheel.setVisibleItems(7);
		SiteInfo armoryInfo = village.findSiteByBuilding(13);
		numberWheel.setCyclic(false);
		NumericWheelAdapter adapter = 
			new NumericWheelAdapter(cmd.armouryLevel + 1, armoryInfo.getLevel());
		numberWheel.setAdapter(adapter);
				
		builder.setCustomView(numberWheel);
		
		numberWheel.addChangingListener(new UpgradeLevelWheelListener(this, cmd));

		// 确定监听
		builder.setPositiveButton(account.getStringCache().upgradeText,
				new ArmouryUpgradeListener(this, cmd, village));
		// 取消监听
		builder.setNegativeButton(account.getStringCache().cancelText,
				new UpgradeLevelCancelListener(this));

		// 创建对话框
		dialog = builder.create();
	}

	public void show() 
	{
		dialog.show();
	}
}
