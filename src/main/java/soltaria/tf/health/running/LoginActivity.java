/*
 * Signs in through a Google API client that carries the Plus API and login scope. The connection
 * is started only by the sign-in button, not by the lifecycle. onConnected saves the account name
 * with a synchronous commit, opens MainActivity and finishes. onConnectionFailed only shows a
 * toast, so the button can be pressed again.
 */
package soltaria.tf.health.running;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

/**
 * Google sign-in. On connect the account's name is stored as the nickname (prefs file and key
 * "userPref") and MainActivity opens; a failed connection keeps the user here.
 */
public class LoginActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only place a connection starts, so opening the screen alone never signs in.
                mClient.connect();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a client that reached the connected state, such as one left connected
        // when the screen stops.
        if (mClient.isConnected()) {
            mClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        SharedPreferences.Editor editor = getSharedPreferences("userPref", MODE_PRIVATE).edit();
        editor.putString("userPref", Plus.AccountApi.getAccountName(mClient));
        // commit writes synchronously, so the stored name is in place before MainActivity starts.
        editor.commit();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing takes this screen off the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The preference stays unwritten on failure, and the client can be connected again by
        // another click.
        Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
    }
}
