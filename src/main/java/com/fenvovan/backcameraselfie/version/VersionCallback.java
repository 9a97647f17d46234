/*
 * Receives the published version name, its date, and whether that version is newer than the
 * installed one.
 */
package com.fenvovan.backcameraselfie.version;

public interface VersionCallback {
    void onVersionChecked(String versionName, String publishedDate, boolean isPublished);
}
