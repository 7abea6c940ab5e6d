// Stand-in for the ad SDK's constants, which can't be had here.
package com.uniadsdk.utils;

public class Consts {
    public static final String KEY_IS_OK = "key_is_ok";
}
