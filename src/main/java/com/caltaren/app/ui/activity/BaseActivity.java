/*
 * Base activity that ties the Fragmentation library's fragment stack, the AdMob banner and the
 * StartApp ad manager to the activity lifecycle. Fragment navigation calls and touch and back
 * events go to one SupportActivityDelegate. Ad calls are ordered around the super calls: they
 * resume after the activity resumes, pause before StartApp is paused, and are destroyed before
 * super.onDestroy. Every call on adView checks for null first, so subclasses that never set a
 * banner still work.
 */
package com.caltaren.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdView;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.caltaren.app.utils.ErrorHandler;
import com.caltaren.app.utils.StartAppManager;
import com.caltaren.massage.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseActivity extends AppCompatActivity implements ISupportActivity {
    /**
     * Created along with the activity and given each lifecycle, touch and back event, so the
     * fragment stack follows this activity's state.
     */
    final SupportActivityDelegate fragmentDelegate = new SupportActivityDelegate(this);
    /**
     * Null unless a subclass assigns a banner; the lifecycle methods below skip it while it is
     * null.
     */
    public AdView adView;

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return fragmentDelegate;
    }

    /**
     * super.onResume runs first so the activity is in the foreground before ads resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        StartAppManager.resumeAd();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The delegate and the banner are torn down before super.onDestroy, while the activity is
     * still usable.
     */
    @Override
    public void onDestroy() {
        fragmentDelegate.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused after super.onPause, and StartApp is paused last, which is the reverse
     * of the order in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        StartAppManager.pauseAd();
    }

    /**
     * Every context this activity hands out, including the one its layouts are inflated with,
     * passes through the Iconics wrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The delegate must get onCreate right after super so it can restore the fragment stack from
     * savedInstanceState. The crash handler is registered on each activity creation along with its
     * report address.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentDelegate.onCreate(savedInstanceState);

        ErrorHandler.register(this);
        ErrorHandler.setReportMail(this.getString(R.string.mail_report), this.getString(R.string.app_name) + " : " + this.getString(R.string.app_name));

    }
    /**
     * StartApp writes its state into the same bundle after the framework has saved its own.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        StartAppManager.saveState(saveState);
    }
    /**
     * StartApp's state is restored before super, so it is ready before the views' state comes
     * back.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        StartAppManager.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * StartApp sees the back press first, then the fragment delegate decides whether to pop a
     * fragment or finish.
     */
    @Override
    public void onBackPressed() {
        StartAppManager.handleBackPressed();
        fragmentDelegate.onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        StartAppManager.saveState(savedInstanceState);
    }

    /**
     * The toolbar home button always counts as handled and goes up to the parent activity; other
     * items go to the framework, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isNavigated = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                isNavigated = true;
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                isNavigated = super.onOptionsItemSelected(menuItem);
                break;
        }
        return isNavigated;
    }

    /**
     * AppRate counts launches through monitor, and the dialog appears only once the set conditions
     * are met: no minimum install days, at least 3 launches, and a 2-day reminder gap after Later.
     * The Never button is hidden.
     */
    public void showRateDialog(){
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setShowNeverButton(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {

                    }
                })
                .monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentDelegate.onPostCreate(savedInstanceState);
    }

    /**
     * When the delegate consumes the event, for example during a fragment transition, the normal
     * dispatch is skipped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return fragmentDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressedSupport() {
        fragmentDelegate.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return fragmentDelegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return fragmentDelegate.onCreateFragmentAnimator();
    }

    /**
     * The methods from here down wrap the delegate, so subclasses can drive the fragment stack
     * without reaching the delegate.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        fragmentDelegate.loadRootFragment(containerId, toFragment);
    }

    public void startFragment(ISupportFragment toFragment) {
        fragmentDelegate.start(toFragment);
    }

    public void startFragmentForResult(ISupportFragment toFragment, int requestCode) {
        fragmentDelegate.startForResult(toFragment, requestCode);
    }

    public void popFragment() {
        fragmentDelegate.pop();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        fragmentDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    /**
     * 获取位于栈顶的Fragment
     */
    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    /**
     * 获取栈内的frangment对象
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
