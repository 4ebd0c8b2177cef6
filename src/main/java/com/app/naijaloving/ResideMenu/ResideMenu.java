/*
 * Wraps an activity's content view in a FrameLayout that also holds two hidden vertical menu
 * columns, one per side. attachToActivity moves the decor view's first child into this layout and
 * puts this layout in its place. openMenu then shows one column and scales the content about a
 * pivot outside the screen, and closeMenu undoes that. While the menu is open, dispatchTouchEvent
 * consumes touches on the scaled content and closes the menu when the finger lifts. openMenu and
 * closeMenu skip all scaling until attachToActivity has stored a content view.
 */
package com.app.naijaloving.ResideMenu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu: wraps the activity's content; when opened the content is scaled down
 * and moved aside, showing the menu items beside it.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private Activity activity;
    private View viewActivity;
    private ScrollView scrollViewLeftMenu;
    private ScrollView scrollViewRightMenu;
    private LinearLayout layoutLeftMenu;
    private LinearLayout layoutRightMenu;
    private OnMenuListener menuListener;
    /**
     * Factor applied to both axes of the content when the menu opens; 0.5 halves its width and
     * height.
     */
    private float mScaleValue = 0.5f;
    private boolean isOpened;
    private int openedDirection = DIRECTION_LEFT;
    private List<Integer> disabledSwipeDirection = new ArrayList<Integer>();
    /**
     * Reused by dispatchTouchEvent so that no new Rect is allocated per touch event.
     */
    private Rect hitRect = new Rect();

    public ResideMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        layoutLeftMenu = new LinearLayout(activity);
        layoutRightMenu = new LinearLayout(activity);
        // Both columns are built here, so addMenuItem works before attachToActivity; each starts
        // GONE.
        scrollViewLeftMenu = buildMenu(layoutLeftMenu, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        scrollViewRightMenu = buildMenu(layoutRightMenu, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Puts the item column in a ScrollView padded 20dp on every side and adds it to this layout at
     * the given gravity, hidden until openMenu.
     */
    private ScrollView buildMenu(LinearLayout layout, int gravity) {
        int pad = dip(20);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setPadding(pad, pad, pad, pad);
        scrollView.addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scrollView.setVisibility(View.GONE);
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return scrollView;
    }

    private int dip(int value) {
        // Converts dp to pixels, rounding to nearest: 20dp at density 2.75 is 55.0, plus 0.5 gives
        // 55.5, truncated to 55.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor's first child as the whole content tree; it is later scaled as one view.
        viewActivity = viewDecor.getChildAt(0);
        ViewGroup.LayoutParams params = viewActivity.getLayoutParams();
        // The content must leave the decor before addView below, because a view can have only one
        // parent; adding it while still attached throws IllegalStateException.
        viewDecor.removeViewAt(0);
        addView(viewActivity, params != null ? params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This menu takes index 0 of the decor, the slot the content just left.
        viewDecor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public OnMenuListener getMenuListener() {
        return menuListener;
    }

    public void setScaleValue(float scaleValue) {
        this.mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        if (direction == DIRECTION_LEFT) {
            layoutLeftMenu.addView(menuItem);
        } else {
            layoutRightMenu.addView(menuItem);
        }
    }

    // The menu opens only through openMenu(); swiping is recorded as disabled
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void openMenu(int direction) {
        openedDirection = direction;
        // Shows only the requested side's column; a value other than DIRECTION_LEFT or
        // DIRECTION_RIGHT hides both.
        scrollViewLeftMenu.setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
        scrollViewRightMenu.setVisibility(direction == DIRECTION_RIGHT ? View.VISIBLE : View.GONE);
        if (viewActivity != null) {
            // Before the first layout getWidth() and getHeight() are 0, so the display size stands
            // in.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            // A pivot off screen shifts the content while it shrinks. For width 1080 and scale
            // 0.5, left: pivot 1620 maps x=0 to 810 and x=1080 to 1350, which frees the left side.
            // Right: pivot -540 maps the content to -270..270, which frees the right side.
            viewActivity.setPivotX(direction == DIRECTION_LEFT ? width * 1.5f : width * -0.5f);
            viewActivity.setPivotY(height * 0.5f);
            viewActivity.setScaleX(mScaleValue);
            viewActivity.setScaleY(mScaleValue);
        }
        isOpened = true;
        // The listener fires on every openMenu call, even if the menu is already open.
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    /**
     * Visibility and scale are reset on every call, but the listener fires only on an
     * open-to-closed change, so repeated calls don't notify again.
     */
    public void closeMenu() {
        scrollViewLeftMenu.setVisibility(View.GONE);
        scrollViewRightMenu.setVisibility(View.GONE);
        if (viewActivity != null) {
            viewActivity.setScaleX(1f);
            viewActivity.setScaleY(1f);
        }
        if (isOpened) {
            isOpened = false;
            if (menuListener != null) {
                menuListener.closeMenu();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isOpened && viewActivity != null) {
            // A touch on the scaled-down screen (outside the menu) closes the menu
            viewActivity.getHitRect(hitRect);
            // getHitRect includes the scale transform and is in this view's coordinates, like the
            // event's. Every action inside it is consumed, so the content never receives touches
            // while the menu is open. Touches elsewhere dispatch normally and can reach the menu
            // items.
            if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeMenu();
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callbacks fired by openMenu after each call and by closeMenu after each open-to-closed
     * change.
     */
    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
