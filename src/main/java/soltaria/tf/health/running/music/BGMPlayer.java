/*
 * Plays a looping background track from the app's assets through one MediaPlayer.
 * setBackGroudMusic loads and prepares a file, the start and stop methods resume or pause it, and
 * kill releases the player. After kill, start and stop do nothing because of their null checks.
 */
package soltaria.tf.health.running.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

public class BGMPlayer {

	Context mContext;
	MediaPlayer mPlayer;
	
	public BGMPlayer(Context context)
	{
		mContext = context;
		mPlayer = new MediaPlayer();
	}
	
	public void setBackGroudMusic(String path)
	{
		try
		{
			AssetManager assetMgr=mContext.getResources().getAssets();
			AssetFileDescriptor descriptor=assetMgr.openFd(path);
			try
			{
				mPlayer.setDataSource(descriptor.getFileDescriptor(), 	descriptor.getStartOffset(), descriptor.getLength());
			} finally
			{
				// The descriptor is closed even when setDataSource throws.
				descriptor.close();
			}
			mPlayer.prepare();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void startBackGroundMusic()
	{
		if(mPlayer!=null && !mPlayer.isPlaying())
		{
			mPlayer.start();
			mPlayer.setLooping(true);
		}
	}
	
	public void stopBackGroundMusic()
	{
		if(mPlayer!= null && mPlayer.isPlaying())
			mPlayer.pause();
	}
	
	public void kill()
	{
		if(mPlayer!=null)
		{
			mPlayer.stop();
			mPlayer.release();
			mPlayer=null;
		}
	}	
}
