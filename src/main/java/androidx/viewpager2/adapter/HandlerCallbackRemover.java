package androidx.viewpager2.adapter;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Removes the pending runnable from {@link #mHandler} once the lifecycle is destroyed. */
class HandlerCallbackRemover implements LifecycleEventObserver  {

  Handler mHandler;
  Runnable mRunnable;

  @Override public void onStateChanged(LifecycleOwner source,
      Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
      // Removes the runnable so it cannot run after destroy; no event follows ON_DESTROY, so the
      // observer removes itself.
      mHandler.removeCallbacks(mRunnable);
      source.getLifecycle().removeObserver(this);
    }
  }
}
