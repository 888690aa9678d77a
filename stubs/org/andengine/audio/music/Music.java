/* Stand-in for AndEngine (org.andengine): a long sound played through an android.media.MediaPlayer. */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music
{
	private final MusicManager mMusicManager;
	private final MediaPlayer mMediaPlayer;
	private float mVolume = 1;
	private boolean mReleased;

	Music(final MusicManager pMusicManager, final MediaPlayer pMediaPlayer)
	{
		this.mMusicManager = pMusicManager;
		this.mMediaPlayer = pMediaPlayer;
		this.applyVolume();
	}

	public MediaPlayer getMediaPlayer()
	{
		return this.mMediaPlayer;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener pOnCompletionListener)
	{
		this.mMediaPlayer.setOnCompletionListener(pOnCompletionListener);
	}

	public boolean isPlaying()
	{
		// A released Music answers false here; AndEngine's isPlaying throws
		// AudioEntityReleasedException instead.
		return !this.mReleased && this.mMediaPlayer.isPlaying();
	}

	public void play()
	{
		this.mMediaPlayer.start();
	}

	public void pause()
	{
		this.mMediaPlayer.pause();
	}

	public void stop()
	{
		this.mMediaPlayer.stop();
	}

	/** The player gets this volume times the manager's master volume. */
	public void setVolume(final float pVolume)
	{
		this.mVolume = pVolume;
		this.applyVolume();
	}

	void applyVolume()
	{
		if (!this.mReleased)
		{
			final float volume = this.mVolume * this.mMusicManager.getMasterVolume();
			this.mMediaPlayer.setVolume(volume, volume);
		}
	}

	public void release()
	{
		// A second release is ignored here, where AndEngine throws AudioEntityReleasedException.
		if (!this.mReleased)
		{
			this.mReleased = true;
			this.mMediaPlayer.release();
		}
	}
}
