/*
 * Contract for building the animators to run on a given view.
 */
package com.privomex.form.base.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
