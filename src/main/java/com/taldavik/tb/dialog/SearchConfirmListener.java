/*
 * OK handler for SearchDialog. It checks the area size and centre, copies them with the search
 * type and crop bonus into the account's custUISearchCmd, queues that command, hides the keyboard
 * and dismisses. Invalid input shows a toast and returns without queuing or dismissing.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

class SearchConfirmListener implements 
		DialogInterface.OnClickListener 
{
	final int searchIndex;
	final SearchDialog owner;
	
	SearchConfirmListener(SearchDialog owner, final int searchIndex) 
	{
		this.owner = owner;
		this.searchIndex = searchIndex;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		int maxScope = 800;
		int searchWidth = AppUtils.parseIntOrZero(owner.areaWidthInput.getText().toString());
		int searchHeight = AppUtils.parseIntOrZero(owner.areaHeightInput.getText().toString());
		
		// A zero width or height, including any text the parser turns into 0, is rejected before
		// the command is touched.
		if ((searchWidth == 0) || (searchHeight == 0)) 
		{
			Toast.makeText(owner.context, R.string.Search_Prompt1, Toast.LENGTH_SHORT).show();
		}
		else 
		{
			//设置搜索中心
			owner.accountInfo.custUISearchCmd.centerX = AppUtils.parseIntOrZero(owner.coordXInput.getText().toString());
			owner.accountInfo.custUISearchCmd.centerY = AppUtils.parseIntOrZero(owner.coordYInput.getText().toString());
			// Each axis must lie within -400..400, but centerX and centerY are already written to
			// the shared command above, so a rejected centre stays stored there.
			if ((owner.accountInfo.custUISearchCmd.centerX > 400) || (owner.accountInfo.custUISearchCmd.centerX < -400)
				|| (owner.accountInfo.custUISearchCmd.centerY > 400) || (owner.accountInfo.custUISearchCmd.centerY < -400)) 
			{
				Toast.makeText(owner.context, 
							   R.string.Search_Prompt4,
							   Toast.LENGTH_SHORT).show();
				return;
			}
			
			//最大范围限制
			if (searchWidth > maxScope) 
			{
				// Oversized areas are clamped rather than rejected, so 1000 by 300 becomes 800 by
				// 300.
				searchWidth = maxScope;
			}
			if (searchHeight > maxScope) 
			{
				searchHeight = maxScope;
			}
			owner.accountInfo.custUISearchCmd.width = searchWidth;
			owner.accountInfo.custUISearchCmd.height = searchHeight;
				
			owner.accountInfo.custUISearchCmd.searchFarmType = owner.searchType;
			owner.accountInfo.custUISearchCmd.setSearchIndex(searchIndex);
			owner.accountInfo.custUISearchCmd.cropBonus = AppUtils.parseIntOrZero(owner.cropBonusInput.getText().toString());
			// The command is always queued on villages.get(0), not on any other village of the
			// account.
			owner.accountInfo.getAccountData().villages.get(0).custUICmdHandler.addCommand(owner.accountInfo.custUISearchCmd, -1);
				
			InputMethodManager imm = 
				(InputMethodManager) TravianInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			ViewUpdateManager.addFlag(17, 0);
			dialog.dismiss();
		}
	}

}
