// Stand-in for the ads library's AdListener: there is no ad server here. The callbacks the app
// overrides, under the names its code uses, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void E() {
    }

    public void M() {
    }

    public void T() {
    }

    public void V() {
    }
}
