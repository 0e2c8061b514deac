// Stand-in for the ads library's AdRequest: a request that no server answers.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * Drops the extras, which the library's builder keeps for the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public Builder i(boolean value) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
