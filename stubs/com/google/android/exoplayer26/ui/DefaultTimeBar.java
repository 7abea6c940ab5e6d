// Stand-in for a media player's time bar, which can't be had here: a plain view.
package com.google.android.exoplayer26.ui;

import android.content.Context;
import android.view.View;

public class DefaultTimeBar extends View {
    public DefaultTimeBar(Context context) {
        super(context);
    }
}
