/* Stand-in for AndEngine (org.andengine): GL state holder; nothing is drawn, so it only remembers flags. */
package org.andengine.opengl.util;

public class GLState
{
	private boolean mDither;

	public void enableDither()
	{
		this.mDither = true;
	}

	public void disableDither()
	{
		this.mDither = false;
	}

	public boolean isDitherEnabled()
	{
		return this.mDither;
	}
}
