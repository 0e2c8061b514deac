// Stand-in for the ads library's initialization status: nothing to report.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, unlike the ads library's, which maps each adapter to its status.
 */
public class InitializationStatus {
}
