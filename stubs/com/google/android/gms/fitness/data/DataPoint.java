// Stand-in for Google Play services' Fitness API (not served to this build): one value over a
// time interval.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {

	private long mStartNanos, mEndNanos;
	private final Value mValue = new Value();

	public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
		mStartNanos = timeUnit.toNanos(startTime);
		mEndNanos = timeUnit.toNanos(endTime);
		return this;
	}

	public long getStartTime(TimeUnit timeUnit) {
		return timeUnit.convert(mStartNanos, TimeUnit.NANOSECONDS);
	}

	public long getEndTime(TimeUnit timeUnit) {
		return timeUnit.convert(mEndNanos, TimeUnit.NANOSECONDS);
	}

	/** A step-count point holds the one field FIELD_STEPS. */
	public Value getValue(Field field) {
		// Any field, FIELD_STEPS or not, gives this one Value; Google Fit throws for a field
		// outside the point's data type.
		return mValue;
	}
}
