/* Stand-in for AndEngine (org.andengine): how the engine is set up: camera, resolution policy, audio. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions
{
	private final IResolutionPolicy mResolutionPolicy;
	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera)
	{
		// pFullscreen and pScreenOrientation are discarded, while AndEngine's EngineOptions keeps
		// both and returns them through isFullscreen and getScreenOrientation.
		this.mResolutionPolicy = pResolutionPolicy;
		this.mCamera = pCamera;
	}

	public IResolutionPolicy getResolutionPolicy()
	{
		return this.mResolutionPolicy;
	}

	public Camera getCamera()
	{
		return this.mCamera;
	}

	public AudioOptions getAudioOptions()
	{
		return this.mAudioOptions;
	}
}
