/*
 * Builds a list entry animation in which each child fades in while sliding down from one own
 * height above its place, one child after another.
 */
package dranerio.bigmovies.libs.controls;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AppAnimation {
    /**************** List Animation ************************************/
    public LayoutAnimationController ListCascade() {

        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        // Y runs from -1.0 to 0.0 of the view's own height, so the child starts one height higher
        // and lands in place.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        // A delay of 0.5 starts each child half an animation duration after the one before.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        return controller;
    }

}
