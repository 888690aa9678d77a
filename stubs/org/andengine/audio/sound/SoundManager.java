/* Stand-in for AndEngine (org.andengine): owns the android.media.SoundPool that Sounds play through. */
package org.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager
{
	private final SoundPool mSoundPool;

	public SoundManager()
	{
		this.mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
	}

	public SoundPool getSoundPool()
	{
		return this.mSoundPool;
	}

	/** Frees the pool and every sound in it. */
	public void releaseAll()
	{
		this.mSoundPool.release();
	}
}
