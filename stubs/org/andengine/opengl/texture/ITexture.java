/* Stand-in for AndEngine (org.andengine): a texture; there is no GL, so it only has a size and a loaded flag. */
package org.andengine.opengl.texture;

public interface ITexture
{
	int getWidth();

	int getHeight();

	TextureOptions getTextureOptions();

	void load();

	boolean isLoaded();
}
