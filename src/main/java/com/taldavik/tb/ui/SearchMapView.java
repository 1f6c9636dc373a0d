package com.taldavik.tb.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taldavik.tb.activity.SearchActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustUISearchCmd;
import com.taldavik.tb.data.JsonSearchConvertItem;

import java.util.ArrayList;

/**
 * The search page's map of the searched area (account.custUISearchCmd's centre and size), north
 * up. Each scanned tile is a square coloured by type; found crop fields and found elephant oases
 * are drawn over them, and the centre is black. Redrawn on flag 17.
 */
public class SearchMapView extends BaseBuildingView {
	// By JsonSearchConvertItem type: wilderness, village, occupied oasis, free oasis, valley.
	private static final int[] TYPE_COLORS = { 0xFFB0B0B0, 0xFFD04040, 0xFFE09030,
			0xFF40A040, 0xFF4060D0 };
	private static final int CROP_COLOR = 0xFFFFD700;
	private static final int ELEPHANT_COLOR = 0xFF9040C0;
	private Paint paint = new Paint();

	public SearchMapView(SearchActivity activity) {
		super(activity);
		setWillNotDraw(false);
		setBackgroundColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CustUISearchCmd area = account.custUISearchCmd;
		if (area == null || area.width <= 0 || area.height <= 0)
			return;
		float cell = Math.min((float) getWidth() / area.width, (float) getHeight() / area.height);
		if (account.searchData != null)
			for (JsonSearchConvertItem item : account.searchData)
				drawTile(canvas, area, cell, item.x, item.y, TYPE_COLORS[item.type]);
		for (JsonSearchConvertItem item : account.foundCrops)
			drawTile(canvas, area, cell, item.x, item.y, CROP_COLOR);
		for (JsonSearchConvertItem item : account.foundElephants)
			drawTile(canvas, area, cell, item.x, item.y, ELEPHANT_COLOR);
		drawTile(canvas, area, cell, area.centerX, area.centerY, 0xFF000000);
	}

	/**
	 * The area's left column is centerX - width/2 and its top row centerY + height/2.
	 */
	private void drawTile(Canvas canvas, CustUISearchCmd area, float cell, int x, int y, int color) {
		float left = (x - area.centerX + area.width / 2) * cell;
		float top = (area.centerY + area.height / 2 - y) * cell;
		paint.setColor(color);
		canvas.drawRect(left, top, left + cell, top + cell, paint);
	}

	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		if (ViewUpdateManager.hasMatchingFlag(flags, 17, 0))
			invalidate();
	}
}
