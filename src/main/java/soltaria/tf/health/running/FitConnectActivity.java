/*
 * Uploads step data to Google Fit each time this screen comes into view. onCreate builds a client
 * for the History API with activity read/write scope. onStart connects the client and onStop
 * disconnects it. Each successful connection runs onConnected. It reads the unsent records, packs
 * them into one data set, inserts it asynchronously, and reports the result in the status text.
 * Failure, whether of the connection or of the insert, only changes the text.
 */
package soltaria.tf.health.running;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;

/**
 * Sends every record not yet sent to Google Fit as step-count data over its start-end interval,
 * in one insert, and marks them sent only when the insert succeeds.
 */
public class FitConnectActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Connected on every onStart, so onConnected, and with it a fresh read and upload, runs again
     * whenever the screen returns to view.
     */
    private GoogleApiClient mClient;
    private TextView mStatusText;
    private DBManager dbMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_connect);
        mStatusText = (TextView) findViewById(R.id.tv_fit_status);
        dbMgr = new DBManager(this);

        mClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(Fitness.SCOPE_ACTIVITY_READ_WRITE)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mClient.isConnected()) {
            mClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Read once and captured by the result callback, so the count shown on success is this
        // list's size. With no unsent records an empty data set is still inserted and the text
        // reports 0.
        final ArrayList<Record> records = dbMgr.getAllNotFitSavedRecord();

        // One raw source owned by this app's package is shared by every point, so all records go
        // up in a single request.
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(this)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.create(dataSource);
        for (Record record : records) {
            // Start and end are taken as milliseconds. A record running from 3000 to 5000 with 340
            // steps becomes one point over that interval carrying 340.
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimeInterval(record.getStartTime(), record.getEndTime(), TimeUnit.MILLISECONDS);
            dataPoint.getValue(Field.FIELD_STEPS).setInt(record.getStep());
            dataSet.add(dataPoint);
        }

        Fitness.HistoryApi.insertData(mClient, dataSet).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    // The save-column update sits only in the success branch, so after a failed
                    // insert the same records are read and sent again on the next connection.
                    dbMgr.updateSaveColumnRecord();
                    mStatusText.setText(getString(R.string.fit_sent, records.size()));
                } else {
                    mStatusText.setText(R.string.fit_failed);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A reconnect calls onConnected again, which repeats the read and the upload.
        mClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // No record is touched here. Nothing retries until the next onStart connects again.
        mStatusText.setText(R.string.fit_failed);
    }
}
