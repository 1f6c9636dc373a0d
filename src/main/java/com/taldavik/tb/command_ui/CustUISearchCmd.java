package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.AndroidAjaxTask;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.dao.MapInfoDao;
import com.taldavik.tb.data.JsonSearch;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.helpers.AppUtils;

import java.util.Arrays;

/**
 * Map search over the width x height area centred on (centerX, centerY). The area is read block by
 * block through the map ajax request. Each block's tiles are appended to account.searchData and
 * saved in the mapinfo table. execute queues the next block each time the handler runs this
 * command, and the search ends through the result handler once every block is read or stop() was
 * called.
 */
public class CustUISearchCmd extends CustUISearchBaseCmd {
	public static final int SEARCH_FARM = 1;
	public static final int SEARCH_MAP = 2;
	public static final int SEARCH_ANIMAL = 3;
	/** Tiles per side of one map block request. */
	static final int BLOCK_SIZE = 10;

	AccountInfo account = null;
	public int centerX;
	public int centerY;
	public int width;
	public int height;
	/** 1 = 9-crop valleys, 2 = 15-crop valleys, 3 = both. */
	public int searchFarmType = 3;
	public int cropBonus = 0;
	public int searched = 0;
	/** Cursor into account.searchData. */
	int searchIndex = -1;
	PageHandler resultHandler = null;
	private int searchType = 0;
	/** -1 until the first execute starts the search. */
	private int nextBlock = -1;
	boolean stopped = false;

	private final PageHandler onBlockResult = new PageHandler() {
		@Override
		public void onStart() {
			resultHandler.onStart();
		}

		@Override
		public void onPage(String url, String page) {
			onBlock(page);
		}
	};

	public CustUISearchCmd(AccountInfo account, int centerX, int centerY, int width, int height) {
		this.account = account;
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;
	}

	/** Takes the dialog's search id, one of the SEARCH_ values. */
	public void setSearchIndex(int index) {
		searchType = index;
	}

	public int getType() {
		return searchType;
	}

	/** Only sets a flag: the handler may be iterating its list. The next execute ends the search. */
	public void stop() {
		stopped = true;
	}

	@Override
	public boolean execute(PageHandler resultListener) {
		resultHandler = resultListener;
		if (nextBlock < 0) {
			nextBlock = 0;
			searched = 0;
			account.searchData = new JsonSearchConvertItem[0];
			account.foundCrops.clear();
			account.foundElephants.clear();
			new MapInfoDao(account.account.server).clear();
		}
		if (stopped || !continueRequests()) {
			onSearchEnd();
			ViewUpdateManager.addFlag(17, 0);
			resultListener.onPage(null, null);
		}
		return true;
	}

	/** Queues the next request; false when nothing is left to request. */
	boolean continueRequests() {
		return requestNextBlock();
	}

	/** Called once when the search ends. */
	void onSearchEnd() {
	}

	final boolean requestNextBlock() {
		int x0 = centerX - width / 2;
		int y0 = centerY - height / 2;
		int cols = (width + BLOCK_SIZE - 1) / BLOCK_SIZE;
		int rows = (height + BLOCK_SIZE - 1) / BLOCK_SIZE;
		if (nextBlock >= cols * rows)
			return false;
		int x = x0 + nextBlock % cols * BLOCK_SIZE;
		int y = y0 + nextBlock / cols * BLOCK_SIZE;
		nextBlock++;
		queue(String.format("/ajax.php?cmd=mapPositionData&ajaxToken=%s&x=%d&y=%d&width=%d&height=%d",
				account.getAccountData().ajaxToken, x, y,
				Math.min(BLOCK_SIZE, x0 + width - x), Math.min(BLOCK_SIZE, y0 + height - y)), onBlockResult);
		return true;
	}

	/** Queues one ajax request, unless the search was stopped. */
	final void queue(String url, PageHandler callback) {
		if (stopped)
			return;
		AndroidAjaxTask task = new AndroidAjaxTask(account, url);
		task.setCallback(callback);
		account.cmdManager.addTask(task);
	}

	/** A reply that can't be read, or carries an error, adds no tiles. */
	final void onBlock(String page) {
		JsonSearch search = null;
		try {
			search = AppUtils.createGson().fromJson(page, JsonSearch.class);
		} catch (RuntimeException e) {
			AppUtils.logException(e);
		}
		if (search == null || search.response == null || search.response.error
				|| search.response.data == null || search.response.data.tiles == null) {
			if (search != null && search.response != null && search.response.errorMsg != null)
				account.addLog(search.response.errorMsg);
			return;
		}
		JsonSearch.JsonSearchItem[] tiles = search.response.data.tiles;
		JsonSearchConvertItem[] items = new JsonSearchConvertItem[tiles.length];
		for (int i = 0; i < tiles.length; i++)
			items[i] = new JsonSearchConvertItem(tiles[i]);
		new MapInfoDao(account.account.server).saveAll(items);
		int first = account.searchData.length;
		JsonSearchConvertItem[] all = Arrays.copyOf(account.searchData, first + items.length);
		System.arraycopy(items, 0, all, first, items.length);
		account.searchData = all;
		onTiles(first);
		ViewUpdateManager.addFlag(17, 0);
	}

	/** Called after a block added the tiles from index first on. */
	void onTiles(int first) {
		searched = account.searchData.length;
	}
}
