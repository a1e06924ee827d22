// Stand-in for Google Play services' Fitness API (not served to this build): data points of one
// source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {

	private final List<DataPoint> mDataPoints = new ArrayList<DataPoint>();

	/**
	 * The source is ignored here, while Google Fit's DataSet keeps it as the source of all its
	 * points.
	 */
	public static DataSet create(DataSource dataSource) {
		return new DataSet();
	}

	public DataPoint createDataPoint() {
		return new DataPoint();
	}

	public void add(DataPoint dataPoint) {
		mDataPoints.add(dataPoint);
	}

	public List<DataPoint> getDataPoints() {
		return mDataPoints;
	}
}
