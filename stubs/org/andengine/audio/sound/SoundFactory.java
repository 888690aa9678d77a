/* Stand-in for AndEngine (org.andengine): loads asset sounds into the SoundManager's SoundPool by asset path. */
package org.andengine.audio.sound;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public final class SoundFactory
{
	private static String sAssetBasePath = "";

	private SoundFactory()
	{
	}

	/** Prefix for asset names; must be empty or end with '/'. */
	public static void setAssetBasePath(final String pAssetBasePath)
	{
		if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0)
		{
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
		}
		sAssetBasePath = pAssetBasePath;
	}

	/** Checks that the asset basePath + pAssetPath exists (IOException if not), then loads it into the pool by that path. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException
	{
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pContext.getAssets().open(path))
		{
			// Opened only to prove the asset is there.
		}
		// Loads by path string rather than, as AndEngine does, from the asset's file descriptor,
		// and never adds the Sound to the SoundManager, which AndEngine does.
		final int soundID = pSoundManager.getSoundPool().load(path, 1);
		return new Sound(pSoundManager, soundID, path);
	}
}
