// Stand-in for Google Play services' Fitness API (not served to this build): a data point's value.
package com.google.android.gms.fitness.data;

public final class Value {

	private int mValue;

	public void setInt(int value) {
		mValue = value;
	}

	public int asInt() {
		return mValue;
	}
}
