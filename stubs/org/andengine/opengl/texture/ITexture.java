/* Stand-in for AndEngine (org.andengine): a texture; there is no GL, so loading it does nothing. */
package org.andengine.opengl.texture;

public interface ITexture
{
	void load();
}
