// Stand-in for the sign-in SDK's real-name result, which can't be had here.
package com.ydtx.rhsdk.verify;

public class URealNameInfo {
}
