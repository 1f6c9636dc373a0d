package com.taldavik.wheel;

/**
 * The items a WheelView shows, each by its toString().
 */
public class WheelAdapter<T> {
	private final T[] items;

	public WheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
