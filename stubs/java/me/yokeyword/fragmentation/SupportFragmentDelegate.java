// Stand-in for me.yokeyword.fragmentation.SupportFragmentDelegate (Fragmentation library, not
// served): keeps the attached activity; the other calls are lifecycle pass-throughs with nothing to
// do in the stand-in stack (no animations, no visibility dispatch).
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private FragmentActivity activity;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
    }

    /** onAttach: keeps the activity. */
    public void a(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    /** The attached activity. */
    public FragmentActivity k() {
        return activity;
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateAnimation: no animation. */
    public Animation a(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** onActivityCreated. */
    public void c(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState. */
    public void b(Bundle outState) {
    }

    /** onResume. */
    public void a() {
    }

    /** onPause. */
    public void b() {
    }

    /** onDestroyView. */
    public void c() {
    }

    /** onDestroy. */
    public void d() {
    }

    /** onHiddenChanged. */
    public void a(boolean hidden) {
    }

    /** setUserVisibleHint. */
    public void b(boolean isVisibleToUser) {
    }

    /** onEnterAnimationEnd. */
    public void d(Bundle savedInstanceState) {
    }

    /** onLazyInitView. */
    public void e(Bundle savedInstanceState) {
    }

    /** onSupportVisible. */
    public void e() {
    }

    /** onSupportInvisible. */
    public void f() {
    }

    /** onCreateFragmentAnimator: no animations. */
    public FragmentAnimator g() {
        return null;
    }

    /** onBackPressedSupport: the fragment does not take the back press. */
    public boolean i() {
        return false;
    }

    /** onFragmentResult. */
    public void a(int requestCode, int resultCode, Bundle data) {
    }

    /** onNewBundle. */
    public void f(Bundle args) {
    }

    /** putNewBundle. */
    public void g(Bundle newBundle) {
    }
}
