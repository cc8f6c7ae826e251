package com.zalnoria.soundid.sdk;

import app.audio.viewmodel.h_2;
import app.audio.viewmodel.i_2;
import app.audio.viewmodel.o;
import app.audio.viewmodel.q;
import app.audio.viewmodel.t;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import i.g.b.l_2;

import java.util.Arrays;

/**
 * Shows one child fragment per view-model state, keyed by the state class's canonical name, locks
 * portrait while started, and intercepts back presses.
 */
public final class SoundIdFragment extends o {
  private static final String TAG = "SoundIdFragment";
  
  public static final Companion Companion = new Companion();
  
  private Integer activityRequestedOrientation;
  
  /**
   * When getViewModel().c() returns false, the callback disables itself before forwarding;
   * otherwise the forwarded press would return to this callback. When it returns true, the press
   * is consumed.
   */
  public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      if (!SoundIdFragment.this.getViewModel().c()) {
        setEnabled(false);
        FragmentActivity activity = SoundIdFragment.this.getActivity();
        if (activity != null)
          activity.onBackPressed(); 
      } 
    }
  };
  
  /**
   * A new provider is built on each call, but it is scoped to this fragment, so the same
   * view-model instance is returned each time. requireActivity throws if the fragment is detached.
   */
  private final a.a.a.a.n getViewModel() {
    FragmentActivity activity = requireActivity();
    l_2.a(activity, "requireActivity()");
    Application application = activity.getApplication();
    ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(application);
    ViewModel viewModel = (new ViewModelProvider(this, factory)).get(a.a.a.a.n.class);
    l_2.a(viewModel, "ViewModelProvider(this, \u2026dIdViewModel::class.java)");
    return (a.a.a.a.n)viewModel;
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    FragmentManager childFragmentManager = getChildFragmentManager();
    l_2.a(childFragmentManager, "childFragmentManager");
    // The factory must be set before super.onCreate, which restores child fragments through it.
    childFragmentManager.setFragmentFactory(new b_2());
    super.onCreate(paramBundle);
    getChildFragmentManager().addOnBackStackChangedListener(() -> Log.d("SoundIdFragment", "onBackStackChanged"));
    getViewModel().d().a(this, new Observer() {
      @Override
      public void onChanged(Object value) {
        ViewModel state = (ViewModel)value;
        if (state != null) {
          String canonicalName = state.getClass().getCanonicalName();
          if (canonicalName == null)
            l_2.a(); 
          FragmentManager manager = SoundIdFragment.this.getChildFragmentManager();
          l_2.a(manager, "childFragmentManager");
          // Look for a back stack entry already named after this state
          FragmentManager.BackStackEntry entry = null;
          // Only the first matching entry is used. Flag 0 pops the entries above it and keeps the
          // matched entry on top.
          for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry candidate = manager.getBackStackEntryAt(i);
            l_2.a(candidate, "manager.getBackStackEntryAt(i)");
            if (l_2.a((Object)candidate.h(), (Object)canonicalName)) {
              entry = candidate;
              break;
            } 
          } 
          if (entry != null) {
            String message = String.format("popBackStack %s", Arrays.copyOf(new Object[] { canonicalName }, 1));
            l_2.a((Object)message, "java.lang.String.format(format, *args)");
            Log.d("SoundIdFragment", message);
            SoundIdFragment.this.getChildFragmentManager().popBackStack(canonicalName, 0);
            return;
          } 
          // Any other state type adds nothing and leaves the stack unchanged.
          o fragment;
          if (state instanceof t) {
            fragment = new q();
          } else if (state instanceof i_2) {
            fragment = new h_2();
          } else {
            fragment = null;
          } 
          if (fragment != null) {
            // The theme is set before the commit so the child is created with the host's theme.
            fragment.setThemeId(SoundIdFragment.this.getThemeId());
            SoundIdFragment.this.getChildFragmentManager().beginTransaction()
                .b(com.zalnoria.soundid.sdk.a_2.c_2.b, fragment, canonicalName).addToBackStack((String)null).b();
          } 
          return;
        } 
        // A null state is handled by a task posted to the main looper, so it runs after the
        // current observer dispatch returns.
        new Handler(Looper.getMainLooper()).post(new a.a.a.a.l_2(this));
      }
    });
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    l_2.c(paramLayoutInflater, "inflater");
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    View view = paramLayoutInflater.inflate(com.zalnoria.soundid.sdk.a_2.d_2.a, paramViewGroup, false);
    a.a.a.a.n viewModel = getViewModel();
    View containerView = view.findViewById(com.zalnoria.soundid.sdk.a_2.c_2.b);
    View logoView = view.findViewById(com.zalnoria.soundid.sdk.a_2.c_2.c);
    // Either the content container or the logo is shown
    viewModel.b.a(this, (Observer) value -> {
      Boolean showLogo = (Boolean)value;
      l_2.a(showLogo, "showLogo");
      if (showLogo) {
        l_2.a(containerView, "containerView");
        // 4 is INVISIBLE, not GONE, so the hidden view keeps its layout space.
        containerView.setVisibility(4);
        l_2.a(logoView, "logoView");
        logoView.setVisibility(0);
      } else {
        l_2.a(containerView, "containerView");
        containerView.setVisibility(0);
        l_2.a(logoView, "logoView");
        logoView.setVisibility(4);
      } 
    });
    View fadingView = view.findViewById(com.zalnoria.soundid.sdk.a_2.c_2.a);
    // Fades between 1.0 and 0.05 in reverse mode; 40 repeats give 41 runs of 750 ms, about 30.75 s
    // in total.
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.05F);
    alphaAnimation.setDuration(750L);
    alphaAnimation.setRepeatCount(40);
    alphaAnimation.setRepeatMode(2);
    fadingView.startAnimation(alphaAnimation);
    l_2.a(view, "view");
    return view;
  }
  
  @Override
  public void onAttach(Context paramContext) {
    l_2.c(paramContext, "context");
    super.onAttach(paramContext);
    FragmentActivity activity = requireActivity();
    l_2.a(activity, "requireActivity()");
    // Tied to this fragment's lifecycle, so the dispatcher only calls it while the fragment is
    // started and drops it on destroy.
    activity.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
  }
  
  // Locks the activity to portrait while shown and restores its orientation on stop
  @Override
  public void onStart() {
    FragmentActivity activity = getActivity();
    // The saved orientation stays null without an activity, and onStop then leaves the orientation
    // alone. 1 is portrait.
    this.activityRequestedOrientation = (activity != null) ? Integer.valueOf(activity.getRequestedOrientation()) : null;
    FragmentActivity currentActivity = getActivity();
    if (currentActivity != null)
      currentActivity.setRequestedOrientation(1); 
    super.onStart();
  }
  
  @Override
  public void onStop() {
    super.onStop();
    // The orientation is restored after super.onStop, and only when one was saved in onStart.
    if (this.activityRequestedOrientation != null) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        Integer integer = this.activityRequestedOrientation;
        if (integer == null)
          l_2.a(); 
        activity.setRequestedOrientation(integer.intValue());
      } 
    } 
  }
  
  /**
   * Delegates to the default instantiate, so every child fragment class needs a public no-argument
   * constructor.
   */
  public static final class b_2 extends FragmentFactory {
    @Override
    public Fragment instantiate(ClassLoader param1ClassLoader, String param1String) {
      l_2.c(param1ClassLoader, "classLoader");
      l_2.c(param1String, "className");
      Fragment fragment = super.instantiate(param1ClassLoader, param1String);
      l_2.a(fragment, "super.instantiate(classLoader, className)");
      return fragment;
    }
  }
  
  public static final class Companion {}
}
