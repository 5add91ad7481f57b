// Stand-in for the MaterialBadgeTextView library view (not served here): a small working badge,
// a TextView that shows a count on a round red background.
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialBadgeTextView extends TextView {

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** Shows the count; with goneWhenZero a count of 0 or less hides the badge. */
    public void setBadgeCount(int count, boolean goneWhenZero) {
        setText(String.valueOf(count));
        setVisibility(goneWhenZero && count <= 0 ? GONE : VISIBLE);
    }
}
