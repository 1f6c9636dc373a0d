package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;

import com.taldavik.popup.MenuItem;
import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustBuildCmd;

//点击“建造命令列表”中的一个条目时，弹出更多功能窗口
class BuildItemClickListener implements AdapterView.OnItemClickListener {
	final BuildingView buildView;
	BuildItemClickListener(BuildingView buildView){
		this.buildView = buildView; 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
		// Each click builds a new popup anchored to the row's popup icon. selectedCommand keeps the
		// row position for the remove and move listeners.
		buildView.moreMenu = new QuickBarPopup(view.findViewById(R.id.ImageView_Popup));
		buildView.selectedCommand = position;
		
		CustBuildCmd cmd = buildView.village.custBuildCmdHandler.getCommandAt(position);
		// Only the actions that the command's flags allow are added. With no flags set, the popup
		// opens empty.
		if (cmd.canDelete) {
			buildView.moreMenu.addItem(new MenuItem(buildView.account.getStringCache().delete, new RemoveCmdListener(this)));
		}
		if (cmd.canMoveDown) {
			buildView.moreMenu.addItem(new MenuItem(buildView.account.getStringCache().moveDown, new MoveDownCmdListener(this)));
		}
		if (cmd.canMoveUp) {
			buildView.moreMenu.addItem(new MenuItem(buildView.account.getStringCache().moveUp, new MoveUpCmdListener(this)));
		}

		buildView.moreMenu.setArrowPosition(4);
		buildView.moreMenu.show();
	}
}
