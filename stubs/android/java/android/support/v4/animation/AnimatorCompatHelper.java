// Stand-in for support-compat 25's AnimatorCompatHelper: RecyclerView 25.4.0's DefaultItemAnimator calls it,
// and support-compat 26, the one served with the rest of the support library, no longer holds it.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {

    private AnimatorCompatHelper() {
    }

    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
