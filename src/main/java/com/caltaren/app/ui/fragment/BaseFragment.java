/*
 * Base for the app's fragments, built on RxLifecycle's RxFragment, that forwards the lifecycle and
 * the Fragmentation library's ISupportFragment callbacks to a SupportFragmentDelegate. It also
 * keeps the host activity, one Rx subscription and the banner placed by loadBanner. An AdView,
 * once loaded, is resumed, paused and destroyed along with the fragment, and the subscription is
 * disposed on destroy.
 */
package com.caltaren.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.caltaren.app.utils.AdmodAdsManager;

import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFragment extends RxFragment implements ISupportFragment {
    /**
     * Set by subclasses; onDestroy disposes whichever subscription the field holds at that time.
     */
    public Disposable disposable;
    AdView adView;
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    /**
     * Set in onAttach from the delegate's activity, so the host must be an AppCompatActivity or
     * the cast fails.
     */
    protected AppCompatActivity activity;

    /**
     * Applied as the activity title in onCreate when it is non-null and non-empty.
     */
    String title;
    /**
     * Shared back action: it pops this fragment's child back stack while that has entries, and
     * otherwise passes the press to the activity.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getChildFragmentManager().getBackStackEntryCount()>0){
                getChildFragmentManager().popBackStack();
            }else {
                getActivity().onBackPressed();
            }
        }
    };
    Banner banner;

    @Override
    public void onDestroy() {
        mDelegate.onDestroy();
        // The checks allow for a fragment that never subscribed or never loaded an AdView.
        if(disposable!=null)disposable.dispose();
        if(adView!=null)adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
        if(adView!=null){
            adView.resume();
        }
    }

    /**
     * Needs the view to exist, since findView looks up av_banner in it, and needs the activity set
     * in onAttach. AdmodAdsManager returns the banner it placed in the container; an AdView is
     * kept so the lifecycle methods can pause, resume and destroy it, and a Banner is kept in the
     * banner field.
     */
    public void loadBanner(){
        RelativeLayout adsContainer = findView(com.caltaren.massage.R.id.av_banner);
        ViewGroup banner = AdmodAdsManager.loadBanner(activity,adsContainer);
        if(banner instanceof AdView){
            adView=(AdView)banner;
        }
        if(banner instanceof Banner) {
        this.banner=(Banner)banner;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(title!=null&& !title.isEmpty()){
            getActivity().setTitle(title);
        }
        mDelegate.onCreate(savedInstanceState);
    }
    /**
     * The caller picks T, and a wrong type fails with ClassCastException at the call site.
     */
    public <T extends View> T findView(int id){
        return getView().findViewById(id);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDelegate.onAttach(activity);
        this.activity=(AppCompatActivity) mDelegate.getActivity();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // The delegate and the ad view are paused before super.onPause, while onResume calls super
        // first.
        mDelegate.onPause();
        if(adView!=null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEnterAnimationEnd(Bundle bundle) {
        mDelegate.onEnterAnimationEnd(bundle);
    }

    @Override
    public void onLazyInitView(Bundle bundle) {
        mDelegate.onLazyInitView(bundle);
    }

    @Override
    public void onSupportVisible() {
        mDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        mDelegate.onSupportInvisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return mDelegate.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        mDelegate.onNewBundle(args);
    }

    public void putNewBundle(Bundle args) {
        mDelegate.putNewBundle(args);
    }


}
