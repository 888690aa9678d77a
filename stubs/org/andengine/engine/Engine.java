/* Stand-in for AndEngine (org.andengine): holds the scene and managers, steps the game on onUpdate, passes touches on; renders nothing. */
package org.andengine.engine;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine
{
	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;

	private Scene mScene;

	public Engine(final EngineOptions pEngineOptions)
	{
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		// The audio options are read now, as the activity sets them before it creates the engine.
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	public EngineOptions getEngineOptions()
	{
		return this.mEngineOptions;
	}

	public Camera getCamera()
	{
		return this.mCamera;
	}

	public Scene getScene()
	{
		return this.mScene;
	}

	public void setScene(final Scene pScene)
	{
		this.mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager()
	{
		return this.mTextureManager;
	}

	public FontManager getFontManager()
	{
		return this.mFontManager;
	}

	/** Throws unless the EngineOptions asked for sound. */
	public SoundManager getSoundManager()
	{
		if (this.mSoundManager == null)
		{
			throw new IllegalStateException("To enable the SoundManager, call getAudioOptions().setNeedsSound(true) on the EngineOptions.");
		}
		return this.mSoundManager;
	}

	/** Throws unless the EngineOptions asked for music. */
	public MusicManager getMusicManager()
	{
		if (this.mMusicManager == null)
		{
			throw new IllegalStateException("To enable the MusicManager, call getAudioOptions().setNeedsMusic(true) on the EngineOptions.");
		}
		return this.mMusicManager;
	}

	/** One game step: the scene (and its child scenes). */
	public void onUpdate(final float pSecondsElapsed)
	{
		// Only the scene is stepped, while AndEngine's Engine also runs the update handlers
		// registered on it, such as a TimerHandler, on every step.
		final Scene scene = this.mScene;
		if (scene != null)
		{
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** Hands a touch, in scene coordinates, to the scene. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent)
	{
		// No conversion happens here, while AndEngine's Engine maps the surface coordinates of a
		// touch through the camera before the scene sees it.
		final Scene scene = this.mScene;
		return scene != null && scene.onSceneTouchEvent(pTouchEvent);
	}

	/** Frees the audio: every Music's player and the SoundPool. */
	public void onDestroy()
	{
		if (this.mMusicManager != null)
		{
			this.mMusicManager.releaseAll();
		}
		if (this.mSoundManager != null)
		{
			this.mSoundManager.releaseAll();
		}
	}
}
