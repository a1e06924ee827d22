/*
 * Plays a sound effect from the app's assets through its own MediaPlayer. It follows the same
 * load, start, pause and release sequence as the background player, but without looping.
 */
package soltaria.tf.health.running.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class BeefSounds {

	Context mContext;
	MediaPlayer mBeefSounds;
	
	public BeefSounds(Context context)
	{
		mContext = context;
		mBeefSounds = new MediaPlayer();
	}
	
	public void setBeefSounds(String path)
	{
		try {
			AssetManager assetMgr = mContext.getResources().getAssets();
			AssetFileDescriptor afd = assetMgr.openFd(path);
			mBeefSounds.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mBeefSounds.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void startBeefMusic()
	{
		// Since looping is off, a finished sound is no longer playing, so a later call starts it
		// again.
		if(mBeefSounds!= null && !mBeefSounds.isPlaying())
		{
			mBeefSounds.start();
		}
	}
	
	public void stopBeefMusic()
	{
		if(mBeefSounds!= null && mBeefSounds.isPlaying())
			mBeefSounds.pause();
	}
	
	public void beefKill()
	{
		if(mBeefSounds!= null)
		{
			mBeefSounds.stop();
			mBeefSounds.release();
			// Nulling the player turns later start and stop calls into no-ops.
			mBeefSounds=null;
		}
	}
}
