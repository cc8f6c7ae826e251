/*
 * Hosts a flow whose screens are child fragments chosen by the state LiveData of SoundIdViewModel,
 * and routes back presses into the view model's history. onAttach registers backPressedCallback
 * with the activity's dispatcher. onCreate installs ChildFragmentFactory on the child manager and
 * starts BackPressHandler observing the state. Each state either pops back to the child entry
 * named after its class or adds a WebViewFragment or NetworkErrorFragment under that name.
 * onCreateView switches two views from the loading LiveData and starts a pulsing alpha animation,
 * while onStart and onStop lock and restore the activity's orientation.
 */
package com.zalnoria.soundid.sdk;

import app.audio.viewmodel.BackPressRunnable;
import app.audio.viewmodel.ErrorState;
import app.audio.viewmodel.NetworkErrorFragment;
import app.audio.viewmodel.SoundIdViewModel;
import app.audio.viewmodel.ThemedFragment;
import app.audio.viewmodel.WebViewFragment;
import app.audio.viewmodel.WebViewModel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class SoundIdFragment extends ThemedFragment {
  private static final String TAG = "SoundIdFragment";
  
  public static final Companion Companion = new Companion();
  
  /**
   * Written in onStart and read in onStop; it is not cleared after the restore, so each onStart
   * overwrites it.
   */
  private Integer activityRequestedOrientation;
  
  /**
   * When getViewModel().popHistory() returns false, the callback disables itself before forwarding;
   * otherwise the forwarded press would return to this callback. When it returns true, the press
   * is consumed.
   */
  public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      if (!SoundIdFragment.this.getViewModel().popHistory()) {
        setEnabled(false);
        FragmentActivity activity = SoundIdFragment.this.getActivity();
        if (activity != null)
          activity.onBackPressed(); 
      } 
    }
  };
  
  /**
   * A new provider scoped to this fragment is built on every call, but ViewModelProvider returns
   * the stored instance after the first one, so all callers share one SoundIdViewModel.
   * requireActivity throws if the fragment is not attached.
   */
  private final SoundIdViewModel getViewModel() {
    FragmentActivity activity = requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    Application application = activity.getApplication();
    ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(application);
    ViewModel viewModel = (new ViewModelProvider(this, factory)).get(SoundIdViewModel.class);
    Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, \u2026dIdViewModel::class.java)");
    return (SoundIdViewModel)viewModel;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    FragmentManager childFragmentManager = getChildFragmentManager();
    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
    // The factory must be set before super.onCreate, because that call can restore saved child
    // fragments through the child manager.
    childFragmentManager.setFragmentFactory(new ChildFragmentFactory());
    super.onCreate(savedInstanceState);
    // The listener only logs and changes no state.
    getChildFragmentManager().addOnBackStackChangedListener(() -> Log.d("SoundIdFragment", "onBackStackChanged"));
    // Bound to the fragment rather than its view, so states are delivered while the fragment is at
    // least started, whether or not a view exists.
    getViewModel().getStateLiveData().observe(this, new BackPressHandler());
  }

  /**
   * Shows the child fragment of each new state; a null state closes the flow through a back press.
   */
  public final class BackPressHandler implements Observer {
      /**
       * Exposes the enclosing fragment to holders of this observer.
       */
      public final SoundIdFragment owner = SoundIdFragment.this;

      @Override
      public void onChanged(Object value) {
        ViewModel state = (ViewModel)value;
        if (state != null) {
          // The canonical name serves as both the back stack entry name and the fragment tag;
          // anonymous or local classes have none, and that case ends in a NullPointerException.
          String canonicalName = state.getClass().getCanonicalName();
          if (canonicalName == null)
            Intrinsics.throwNpe();
          FragmentManager manager = SoundIdFragment.this.getChildFragmentManager();
          Intrinsics.checkNotNullExpressionValue(manager, "childFragmentManager");
          // Look for a back stack entry already named after this state
          FragmentManager.BackStackEntry entry = null;
          for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry candidate = manager.getBackStackEntryAt(i);
            Intrinsics.checkNotNullExpressionValue(candidate, "manager.getBackStackEntryAt(i)");
            if (Intrinsics.areEqual(candidate.getName(), canonicalName)) {
              entry = candidate;
              break;
            } 
          } 
          if (entry != null) {
            String message = String.format("popBackStack %s", Arrays.copyOf(new Object[] { canonicalName }, 1));
            Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
            Log.d("SoundIdFragment", message);
            // Flag 0 pops the entries above the named one and keeps that entry, so an earlier
            // state reuses its fragment; for example, a stack A, B, C receiving state A ends as
            // just A.
            SoundIdFragment.this.getChildFragmentManager().popBackStack(canonicalName, 0);
            return;
          } 
          ThemedFragment fragment;
          if (state instanceof WebViewModel) {
            fragment = new WebViewFragment();
          } else if (state instanceof ErrorState) {
            fragment = new NetworkErrorFragment();
          } else {
            fragment = null;
          } 
          if (fragment != null) {
            fragment.setThemeId(SoundIdFragment.this.getThemeId());
            // Naming the back stack entry with the canonical name lets the search above find this
            // fragment when the same state returns.
            SoundIdFragment.this.getChildFragmentManager().beginTransaction()
                .replace(R.id.b, fragment, canonicalName).addToBackStack(canonicalName).commit();
          } 
          return;
        } 
        // Posting defers the back press until this observer has returned, instead of running it
        // inside the LiveData dispatch.
        new Handler(Looper.getMainLooper()).post(new BackPressRunnable(this));
      }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View view = inflater.inflate(R.layout.a, container, false);
    SoundIdViewModel viewModel = getViewModel();
    View containerView = view.findViewById(R.id.b);
    View logoView = view.findViewById(R.id.c);
    // Either the content container or the logo is shown
    viewModel.loadingLiveData.observe(getViewLifecycleOwner(), (Observer) value -> {
      Boolean showLogo = (Boolean)value;
      // A null value fails this check and throws, so the loading LiveData must not hold null while
      // observed.
      Intrinsics.checkNotNullExpressionValue(showLogo, "showLogo");
      if (showLogo) {
        Intrinsics.checkNotNullExpressionValue(containerView, "containerView");
        // INVISIBLE, not GONE, so the hidden view keeps its layout space.
        containerView.setVisibility(View.INVISIBLE);
        Intrinsics.checkNotNullExpressionValue(logoView, "logoView");
        logoView.setVisibility(View.VISIBLE);
      } else {
        Intrinsics.checkNotNullExpressionValue(containerView, "containerView");
        containerView.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNullExpressionValue(logoView, "logoView");
        logoView.setVisibility(View.INVISIBLE);
      } 
    });
    View fadingView = view.findViewById(R.id.a);
    // Fades from full opacity to 0.05 in 750 ms and back again in REVERSE mode. Forty repeats mean
    // 41 runs, about 30.75 seconds, after which the animation stops.
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.05F);
    alphaAnimation.setDuration(750L);
    alphaAnimation.setRepeatCount(40);
    alphaAnimation.setRepeatMode(Animation.REVERSE);
    fadingView.startAnimation(alphaAnimation);
    Intrinsics.checkNotNullExpressionValue(view, "view");
    return view;
  }
  
  @Override
  public void onAttach(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    super.onAttach(context);
    FragmentActivity activity = requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    // With this fragment as owner, the callback is active only while the fragment is started and
    // is removed when the fragment is destroyed.
    activity.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
  }
  
  // Locks the activity to portrait while shown and restores its orientation on stop
  @Override
  public void onStart() {
    FragmentActivity activity = getActivity();
    // The saved orientation stays null without an activity, and onStop then leaves the orientation
    // alone.
    this.activityRequestedOrientation = (activity != null) ? Integer.valueOf(activity.getRequestedOrientation()) : null;
    FragmentActivity currentActivity = getActivity();
    if (currentActivity != null)
      currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
    super.onStart();
  }
  
  @Override
  public void onStop() {
    super.onStop();
    if (this.activityRequestedOrientation != null) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        Integer savedOrientation = this.activityRequestedOrientation;
        if (savedOrientation == null)
          Intrinsics.throwNpe();
        // Restores the value saved in onStart; for example, an activity that had requested
        // landscape gets landscape back.
        activity.setRequestedOrientation(savedOrientation.intValue());
      } 
    } 
  }
  
  /**
   * Delegates to the default FragmentFactory apart from the null checks, so child fragments are
   * created through their no-argument constructors.
   */
  public static final class ChildFragmentFactory extends FragmentFactory {
    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
      Intrinsics.checkNotNullParameter(classLoader, "classLoader");
      Intrinsics.checkNotNullParameter(className, "className");
      Fragment fragment = super.instantiate(classLoader, className);
      Intrinsics.checkNotNullExpressionValue(fragment, "super.instantiate(classLoader, className)");
      return fragment;
    }
  }
  
  public static final class Companion {}
}
