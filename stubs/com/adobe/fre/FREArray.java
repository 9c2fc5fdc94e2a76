package com.adobe.fre;

import java.util.Arrays;

/**
 * Stand-in for the Adobe AIR runtime's array: it keeps its elements; toString shows them.
 */
public class FREArray extends FREObject {

	private final FREObject[] elements;

	private FREArray(int length) {
		super(null);
		elements = new FREObject[length];
	}

	public static FREArray newArray(int length) {
		return new FREArray(length);
	}

	public void setObjectAt(long index, FREObject value) {
		elements[(int) index] = value;
	}

	@Override
	public String toString() {
		return Arrays.toString(elements);
	}
}
