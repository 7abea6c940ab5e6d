// Stand-in for the sign-in SDK's token, which can't be had here.
package com.ydtx.rhsdk.verify;

public class UToken {
}
