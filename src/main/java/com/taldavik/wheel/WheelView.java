/*
 * Draws a vertical picker from a WheelAdapter: the current index sits in a shaded band at the
 * centre, with up to half of visibleItems neighbours above and below, wrapping round when cyclic.
 * Drags and taps both go through setCurrentItem, which clamps or wraps the index and is the only
 * place listeners are told of a change. Row height is twice the text size, and measuring, drawing
 * and touch handling all use it, so a change to the text size rescales all three.
 */
package com.taldavik.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical picker: shows the current item in a band with its neighbours above and below.
 * Dragging moves one item per row height, a tap on a neighbour makes it current.
 */
public class WheelView extends View {
	private WheelAdapter<?> adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	/**
	 * Index of the shown item; it stays 0 while there are no items.
	 */
	private int current;
	private final ArrayList<WheelListener> listeners = new ArrayList<WheelListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY, lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Replaces the items and goes back to the first one, without telling the listeners. */
	public void setAdapter(WheelAdapter<?> adapter) {
		this.adapter = adapter;
		current = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(WheelListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	/** Wraps round when cyclic, else stops at both ends; tells the listeners of a change. */
	public void setCurrentItem(int index) {
		int n = count();
		if (n == 0)
			return;
		// With 5 items and cyclic on, -1 gives (-1%5+5)%5 = 4 and 7 gives 2; with cyclic off, -1
		// gives 0 and 7 gives 4.
		index = cyclic ? (index % n + n) % n : Math.max(0, Math.min(n - 1, index));
		if (index == current)
			return;
		int old = current;
		current = index;
		invalidate();
		for (WheelListener l : listeners)
			l.onChanged(this, old, index);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int rowHeight() {
		// For example, 18sp at a scaled density of 2 makes the text 36 px and a row 72 px.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float width = 0;
		for (int i = 0; i < count(); i++)
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		// The width fits the widest item plus one row height on each side, and the height fits
		// visibleItems rows.
		setMeasuredDimension(resolveSize((int) width + 2 * rowHeight(), widthSpec),
				resolveSize(visibleItems * rowHeight(), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = rowHeight(), cy = getHeight() / 2, n = count();
		canvas.drawColor(0xFFF2F2F2);
		paint.setColor(0xFFB8D4F0);
		canvas.drawRect(0, cy - h / 2, getWidth(), cy + h / 2, paint);
		// With 5 visible items this draws offsets -2 to 2; an even count such as 4 also draws -2
		// to 2, which is five rows.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = current + i;
			if (cyclic && n > 0)
				index = (index % n + n) % n;
			else if (index < 0 || index >= n)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.DKGRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					cy + i * h + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = rowHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up gives positive steps, which means later items; lastY moves only
			// by whole rows, so the rest of the distance carries into the next move.
			int steps = (int) ((lastY - event.getY()) / h);
			if (steps != 0) {
				lastY -= steps * h;
				setCurrentItem(current + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Only a touch that barely moved counts as a tap, and its offset from the centre in
			// rows picks the item; with 72 px rows, a tap 150 px below the centre rounds to 2
			// items on.
			if (Math.abs(event.getY() - downY) < h / 2)
				setCurrentItem(current + Math.round((event.getY() - getHeight() / 2f) / h));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
