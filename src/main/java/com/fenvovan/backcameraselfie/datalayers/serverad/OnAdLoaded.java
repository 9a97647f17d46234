/*
 * Passed to BaseActivity.loadAds, which also accepts null for no callback.
 */
package com.fenvovan.backcameraselfie.datalayers.serverad;

/**
 * Called on the main thread once the house-ad JSON has been fetched and kept.
 */
public interface OnAdLoaded {
    void adLoad();
}
