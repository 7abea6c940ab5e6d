// Stand-in for the sign-in SDK's listener interface, which can't be had here.
package com.ydtx.rhsdk;

import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

public interface IYDActivitySDKListener {
    void onAuthResult(UToken uToken);

    void onLoginResult(String s);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String s);

    void onCancelQuitResult();

    void onSureQuitResult();

    void onRealNameResult(URealNameInfo uRealNameInfo);

    void onResult(int code, String msg);
}
