/* Stand-in for AndEngine (org.andengine): there are no GL buffers, so this only counts reloads. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
	private int mReloadCount;

	/** Called when the GL context comes back; nothing needs rebuilding here, so it only counts the calls. */
	public synchronized void onReload()
	{
		this.mReloadCount++;
	}

	public synchronized int getReloadCount()
	{
		return this.mReloadCount;
	}
}
