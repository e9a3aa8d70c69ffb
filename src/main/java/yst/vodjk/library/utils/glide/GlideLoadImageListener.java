/*
 * Told whether a GlideLoader picture failed to load or is shown.
 */
package yst.vodjk.library.utils.glide;

public interface GlideLoadImageListener {
    void onfail();

    void onComplete();
}
