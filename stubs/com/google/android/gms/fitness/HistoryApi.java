// Stand-in for Google Play services' Fitness history API (not served to this build). Inserted
// data points go to its own store, which takes the place of Google's Fit servers.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public class HistoryApi {

	/** Every data point inserted so far. */
	public final List<DataPoint> store = new ArrayList<DataPoint>();

	/** Succeeds only on a connected client. */
	public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
		if (!client.isConnected()) {
			return new PendingResult<Status>(new Status(Status.NOT_CONNECTED));
		}
		// Nothing clears this list, and Fitness.HistoryApi is one static instance, so points from
		// earlier inserts stay.
		store.addAll(dataSet.getDataPoints());
		return new PendingResult<Status>(new Status(Status.SUCCESS));
	}
}
