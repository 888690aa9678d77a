/* Stand-in for AndEngine (org.andengine): a texture; there is no GL, so loading and unloading it do nothing. */
package org.andengine.opengl.texture;

/**
 * Declares only load and unload; AndEngine's ITexture also covers size, binding and more.
 */
public interface ITexture
{
	void load();

	void unload();
}
