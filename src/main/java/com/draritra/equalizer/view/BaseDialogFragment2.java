/*
 * Template base for dialog fragments: subclasses supply a layout, a view-binding step and an
 * arguments step, and this class calls them in lifecycle order. onCreate picks a frameless style,
 * onCreateView inflates the layout, onViewCreated runs initViews, and onActivityCreated sets the
 * window animation and then runs handleArguments. Argument handling can therefore rely on views
 * bound earlier. showDialogWithArgs adds the fragment to an activity under a tag and replaces any
 * fragment already holding that tag.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.priderio.life.R;

public abstract class BaseDialogFragment2 extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A getDialogStyle of 0 means no override, so the shared default style is used.
        if (getDialogStyle() == 0) {
            setStyle(STYLE_NO_FRAME, R.style.normal_dialog_style);
        } else {
            setStyle(STYLE_NO_FRAME, getDialogStyle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only subclasses that return a non-zero getWindowAnimStyle get a window animation here;
        // the default 0 skips it.
        if (getWindowAnimStyle() != 0 && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(getWindowAnimStyle());
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            // This runs for every dialog after onCreateView, so it overwrites the windowAnimations
            // attribute that getWindowAnimStyle may have set there.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        // This runs last so subclasses can fill the views bound in initViews and resize the
        // dialog, which exists by now. The arguments may be null, so subclasses check them.
        handleArguments(getArguments());
    }

    protected void setCancelOnTouchOutside(boolean canceled) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceled);
        }
    }

    protected void setDialogWidth(int width) {
        setDialogSize(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected void setDialogSize(int width, int height) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    public void showDialog(FragmentActivity activity, String tag) {
        showDialogWithArgs(activity, null, tag);
    }

    public void showDialogWithArgs(FragmentActivity activity, Bundle args, String tag) {
        // With no activity there is nothing to add the fragment to, so nothing happens whether or
        // not the dialog is showing.
        if (activity == null && isDialogShowing()) {
            return;
        }
        if (activity != null) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment already registered under this tag is removed in the same transaction, so
            // only one dialog per tag remains.
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            if (args != null) {
                // Null args leave untouched any arguments set earlier, e.g. by a newInstance
                // factory.
                setArguments(args);
            }
            // Adding is skipped when this instance is already added, visible or being removed, so
            // a second call does not add it twice. commitAllowingStateLoss lets the add go through
            // even after the activity has saved its state.
            if (!isAdded() && !isVisible() && !isRemoving()) {
                fragmentTransaction.add(this, tag).commitAllowingStateLoss();
            }
        }
    }

    protected boolean isDialogShowing() {
        return getDialog() != null ? getDialog().isShowing() : false;
    }

    protected abstract int getLayoutResId();

    protected abstract void handleArguments(Bundle bundle);

    protected abstract void initViews(View view);

    protected int getWindowAnimStyle() {
        return 0;
    }

    protected int getDialogStyle() {
        return 0;
    }
}
