/* Stand-in for AndEngine (org.andengine): GL state holder; nothing is drawn, so it holds no state. */
package org.andengine.opengl.util;

public class GLState
{
	/**
	 * Does nothing, whereas AndEngine's GLState enables GL dithering here.
	 */
	public void enableDither()
	{
	}
}
