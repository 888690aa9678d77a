/* Stand-in for AndEngine (org.andengine): an Activity that builds the game through IGameInterface and steps the engine on the main looper; renders nothing. */
package org.andengine.ui.activity;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class BaseGameActivity extends Activity implements IGameInterface
{
	/** Milliseconds between two engine steps. */
	private static final long FRAME_MILLIS = 16;

	protected Engine mEngine;

	private RenderSurfaceView mRenderSurfaceView;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private boolean mGameCreationPosted;
	private boolean mGameCreated;
	private boolean mGameRunning;
	private boolean mResumed;
	private boolean mDestroyed;

	private long mLastTickMillis;
	/**
	 * AndEngine runs engine updates on a separate update thread; this stub runs them on the main
	 * looper, so updates, touches and lifecycle calls all share one thread.
	 */
	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - BaseGameActivity.this.mLastTickMillis) / 1000f;
			BaseGameActivity.this.mLastTickMillis = now;
			// Posted before the step, so a step that stops the clock also removes this.
			BaseGameActivity.this.mMainHandler.postDelayed(this, FRAME_MILLIS);
			BaseGameActivity.this.mEngine.onUpdate(secondsElapsed);
		}
	};

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		// Always a plain Engine, whereas AndEngine gets it from the overridable onCreateEngine,
		// which lets a subclass supply another engine type.
		this.mEngine = new Engine(engineOptions);
		this.mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.mResumed = true;
		if (!this.mGameCreationPosted)
		{
			// As when the GL surface becomes ready: the game is built on a later turn of the main looper.
			this.mGameCreationPosted = true;
			this.mMainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					BaseGameActivity.this.createGame();
				}
			});
		}
		else if (this.mGameCreated)
		{
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		this.mResumed = false;
		if (this.mGameRunning)
		{
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy()
	{
		this.mDestroyed = true;
		this.stopClock();
		this.mMainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (this.mEngine != null)
		{
			this.mEngine.onDestroy();
		}
	}

	// ---------------------------------------------------------------- game creation

	private void createGame()
	{
		if (this.mDestroyed)
		{
			return;
		}
		try
		{
			this.onCreateResources(new OnCreateResourcesCallback()
			{
				@Override
				public void onCreateResourcesFinished()
				{
					BaseGameActivity.this.createScene();
				}
			});
		}
		catch (final Exception e)
		{
			throw asRuntimeException(e);
		}
	}

	private void createScene()
	{
		try
		{
			this.onCreateScene(new OnCreateSceneCallback()
			{
				@Override
				public void onCreateSceneFinished(final Scene pScene)
				{
					BaseGameActivity.this.mEngine.setScene(pScene);
					BaseGameActivity.this.populateScene(pScene);
				}
			});
		}
		catch (final Exception e)
		{
			throw asRuntimeException(e);
		}
	}

	private void populateScene(final Scene pScene)
	{
		try
		{
			this.onPopulateScene(pScene, new OnPopulateSceneCallback()
			{
				@Override
				public void onPopulateSceneFinished()
				{
					BaseGameActivity.this.mGameCreated = true;
					BaseGameActivity.this.onGameCreated();
					if (BaseGameActivity.this.mResumed && !BaseGameActivity.this.mDestroyed)
					{
						BaseGameActivity.this.onResumeGame();
					}
				}
			});
		}
		catch (final Exception e)
		{
			throw asRuntimeException(e);
		}
	}

	private static RuntimeException asRuntimeException(final Exception pException)
	{
		return pException instanceof RuntimeException ? (RuntimeException) pException : new RuntimeException(pException);
	}

	// ---------------------------------------------------------------- game hooks

	@Override
	public synchronized void onGameCreated()
	{
	}

	/** Starts the engine clock. */
	@Override
	public synchronized void onResumeGame()
	{
		// AndEngine's onResumeGame starts the engine with mEngine.start(); here the clock is only
		// the handler tick, and mEngine.start() is never called.
		this.stopClock();
		this.mGameRunning = true;
		this.mLastTickMillis = SystemClock.uptimeMillis();
		this.mMainHandler.postDelayed(this.mTick, FRAME_MILLIS);
	}

	/** Stops the engine clock. */
	@Override
	public synchronized void onPauseGame()
	{
		// Removes the tick instead of calling mEngine.stop() as AndEngine's onPauseGame does.
		this.stopClock();
	}

	private void stopClock()
	{
		this.mGameRunning = false;
		this.mMainHandler.removeCallbacks(this.mTick);
	}

	// ---------------------------------------------------------------- access

	public Engine getEngine()
	{
		return this.mEngine;
	}

	public RenderSurfaceView getRenderSurfaceView()
	{
		return this.mRenderSurfaceView;
	}

	public TextureManager getTextureManager()
	{
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager()
	{
		return this.mEngine.getFontManager();
	}

	public SoundManager getSoundManager()
	{
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager()
	{
		return this.mEngine.getMusicManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return this.mEngine.getVertexBufferObjectManager();
	}
}
