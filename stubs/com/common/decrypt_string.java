// Stand-in for the app's string decoder, which can't be had here. It decodes nothing: every
// hidden string comes out empty.
package com.common;

public class decrypt_string {
    public static String decrypt(int[] data) {
        return "";
    }
}
