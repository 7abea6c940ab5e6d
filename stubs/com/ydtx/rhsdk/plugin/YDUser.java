// Stand-in for the sign-in SDK's user plug-in, which can't be had here: exit finishes the
// activity that YDSDK.init was given.
package com.ydtx.rhsdk.plugin;

import com.ydtx.rhsdk.YDSDK;

public class YDUser {
    private static final YDUser INSTANCE = new YDUser();

    public static YDUser getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(String method) {
        return true;
    }

    public void exit() {
        if (YDSDK.getInstance().getActivity() != null) YDSDK.getInstance().getActivity().finish();
    }
}
