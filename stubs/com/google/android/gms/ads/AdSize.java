/*
 * Stand-in for the ads SDK's AdSize: a width and height.
 */
package com.google.android.gms.ads;

/**
 * Holds a width and height, compared and hashed by both.
 */
public class AdSize {
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AdSize && ((AdSize) obj).width == width && ((AdSize) obj).height == height;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
