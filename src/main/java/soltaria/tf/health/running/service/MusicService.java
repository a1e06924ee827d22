/*
 * Plays looping background music inside a service. The service is driven by a "src" asset path in
 * its start intent or by appBGM broadcasts. onCreate registers the receiver, and both
 * onStartCommand and the receiver route through startMusic, which loads and prepares the named
 * asset. onDestroy stops and releases the player and unregisters the receiver. The path and cmd
 * fields are shared by the receiver and onStartCommand.
 */
package soltaria.tf.health.running.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import soltaria.tf.health.running.Manifest;

public class MusicService extends Service {

	private static final String ACTION_BGM = "appBGM";
	MediaPlayer mPlayer = new MediaPlayer();
	
	AssetFileDescriptor descriptor;
	AssetManager assetMgr;
	
	String path = "", cmd = "";
	
	/**
	 * Commands arrive as appBGM broadcasts from this app: cmd "play" with src starts that asset,
	 * any other or no cmd resets the player.
	 */
	private BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// cmd and path are fields, so each broadcast's values stay until the next one
			// overwrites them.
			cmd = intent.getStringExtra("cmd");
			// musicservice command
			if( "play".equals(cmd) ){
				path = intent.getStringExtra("src");
				startMusic(path);
			}else{
				resetMediaPlayer();
			}
		}
	};
	
	private void startMusic(String filePath) {
		try {
			assetMgr = getResources().getAssets();
			descriptor = assetMgr.openFd(filePath);
			// A playing player is stopped and reset first so that setDataSource can be called on
			// it again.
			if(mPlayer.isPlaying()){
				resetMediaPlayer();
			}
			mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			mPlayer.prepare();
			
			mPlayer.setLooping(true);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();
				}
			});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void resetMediaPlayer(){
		if(mPlayer.isPlaying()){
			mPlayer.stop();
			mPlayer.reset();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(serviceReceiver != null){
			IntentFilter gameFilter = new IntentFilter(ACTION_BGM);
			// The permission is signature-level, so only this app's own broadcasts arrive.
			registerReceiver(serviceReceiver, gameFilter, Manifest.permission.APP_BROADCAST, null);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// a sticky restart delivers a null intent
		if(intent != null && intent.getStringExtra("src") != null){
			path = intent.getStringExtra("src");
			startMusic(path);
		}
		
		// START_STICKY has the system recreate the service if its process is killed.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPlayer.isPlaying()){
			mPlayer.stop();
		}
		// release runs whether or not the player was playing, and unregistering keeps the receiver
		// from outliving the service.
		mPlayer.release();
		unregisterReceiver(serviceReceiver);
	}
}
