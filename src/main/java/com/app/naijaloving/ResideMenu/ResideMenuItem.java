/*
 * Builds one clickable menu row in code: a square icon followed by an 18sp dark gray title. The
 * constructor fills both through setIcon and setTitle, and either can be called again later to
 * change the row.
 */
package com.app.naijaloving.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the side menu: an icon and a title.
 */
public class ResideMenuItem extends LinearLayout {

    private ImageView iv_icon;
    private TextView tv_title;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to pixels, rounded: at density 3, 30dp becomes 90px and 10dp becomes 30px.
        int size = (int) (30 * density + 0.5f);
        int pad = (int) (10 * density + 0.5f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // No start padding, so the icon sits flush with the row's start; the title gets its own
        // start padding below.
        setPadding(0, pad, pad, pad);
        setClickable(true);

        iv_icon = new ImageView(context);
        iv_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iv_icon, new LayoutParams(size, size));

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.DKGRAY);
        tv_title.setTextSize(18);
        tv_title.setPadding(pad, 0, 0, 0);
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setIcon(icon);
        setTitle(title);
    }

    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Reads the TextView's current text, so it reflects any later setTitle call.
     */
    public String getTitle() {
        return tv_title.getText().toString();
    }
}
