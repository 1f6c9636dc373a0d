package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.datahandler.AccountInfo;

/**
 * Animal search. After each map block, the details of every free oasis it holds are requested one
 * at a time; ElephantSearchCallback reads the animals of the oasis at searchIndex. Then the map
 * scan goes on with the next block.
 */
public class CustUISearchElephantCmd extends CustUISearchCmd {
	/** True while the oases of the blocks read so far are being checked. */
	private boolean checking = false;
	private final PageHandler onTileResult = new ElephantSearchCallback(this);

	public CustUISearchElephantCmd(AccountInfo account, int centerX, int centerY, int width, int height) {
		super(account, centerX, centerY, width, height);
	}

	@Override
	boolean continueRequests() {
		// An oasis whose reply was empty has been skipped by advanceCursor; the one now at the
		// cursor is requested before the next block.
		if (checking && searchIndex < account.searchData.length) {
			requestTile(searchIndex);
			return true;
		}
		checking = false;
		return requestNextBlock();
	}

	@Override
	void onTiles(int first) {
		checking = true;
		searchIndex = first - 1;
		if (!requestMapTile())
			continueSearch();
		else
			advanceCursor();
	}

	/** Moves the cursor to the next free oasis, or past the end of searchData. */
	void advanceCursor() {
		searchIndex = nextOasis();
	}

	/** Requests the details of the next free oasis after the cursor; false if none is left. */
	boolean requestMapTile() {
		int next = nextOasis();
		if (next >= account.searchData.length)
			return false;
		requestTile(next);
		return true;
	}

	/** Every oasis read so far is checked: the next execute goes on with the next block. */
	void continueSearch() {
		checking = false;
		searchIndex = account.searchData.length;
	}

	private int nextOasis() {
		int i = searchIndex + 1;
		while (i < account.searchData.length
				&& account.searchData[i].type != JsonSearchConvertItem.TYPE_OASIS_FREE)
			i++;
		return i;
	}

	private void requestTile(int index) {
		JsonSearchConvertItem item = account.searchData[index];
		queue(String.format("/ajax.php?cmd=viewTileDetails&ajaxToken=%s&x=%d&y=%d",
				account.getAccountData().ajaxToken, item.x, item.y), onTileResult);
	}
}
