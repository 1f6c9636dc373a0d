package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.constants.ResCalc;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.data.ResInt;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

//建造命令列表的Adapter
public class BuildCmdAdapter extends BaseAdapter {
	/**
	 * Holds a copy of the handler's commands. The copy changes only in notifyDataSetChanged, so
	 * handler edits stay hidden until then. With a null village the list starts empty.
	 */
	final BuildingView buildView;
	ArrayList<CustBuildCmd> cmds = new ArrayList<CustBuildCmd>();
	
	BuildCmdAdapter(BuildingView buildView) {
		this.buildView = buildView;
		if (buildView.village != null)
			cmds.addAll(buildView.village.custBuildCmdHandler.commands);
	}
	@Override
	public int getCount() {
		return cmds.size();
	}

	@Override
	public Object getItem(int position) {
		return cmds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(buildView.activity).inflate(R.layout.item_buildcmd, null);
		}
		
		String s;
		CustBuildCmd cmd = cmds.get(position);
		
		//设置“序号”
		int bid;
		// A bid of -1 means no fixed site, so the village picks one for display.
		if (cmd.bid == -1) {
			bid = buildView.village.chooseBuildSite(cmd);
		} else {
			bid = cmd.bid;
		}
		// Only sites 1 to 40 are drawn. For any other bid the row is a new, empty one, so a reused
		// row shows nothing of the command it showed before.
		if (bid > 40 || bid  <= 0) {
			//::TODO 关于“没有可用地皮，坏了！”等错误处理
			convertView = LayoutInflater.from(buildView.activity).inflate(R.layout.item_buildcmd, null);
		} else {
			//设置命令的类型。如“>建造”和“>升级”
			TextView textType = (TextView)convertView.findViewById(R.id.TextView_BuildType);
			s = new String(">");
			// Types 1 to 3 are upgrade, demolish and build, and 4 to 7 are extra commands. Any
			// other value shows only ">".
			switch (cmd.cmdType) {
			case 1:
				s += buildView.account.getStringCache().upgradeText;
				break;
			case 2:
				s += buildView.account.getStringCache().demolishText;
				break;
			case 3:
				s += buildView.account.getStringCache().buildText;
				break;
			case 4:
				s += buildView.account.getStringCache().extraCmdText + "," + buildView.account.getStringCache().finishNowText;
				break;
			case 5:
				s += buildView.account.getStringCache().extraCmdText + "," + buildView.account.getStringCache().masterBuilderText;
				break;
			case 6:
				s += buildView.account.getStringCache().extraCmdText + "," + buildView.account.getStringCache().npcMerchantText;
				break;
			case 7:
				s += buildView.account.getStringCache().extraCmdText + "," + buildView.account.getStringCache().tournamentSquareText;
				break;
			}
			
			textType.setText(s);
			
			//设置“详细内容”。如建造"伐木场"，指定地块"17"。
			s = new String();
			TextView textContent = (TextView)convertView.findViewById(R.id.TextView_Content);
			if (cmd.bid == -1) {
				//特殊建筑类型的提示
				switch (cmd.gid) {
				case 60:
					s += buildView.account.getStringCache().gid60Text;
					break;
				case 61:
					s += buildView.account.getStringCache().gid61Text;
					break;
				case 62:
					s += buildView.account.getStringCache().gid62Text;
					break;
				default:
						break;
				}


				// For a picked site, the name comes from the site's current gid. Both bid - 1 and
				// gid - 1 turn 1-based numbers into array indexes.
				s += String.format("(%s:%d %s)    %s%s", buildView.account.getStringCache().siteText, 
						bid, buildView.account.getStringCache().buildingNames[buildView.village.siteInfo[bid - 1].getGid() - 1], 
						buildView.account.getStringCache().targetLevelText, cmd.level);
			} else {
				s += (" " + cmd.bid + ":" + buildView.account.getStringCache().buildingNames[cmd.gid - 1] + "    " + buildView.account.getStringCache().targetLevelText + cmd.level);
			}
			textContent.setText(s);
			
			//设置”资源需求“
			TextView textResource = (TextView)convertView.findViewById(R.id.TextView_Res);
			ResInt need;
			// Demolish commands show no cost. The cost shown is for the next level, so a site at
			// level 4 shows the cost of level 5.
			if (cmd.cmdType != 2) {
				if (cmd.bid == -1) {
					need = ResCalc.getBuildCost(buildView.village.siteInfo[bid - 1].getGid(), buildView.village.siteInfo[bid - 1].getLevel() + 1);
				} else {
					need = ResCalc.getBuildCost(cmd.gid, buildView.village.siteInfo[bid - 1].getLevel() + 1);
				}
				
				s = String.format("%d,%d,%d,%d", need.l1, need.l2, need.l3, need.l4);
				textResource.setText(s);
				// The text turns grey if any one of the four resources is more than storage, and
				// green otherwise.
				if (need.l1 > buildView.village.resInfo.storage.l1 || 
		        		need.l2 > buildView.village.resInfo.storage.l2 ||
		        		need.l3 > buildView.village.resInfo.storage.l3 ||
		        		need.l4 > buildView.village.resInfo.storage.l4)
					textResource.setTextColor(0xffaaaaaa);
				else 
					textResource.setTextColor(0xff82d62c);
			} else {
				textResource.setText("");
			}
			
			//设置“更多功能图标”
			ImageView imageMore = (ImageView)convertView.findViewById(R.id.ImageView_Popup);
			if (cmd.canDelete == false && cmd.canMoveDown == false && cmd.canMoveUp == false) {
				imageMore.setVisibility(View.INVISIBLE);
			} else {
				imageMore.setVisibility(View.VISIBLE);
			}
			
			//设置“开始时间”
			TextView startTime = (TextView)convertView.findViewById(R.id.TextView_Time);
			// The text is cleared first because row views are reused. Only the first row, or the
			// first command of a queue, gets a start date.
			startTime.setText("");
			if (cmd.cmdType != 2) {
				if (position == 0) {
					if (VillageData.isResourceSlot(cmd.gid)) {
						startTime.setText(buildView.account.shortDateFormat.format(
								buildView.village.custBuildCmdHandler.dorf1StartBuildDate));
					} else {
						startTime.setText(buildView.account.shortDateFormat.format(
								buildView.village.custBuildCmdHandler.dorf2StartBuildDate));
					}
				}
				
				//部族1特有，每个队列的第一个命令中设置开始时间
				if (buildView.account.getAccountData().tribe == 1) {
					if (cmd == buildView.village.custBuildCmdHandler.findFirstDorf2Cmd()) {
						startTime.setText(buildView.account.shortDateFormat.format(
								buildView.village.custBuildCmdHandler.dorf2StartBuildDate));
					}
					else if (cmd == buildView.village.custBuildCmdHandler.findFirstDorf1Cmd()) {
						startTime.setText(buildView.account.shortDateFormat.format(
								buildView.village.custBuildCmdHandler.dorf1StartBuildDate));
					}
				}
				
			} else {
				if (cmd == buildView.village.custBuildCmdHandler.findFirstDemolishCmd()) {
					startTime.setText(buildView.account.shortDateFormat.format(
							buildView.village.custBuildCmdHandler.demolishStartDate));
				}
			

			}
		}

		return convertView;
	}
	
	//添加数据刷新接口
	@Override
	public void notifyDataSetChanged() {
		// Reads village without a null check, so a village must be set before this is called.
		cmds.clear();
		cmds.addAll(buildView.village.custBuildCmdHandler.commands);
		super.notifyDataSetChanged();
	}
}
