/* Stand-in for AndEngine (org.andengine): there are no GL buffers, so there is nothing to reload. */
package org.andengine.opengl.vbo;

/**
 * Tracks no buffers, whereas AndEngine's manager keeps loaded buffers and marks them for
 * reloading.
 */
public class VertexBufferObjectManager
{
	/** Called when the GL context comes back; nothing needs rebuilding here. */
	public synchronized void onReload()
	{
	}
}
