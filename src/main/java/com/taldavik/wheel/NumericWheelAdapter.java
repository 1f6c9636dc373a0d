package com.taldavik.wheel;

/**
 * The numbers min..max (both included), each shown through the format; max below min gives none.
 */
public class NumericWheelAdapter extends WheelAdapter<String> {
	public NumericWheelAdapter(int min, int max) {
		this(min, max, "%d");
	}

	public NumericWheelAdapter(int min, int max, String format) {
		super(numbers(min, max, format));
	}

	private static String[] numbers(int min, int max, String format) {
		String[] items = new String[Math.max(0, max - min + 1)];
		for (int i = 0; i < items.length; i++)
			items[i] = String.format(format, min + i);
		return items;
	}
}
