// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures, and
// SDK 35 lacks it, so WallpaperManager could not load under the test host. This empty class on the
// test class path lets it load; nothing uses it.
package android.app.wallpaper;

/**
 * Must keep exactly this package and name, because classes are resolved by their fully qualified
 * name.
 */
public final class WallpaperDescription {
}
