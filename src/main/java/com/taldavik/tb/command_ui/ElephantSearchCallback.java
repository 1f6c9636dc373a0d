/*
 * Turns each page fetched during an elephant search into a record in the account's found list,
 * then tells the owning command what to fetch next. An empty page is logged and the cursor moves
 * on; a successful reply fills unit counts into the record at owner.searchIndex. Records with a
 * nonzero count in slot 9 go to the front; the rest are placed by squared distance from the
 * owner's center.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.R;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ElephantSearchCallback extends PageHandler {

	final CustUISearchElephantCmd owner;
	ElephantSearchCallback(CustUISearchElephantCmd cmd)
	{
		owner = cmd;
	}
	
	@Override
	public void onStart() {
		owner.resultHandler.onStart();
	}

	@Override
	public void onPage(String url, String content) {
		// An empty reply skips all parsing and only moves the cursor.
		if (content.length() == 0 ) {
			owner.account.addLog(TravianInfo.getContext().getResources().getString(R.string.Search_Prompt3));
			owner.advanceCursor();
		}else {
			if (content.contains("\"error\":false")) {
				JsonSearchConvertItem record = owner.account.searchData[owner.searchIndex];
				Matcher matcher = Pattern.compile("unit(.*?)desc").matcher(content);
				Pattern pattern = Pattern.compile("(\\d+?)\\\\");
				while (matcher.find()) {
					String line = matcher.group(1);
					Matcher tMatcher = pattern.matcher(line);
					tMatcher.find();
					// The first number in each unit block is shifted by 31 to index animals, so
					// unit 40 lands in slot 9.
					int unitnumber = Integer.parseInt(tMatcher.group(1)) - 31; //the unit number
					// The count is the first number after "val", not the unit id already read.
					tMatcher = pattern.matcher(line.substring(line.indexOf("val")));
					tMatcher.find();
					int number = Integer.parseInt(tMatcher.group(1));
					record.animals[unitnumber] = number;
				}
				if (record.animals[9] > 0) {
					owner.account.foundElephants.add(0, record);
				}
				else
				{
					// This is squared distance, with no root: dx 3 and dy 4 give 25.
					record.distance = (record.x - owner.centerX) * (record.x - owner.centerX) + (record.y - owner.centerY) * (record.y - owner.centerY);
					int j = 0;
					// Stops at the first entry whose distance is strictly greater, so a record
					// with an equal distance goes after the ones already there.
					for(; j < owner.account.foundElephants.size(); j++) {
						if (record.distance >= owner.account.foundElephants.get(j).distance){
							continue;
						} else
							break;
					}
					owner.account.foundElephants.add(j, record);
				}
				owner.searched++;
				ViewUpdateManager.addFlag(17, 0);
			}
			// requestMapTile returning false leads to continueSearch; true leads to advanceCursor.
			if (!owner.requestMapTile())
				owner.continueSearch();
			else
				owner.advanceCursor();
		}
	}

}
