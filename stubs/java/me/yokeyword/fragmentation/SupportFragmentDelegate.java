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

    /** Keeps the activity. */
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    /** The attached activity. */
    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** No animation. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** No animations. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** The fragment does not take the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void putNewBundle(Bundle newBundle) {
    }
}
