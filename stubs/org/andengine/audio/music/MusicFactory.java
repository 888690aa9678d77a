/* Stand-in for AndEngine (org.andengine): makes Musics from assets, a MediaPlayer prepared on the asset path. */
package org.andengine.audio.music;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.media.MediaPlayer;

public final class MusicFactory
{
	private static String sAssetBasePath = "";

	private MusicFactory()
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

	/** Checks that the asset basePath + pAssetPath exists (IOException if not), then prepares a MediaPlayer on that path. */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException
	{
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pContext.getAssets().open(path))
		{
			// Opened only to prove the asset is there.
		}
		final MediaPlayer mediaPlayer = new MediaPlayer();
		// The asset path string itself is the data source here; AndEngine hands the MediaPlayer
		// the asset's file descriptor from openFd.
		mediaPlayer.setDataSource(path);
		mediaPlayer.prepare();
		final Music music = new Music(pMusicManager, mediaPlayer);
		pMusicManager.add(music);
		return music;
	}
}
