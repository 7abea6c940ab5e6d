// Stand-in for the sign-in SDK's application base class, which can't be had here: it hands
// itself to YDSDK.
package com.ydtx.rhsdk;

import android.app.Application;
import android.content.Context;

public class YDApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YDSDK.getInstance().application = this;
    }
}
