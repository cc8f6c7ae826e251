package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. A subclass names its layout, binds its views, then sets the dialog
 * up from its arguments; width and outside-touch cancelling are applied when it shows.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean outCancel = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDialog(getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void bindViews(View view);

    /** Runs once the views are bound; the bundle is the fragment's arguments. */
    protected abstract void setupDialog(Bundle savedInstanceState);

    /** True drops the dialog's title; false keeps the style's. */
    protected void setNoTitle(boolean noTitle) {
        if (noTitle) {
            setStyle(STYLE_NO_TITLE, getTheme());
        }
    }

    /** Width of the dialog window in pixels. */
    protected void setWidth(int width) {
        this.width = width;
    }

    /** Whether a touch outside the dialog closes it. */
    protected void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    /** Shows the dialog over the activity unless this instance is already added. */
    public void showFragment(FragmentActivity activity, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (isAdded() || fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, tag);
    }

    /** Does nothing once this dialog is no longer added: its screen may have closed since. */
    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    /** Whether this dialog is on screen now. */
    protected boolean isShown() {
        return getDialog() != null && getDialog().isShowing();
    }
}
