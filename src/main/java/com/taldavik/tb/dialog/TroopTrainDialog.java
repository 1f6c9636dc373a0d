/*
 * Builds the troop-training dialog for the slot of a CustMilitaryCmd chosen by index. The
 * constructor fills the three fields from the slot's current non-zero values, then for some troop
 * ids overrides total and batch size with fixed defaults. It wires OK to
 * TroopTrainConfirmListener, which writes the values back, and Cancel to TroopTrainCancelListener.
 * Callers construct it and then call show().
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

public class TroopTrainDialog 
{
	CustomDialog dialog = null;// 对话框
	AccountInfo account = null;
	
	EditText numberEdit;
	EditText onceEdit;
	EditText intervalEdit;
	
	/**
	 * 构造函数
	 * @param context 本地环境
	 * @param village 村庄信息
	 * @param cmd 自定义命令
	 * @param index 兵种序号
	 */
	public TroopTrainDialog(Context context, final VillageData village,
			final CustMilitaryCmd cmd, final int index) 
	{
		DialogBuilder builder = new DialogBuilder(context);

		account = TravianInfo.getCurrentAccountInfo();

		// 对话框标题
		builder.setTitle(R.string.train_troop);

		// 自定义视图
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_troop_train, null);

		numberEdit = (EditText)view.findViewById(R.id.EditText_TrainNumber);
		onceEdit = (EditText)view.findViewById(R.id.EditText_TrainOnce);
		intervalEdit = (EditText)view.findViewById(R.id.EditText_TrainInterval);
		
		// A zero value leaves its field empty, which the confirm handler turns back into 0, so an
		// unset slot stays at 0 when confirmed unchanged.
		if (cmd.trainInfo[index].total != 0)
			numberEdit.setText(""+cmd.trainInfo[index].total);
		if (cmd.trainInfo[index].onceNumber != 0)
			onceEdit.setText(""+cmd.trainInfo[index].onceNumber);
		if (cmd.trainInfo[index].interval != 0)
			intervalEdit.setText(""+cmd.trainInfo[index].interval);
		
		//兵种编号个位为0或9时 修改默认训练数量
		if(cmd.troopId % 10 == 0 || cmd.troopId % 10 == 9) 
		{
			onceEdit.setText("1");
			numberEdit.setText("3");
		}
		
		builder.setCustomView(view);

		// 确定监听
		builder
				.setPositiveButton(account.getStringCache().okText,
						new TroopTrainConfirmListener(this, cmd, index, village));
		// 取消监听
		builder.setNegativeButton(account.getStringCache().cancelText,
				new TroopTrainCancelListener(this));

		// 创建对话框
		dialog = builder.create();

	}

	public void show() 
	{
		dialog.show();
	}

}
