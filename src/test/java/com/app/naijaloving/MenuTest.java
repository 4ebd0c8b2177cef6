package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.naijaloving.ResideMenu.ResideMenuItem;
import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.fragment.AccountSettingsFragment;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.fragment.PleaseRateOurAppFragment;
import com.app.naijaloving.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static HomeActivity home(String id) {
        StandIns.signIn(id);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    static String header(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView_header)).getText().toString();
    }

    static List<ResideMenuItem> items(View view, List<ResideMenuItem> found) {
        if (view instanceof ResideMenuItem) {
            found.add((ResideMenuItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) items(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Opens the side menu from its button and taps the item with this title. */
    static void open(HomeActivity activity, String title) {
        activity.findViewById(R.id.menu_button).performClick();
        for (ResideMenuItem item : items(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (item.getTitle().equals(title) && item.isShown()) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The texts a view shows, its lists laid out in full. */
    static List<String> texts(View view) {
        if (view.getParent() == null || !(view.getParent() instanceof View) || view.getRootView() == view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 40000);
        }
        return collect(view, new ArrayList<>());
    }

    private static List<String> collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + 1080, view.getTop() + 40000);
        }
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void explore() {
        String me = StandIns.completeMember("Menu");
        HomeActivity activity = home(me);
        List<String> titles = new ArrayList<>();
        for (ResideMenuItem item : items(activity.getWindow().getDecorView(), new ArrayList<>())) {
            titles.add(item.getTitle() + ":" + item.isShown());
        }
        System.out.println("ITEMS " + titles);
        activity.findViewById(R.id.menu_button).performClick();
        titles.clear();
        for (ResideMenuItem item : items(activity.getWindow().getDecorView(), new ArrayList<>())) {
            titles.add(item.getTitle() + ":" + item.isShown());
        }
        System.out.println("ITEMS " + titles);
        open(activity, "Mutual Matches");
        System.out.println("FRAG " + shown(activity) + " " + header(activity));
        StandIns.until(() -> texts(shown(activity).getView()).size() > 0);
        System.out.println("TEXTS " + texts(shown(activity).getView()));
    }
}
