/* Stand-in for AndEngine (org.andengine): keeps the Musics and applies a master volume to them. */
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager
{
	private final List<Music> mMusics = new ArrayList<Music>();
	private float mMasterVolume = 1;

	void add(final Music pMusic)
	{
		this.mMusics.add(pMusic);
	}

	public float getMasterVolume()
	{
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume)
	{
		this.mMasterVolume = pMasterVolume;
		for (final Music music : this.mMusics)
		{
			music.applyVolume();
		}
	}

	/** Releases every Music's player. */
	public void releaseAll()
	{
		for (final Music music : this.mMusics)
		{
			music.release();
		}
		this.mMusics.clear();
	}
}
