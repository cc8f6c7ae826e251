/*
 * Forwards each lifecycle event it receives to the enforcer, which recomputes fragment max
 * lifecycles and skips the work unless the current item changed.
 */
package androidx.viewpager2.adapter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Updates the fragments' max lifecycle on every lifecycle event.
 */
class MaxLifecycleEnforcerObserver implements LifecycleEventObserver {

   FragmentPageAdapter.MaxLifecycleEnforcer enforcer;

  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    enforcer.updateFragmentMaxLifecycle(false);
  }
}
