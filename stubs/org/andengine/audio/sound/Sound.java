/* Stand-in for AndEngine (org.andengine): a short sound loaded into the SoundManager's SoundPool. */
package org.andengine.audio.sound;

public class Sound
{
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private int mStreamID;
	private float mVolume = 1;

	Sound(final SoundManager pSoundManager, final int pSoundID, final String pAssetPath)
	{
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void setVolume(final float pVolume)
	{
		this.mVolume = pVolume;
	}

	public void play()
	{
		// Uses only this Sound's own volume; AndEngine's Sound also multiplies it by the
		// SoundManager's master volume.
		this.mStreamID = this.mSoundManager.getSoundPool().play(this.mSoundID, this.mVolume, this.mVolume, 1, 0, 1f);
	}

	/** Stops the stream started by the last play(). */
	public void stop()
	{
		if (this.mStreamID != 0)
		{
			this.mSoundManager.getSoundPool().stop(this.mStreamID);
			this.mStreamID = 0;
		}
	}

	public void release()
	{
		this.stop();
		this.mSoundManager.getSoundPool().unload(this.mSoundID);
	}
}
