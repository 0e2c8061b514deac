// Stand-in for the ads library's AdSize: the banner size the app asks for; no ad fills it.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize a(Context context, int width) {
        return new AdSize();
    }
}
