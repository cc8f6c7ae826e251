package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * {@link RecyclerView.Adapter} that displays one {@link Fragment} per page, placing the view of
 * each fragment into the container of its {@link FragmentViewHolder}.
 */
public abstract class FragmentPageAdapter extends RecyclerView.Adapter<FragmentViewHolder>
    implements StatefulAdapter {
  FragmentManager fm;
  Lifecycle lifecycle;
  private MaxLifecycleEnforcer mMaxLifecycleEnforcer;

  LongSparseArray<Fragment> fragments;

  /** Default implementation works for collections that don't add, move, remove items. */
  @Override
  public long getItemId(int position) {
    // Fragments are keyed by this id and added with the tag "f" + id, so if items shift, a page
    // would get the fragment of another item.
    return position;
  }

  /**
   * Places the fragment tracked for the holder's item id into the holder's container.
   */
  void placeFragmentInViewHolder(FragmentViewHolder holder) {
    // The caller must store a fragment for this item id before placing it; a missing entry breaks
    // the adapter's invariant.
    Fragment fragment = fragments.get(holder.getItemId());
    if (fragment == null) {
      throw new IllegalStateException("Design assumption violated.");
    }

    FrameLayout container = holder.getContainer();
    View view = fragment.getView();

    // A fragment that is not added to the manager must not have a view yet.
    if (!fragment.isAdded() && view != null) {
      throw new IllegalStateException("Design assumption violated.");
    }

    // Case 1 - Fragment is added, but its View hasn't been created yet
    if (fragment.isAdded() && view == null) {
      // The callback attaches the view once it is created; nothing else is done until then.
      attachFragmentToContainer(fragment, container);
      return;
    }

    // Case 2 - Fragment's View is already attached, re-attach it
    if (fragment.isAdded() && view.getParent() != null) {
      if (view.getParent() != container) {
        attachViewToContainer(view, container);
      }
      return;
    }

    // Case 3 - Fragment is added and has a View without a parent, attach the View to container
    if (fragment.isAdded()) {
      attachViewToContainer(view, container);
      return;
    }

    // Case 4 - Fragment exists, has no View, but is not added to the fragment manager
    if (!isStateSaved()) {
      // The callback is registered before the commit so that a view created during commitNow is
      // not missed.
      attachFragmentToContainer(fragment, container);

      // Capped at STARTED so that only the enforcer can move the fragment to RESUMED.
      fm.beginTransaction()
          .add(fragment, "f" + holder.getItemId())
          .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
          .commitNow();

      // Resumes the fragment just added if it belongs to the current page.
      mMaxLifecycleEnforcer.updateFragmentMaxLifecycle(false);
    } else {

      // A destroyed manager never leaves the saved state, so no retry is registered.
      if (fm.isDestroyed()) {
        return;
      }
      // Retry once the fragment manager's state is no longer saved
      lifecycle.addObserver(new LifecycleEventObserver() {
        @Override public void onStateChanged(LifecycleOwner source,
            Lifecycle.Event event) {
          // The observer stays registered until an event arrives while the state is not saved.
          if (isStateSaved()) return;

          source.getLifecycle().removeObserver(this);

          // The holder may have left the window in the meantime; a detached container is skipped.
          if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
            placeFragmentInViewHolder(holder);
          }
        }
      });
    }
  }

  private void attachFragmentToContainer(final Fragment fragment,
      final FrameLayout container) {
    final FragmentManager fm = this.fm;
    FragmentManager.FragmentLifecycleCallbacks mLifecycleCallback =
        new FragmentManager.FragmentLifecycleCallbacks() {
      @Override public void onFragmentViewCreated(FragmentManager fragmentManager,
          Fragment f, View v, Bundle savedInstanceState) {
        if (f == fragment) {
          // Unregisters on the first match, so the view is attached once and other fragments'
          // views are ignored.
          fragmentManager.unregisterFragmentLifecycleCallbacks(this);
          attachViewToContainer(v, container);
        }
      }
    };
    // false means not recursive: views of child fragments do not trigger the callback.
    fm.registerFragmentLifecycleCallbacks(mLifecycleCallback, false);
  }

  void attachViewToContainer(View view, FrameLayout container) {

    // A container holds at most one Fragment view
    if (container.getChildCount() > 1) {
      throw new IllegalStateException("Design assumption violated.");
    }

    // Fragment view is already bound to this container
    if (view.getParent() == container) {
      return;
    }

    // Remove any previously-bound Fragment View, if present
    if (container.getChildCount() > 0) {
      // The container then holds no view, so addView below gets an empty container.
      container.removeAllViews();
    }

    // Remove Fragment's old parent, if present
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }

    // The view has no parent here; addView throws IllegalStateException for a view that already
    // has one.
    container.addView(view);
  }

  /**
   * Whether the {@link FragmentManager} has already saved its state.
   */
  boolean isStateSaved() {
    return fm.isStateSaved();
  }

  /**
   * Keeps only the fragment of the current page resumed:
   *
   * <pre>
   *   1. Limit the other added fragments to {@link Lifecycle.State#STARTED}.
   *   2. Update menu visibility so that only the current page can show menu items.
   * </pre>
   */
  class MaxLifecycleEnforcer  {

    private ViewPager2 viewPager;
    private long primaryItemId;

    /**
     * Updates the max lifecycle and menu visibility of the added fragments.
     *
     * @param dataSetChanged apply the update even if the current item has not changed
     */
    void updateFragmentMaxLifecycle(boolean dataSetChanged) {
      // commitNow throws IllegalStateException after the manager has saved its state.
      if (isStateSaved()) {
        // Fragment manager state already saved
        return;
      }
      // The update waits until scrolling has settled, so pages passed during a swipe are not
      // resumed.
      if (viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
        return;
      }
      if (fragments.isEmpty() || getItemCount() == 0) {
        return;
      }

      final int currentItem = viewPager.getCurrentItem();
      // The current item can still point past the end after the data set shrinks.
      if (currentItem >= getItemCount()) {
        // current item is out of bounds
        return;
      }

      final long currentItemId = getItemId(currentItem);
      if (currentItemId == primaryItemId && !dataSetChanged) {
        // no new primary item
        return;
      }

      // ensure we have a primary item currently
      final Fragment currentItemFragment = fragments.get(currentItemId);
      if (currentItemFragment == null || !currentItemFragment.isAdded()) {
        return;
      }

      // remember this primary fragment
      primaryItemId = currentItemId;

      FragmentTransaction ft = fm.beginTransaction();

      Fragment toResume = null;
      for (int i = 0; i < fragments.size(); i++) {
        long itemId = fragments.keyAt(i);
        Fragment fragment = fragments.valueAt(i);

        if (!fragment.isAdded()) {
          continue;
        }

        if (itemId != primaryItemId) {
          // Every added fragment except the primary one is capped, whatever state it had.
          ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        } else {
          toResume = fragment;
        }

        fragment.setMenuVisibility(itemId == primaryItemId);

      }
      if (toResume != null) {
        ft.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
      }

      // Menu visibility is set directly, so a transaction with no max lifecycle changes is not
      // committed.
      if (!ft.isEmpty()) {
        ft.commitNow();
      }
    }
  }

}
