/*
 * Runs the app's main screen. It shows a toolbar, puts MyRecordFragment into the container on
 * first creation, and holds a Google API client for the Plus API along with the background music
 * and effect sound players. onCreate reads the sound settings from two SharedPreferences files
 * into int flags and then starts the music. onStart/onStop connect and disconnect the client and
 * start and stop the music by the flag, and onDestroy releases both players. The options menu
 * opens a settings dialog whose switches rewrite the flags and preferences; the menu also offers
 * the Fit screen, sharing, and a sign-out that leads to LoginActivity.
 */
package soltaria.tf.health.running;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import soltaria.tf.health.running.music.BGMPlayer;
import soltaria.tf.health.running.music.BeefSounds;

/**
 * Implements both connection listener interfaces so that the client built in buildGoogleApiClient
 * reports its connect, suspend and failure events back to this activity.
 */
public class MainActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    // ActionBar
    private Toolbar mToolbar;
    /**
     * Created in onCreate, connected in onStart and disconnected in onStop; the sign-out button
     * and onActivityResult also call connect on it.
     */
    private GoogleApiClient mClient;
    private static final String TAG = "Google Fit Connected Activity";
    /**
     * onActivityResult reconnects only when the request code equals this value and the result is
     * RESULT_OK.
     */
    private static final int REQUEST_OAUTH = 9000;
    //logout
    private Button googleSignOutBtn;
    //contact email
    private Button sendToEmailBtn;
    // Music button
    private Switch mEffectSounds;
    private Switch mBackSounds;
    /**
     * prefs/editor use the file "sounds" with key "sounds"; efPrefs/efEditor use the file "beef"
     * with key "beef".
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    SharedPreferences efPrefs;
    SharedPreferences.Editor efEditor;
    SharedPreferences mSharedNickName;

    private TextView accountTextView;

    // BGM & Effect sound
    private BeefSounds mBeefSounds;
    /**
     * Each flag is 1 for on and 0 for off. Both default to 1 when the key is missing, so sound
     * stays on until the user turns it off.
     */
    private int flagBackgroundSound;
    private int flagEffectSound;

    //Broadcast Variable !
    private static final String ACTION_BGM = "appBGM";
    /**
     * Passed to the player's setBackGroudMusic and sent as the "src" extra of the broadcast.
     */
    private static final String BGM_PATH = "raw/bluelight.wav";

    /**
     * Background Music Player Object.
     */
    private BGMPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // On recreation the fragment manager restores the existing fragment, so this runs only on
        // first creation and does not replace the restored fragment with a fresh one.
        if (savedInstanceState == null) {
            setFragment(MyRecordFragment.class);
        }
        // Google Stuff
        mClient = buildGoogleApiClient();
        // Effect sounds
        mBeefSounds = new BeefSounds(this);
        // Play Background music for player.
        mPlayer = new BGMPlayer(this);
        // Shared preference for music
        readSharedPreference();
        // Must follow readSharedPreference: until then flagBackgroundSound still holds its int
        // default of 0, and the music would not start.
        controlBGM();

    }
    private GoogleApiClient buildGoogleApiClient() {
        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mClient.connect();
        // Uses the flag as it was last set by readSharedPreference or the settings switch.
        if (flagBackgroundSound == 1) {
            mPlayer.startBackGroundMusic();
        }
    }

    // Play Back Music control.
    @Override
    protected void onStop() {
        super.onStop();
        if (mClient.isConnected()) {
            mClient.disconnect();
        }
        // onStart plays the music again while the setting is on.
        mPlayer.stopBackGroundMusic();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both players; nothing may call them after this point.
        mPlayer.kill();
        mBeefSounds.beefKill();
    }

    public void readSharedPreference() {
        prefs = getSharedPreferences("sounds", MODE_PRIVATE);
        efPrefs = getSharedPreferences("beef", MODE_PRIVATE);
        efEditor = efPrefs.edit();
        editor = prefs.edit();
        // get value from prefs
        flagBackgroundSound = prefs.getInt("sounds", 1); // 1 is first run of app
        flagEffectSound = efPrefs.getInt("beef", 1); // 1 is first run of app
    }

    public void controlBGM() {
        if(flagBackgroundSound == 1) {
            // The path is set before start so the player has a source to play.
            mPlayer.setBackGroudMusic(BGM_PATH);
            mPlayer.startBackGroundMusic();
        }
    }

    // Broadcasts a background music command
    private void sendBroadcast(String cmd) {
        // Builds an intent with the action "appBGM", the command in the "cmd" extra and the music
        // path in the "src" extra.
        Intent brIntent = new Intent();
        brIntent.setAction(ACTION_BGM);
        brIntent.putExtra("cmd", cmd);
        brIntent.putExtra("src", BGM_PATH);
        sendBroadcast(brIntent);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("RUNNABLE FIT !! :: >> TAG >>","onConnected!!!!!!!!");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Asks for a reconnect first, then logs the cause. Only the two known causes are logged;
        // any other cause is reconnected without a log line.
        mClient.connect();
        if (cause == CAUSE_NETWORK_LOST) {
            Log.i("RUNNABLE FIT !! :: >> TAG >>","Connection lost. Cause: Network Lost.");
        } else if (cause == CAUSE_SERVICE_DISCONNECTED) {
            Log.i("RUNNABLE FIT !! :: >> TAG >>","Connection lost. Reason: Service Disconnected");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Connection failures are ignored.
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Replaces the container with a new instance of the given fragment
    public void setFragment(Class<? extends Fragment> fragmentClass){
        // newInstance needs a public no-argument constructor. Any exception is caught and logged,
        // and the container then keeps its current fragment.
        try {
            Fragment fragment = fragmentClass.newInstance();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The simple class name is used as the tag, so the fragment can be found later by that
            // name.
            fragmentTransaction.replace(R.id.container, fragment, fragmentClass.getSimpleName());
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("setFragment", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.action_setting:
                // Each selection builds and shows a new dialog from onCreatedDialog.
                onCreatedDialog(CUSTOM_DIALOG_ID).show();
                return true;

            case R.id.action_google_fit:
                Intent fit = new Intent(MainActivity.this, FitConnectActivity.class);
                startActivity(fit);
                return true;

            case R.id.action_share:
                actionShare();
                return true;


            // Item ids not handled above go to the superclass.
            default: return super.onOptionsItemSelected(item);
        }
    }


    static final int CUSTOM_DIALOG_ID = 0;

    /**
     * Builds a new dialog on every call and returns null for any id other than CUSTOM_DIALOG_ID.
     * The switch, button and text fields are reassigned to the views of the latest dialog.
     */
    protected Dialog onCreatedDialog(int id) {

        Dialog dialog = null;
        mSharedNickName = getBaseContext().getSharedPreferences("userPref", MODE_PRIVATE);
        mSharedNickName.getString("userPref", "");

        switch(id) {
            case CUSTOM_DIALOG_ID:

                dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.dialog_settings);
                dialog.setTitle("OPTION");

                mBackSounds = (Switch)dialog.findViewById(R.id.msSwitch);
                mEffectSounds = (Switch)dialog.findViewById(R.id.efSwitch);
                sendToEmailBtn = (Button)dialog.findViewById(R.id.sendtoBtn);
                accountTextView = (TextView)dialog.findViewById(R.id.idText_detail);
                googleSignOutBtn = (Button)dialog.findViewById(R.id.logOutBtn);
                // The nickname comes from the file "userPref" under the key "userPref"; it is an
                // empty string when the key is absent.
                accountTextView.setText("Google Nickname : " + mSharedNickName.getString("userPref", ""));

                // ------------------ initial switch states -------------------
                if(flagBackgroundSound == 1) {
                    mBackSounds.setChecked(true);
                } else {
                    mBackSounds.setChecked(false);
                }
                if(flagEffectSound == 1) {
                    mEffectSounds.setChecked(true);
                } else {
                    mEffectSounds.setChecked(false);
                }
                // ---------------- To control background music ------------------------
                // ---------------------------------------------------------------------
                mBackSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Takes a fresh editor, and commit writes synchronously. The flag is
                        // updated as well, so the next onStart follows the user's choice without
                        // rereading the preferences.
                        editor = prefs.edit();
                        if(isChecked) {
                            editor.putInt("sounds", 1);
                            flagBackgroundSound = 1;
                            // The path is set again before starting, just as controlBGM does.
                            mPlayer.setBackGroudMusic(BGM_PATH);
                            mPlayer.startBackGroundMusic();
                            editor.commit();
                        } else {
                            editor.putInt("sounds", 0);
                            flagBackgroundSound = 0;
                            mPlayer.stopBackGroundMusic();
                            editor.commit();
                        }
                    }
                });

                // ---------------- To control Effect sound ------------------------
                // ---------------------------------------------------------------------
                mEffectSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // This listener only stores the choice and the flag; it does not call
                        // mBeefSounds.
                        efEditor = efPrefs.edit();
                        if(isChecked) {
                            efEditor.putInt("beef", 1);
                            flagEffectSound = 1;
                            efEditor.commit();
                        } else {
                            efEditor.putInt("beef", 0);
                            flagEffectSound = 0;
                            efEditor.commit();
                        }
                    }
                });

                sendToEmailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a mailto URI opens an email app with the support
                        // address filled in.
                        Uri  uri = Uri.parse("mailto:support@app.example");
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(it);

                    }
                });

                // ----------------------- Logout with google dialog button  Action --------------------------------------------------
                googleSignOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("TAG", "Check if google play connected");
                        // When the client is not connected, the click does nothing at all.
                        if(mClient.isConnected()) {
                            Log.d("TAG", "YES google play connected!!!!");
                            // Clears the default account, then disconnects and reconnects the
                            // client. finish closes this screen so that Back does not return to it
                            // from LoginActivity.
                            Plus.AccountApi.clearDefaultAccount(mClient);
                            mClient.disconnect();
                            mClient.connect();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }// end of If
                    }
                });
                break;
            default:
                break;

        }
        // This may be null for an unknown id, and onOptionsItemSelected calls show on it directly.
        return dialog;
    }

    // Share the app with other apps
    public void actionShare() {
        // Uses a chooser so the user picks the target app on every share.
        Intent msg = new Intent(Intent.ACTION_SEND);
        msg.addCategory(Intent.CATEGORY_DEFAULT);
        msg.putExtra(Intent.EXTRA_SUBJECT, "I'm recommending this app");
        msg.putExtra(Intent.EXTRA_TEXT, "Care to join us? Please download, share and enjoy it with the rest of your friends :D");
        msg.putExtra(Intent.EXTRA_TITLE, " Enjoy together !! Share Runnable");
        msg.setType("text/plain");
        startActivity(Intent.createChooser(msg, "Share for Other Apps"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result OK, try connecting again.
        if (requestCode == REQUEST_OAUTH && resultCode == RESULT_OK) {
            mClient.connect();
        }
    }

}
