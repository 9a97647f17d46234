/*
 * Checks VersionChecker.isNewer, first argument against second, comparing numbers part by part:
 * the first differing part decides (1.10 beats 1.9), an extra non-zero part makes a version newer,
 * and a trailing zero part does not.
 */
package com.fenvovan.backcameraselfie.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rule behind the update dialog: a store version is newer by its numbers, part by part.
 */
public class VersionCheckerTest {

    @Test
    public void storeVersionIsNewerOnlyWhenANumberIsHigher() {
        assertTrue(VersionChecker.isNewer("1.10", "1.9"));
        assertTrue(VersionChecker.isNewer("1.0.1", "1.0"));
        assertTrue(VersionChecker.isNewer("2", "1.9.9"));
        assertFalse(VersionChecker.isNewer("1.0", "1.0.0"));
        assertFalse(VersionChecker.isNewer("1.9", "1.10"));
    }
}
