// Stand-in for com.letv.skin.v4.V4PlaySkin (letv cloud player SDK, served by no registry):
// the player view; it shows which video (uu/vu) the player holds and in what state.
package com.letv.skin.v4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class V4PlaySkin extends TextView {

    public V4PlaySkin(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }
}
