// Stand-in for me.yokeyword.fragmentation.SupportActivityDelegate (Fragmentation library, not
// served): a small working fragment stack on the activity's support FragmentManager. Each stack
// fragment is added to one container with its class name as tag and back-stack entry name; the
// fragment below is hidden while another lies on top. The lifecycle calls have nothing to do.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** The stand-in never takes the event. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /** No animations. */
    public FragmentAnimator getFragmentAnimator() {
        return null;
    }

    /** No animations. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** The activity's back press: ends in the activity's own back handling. */
    public void onBackPressed() {
        support.onBackPressedSupport();
    }

    /** Default back handling: pops a fragment above the root, else finishes the activity. */
    public void onBackPressedSupport() {
        if (fm().getBackStackEntryCount() > 1) {
            pop();
        } else {
            activity.finish();
        }
    }

    /** toFragment into the container as the first back-stack entry. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        add(containerId, (Fragment) toFragment);
    }

    /** toFragment on top, in the container of the top fragment, with a back-stack entry. */
    public void start(ISupportFragment toFragment) {
        Fragment top = (Fragment) SupportHelper.getTopFragment(fm());
        add(top != null ? top.getId() : android.R.id.content, (Fragment) toFragment);
    }

    /** An already added fragment is brought forward (what lies above it is popped), else started. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment fragment = (Fragment) toFragment;
        if (fragment.isAdded()) {
            fm().popBackStackImmediate(fragment.getTag(), 0);
        } else {
            start(toFragment);
        }
    }

    /** Removes the top fragment. */
    public void pop() {
        fm().popBackStackImmediate();
    }

    /** Pops everything above the newest fragment of that class, and that one too if includeTarget. */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        fm().popBackStackImmediate(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    private void add(int containerId, Fragment fragment) {
        FragmentManager fm = fm();
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment top = (Fragment) SupportHelper.getTopFragment(fm);
        if (top != null) {
            ft.hide(top);
        }
        ft.add(containerId, fragment, tag).addToBackStack(tag).commit();
        fm.executePendingTransactions();
    }
}
