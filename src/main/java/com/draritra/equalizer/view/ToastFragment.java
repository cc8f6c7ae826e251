/*
 * Dialog fragment that shows a short message in the custom toast layout and closes itself on a
 * timer. newInstance stores the text under the "description" argument key, and bindViews finds the
 * text view. setupDialog makes the dialog non-cancelable, so only the timer posted by show closes
 * it.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

/**
 * Toast 提示框布局
 */
public class ToastFragment extends BaseDialogFragment {

    private TextView descriptionView; // 提示内容框

    public static ToastFragment newInstance(String content) {
        ToastFragment fragment = new ToastFragment();
        Bundle b = new Bundle();
        b.putString("description", content);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.custome_toast_layout;
    }

    @Override
    protected void bindViews(View view) {
        descriptionView = view.findViewById(R.id.toast_text);
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            String description = savedInstanceState.getString("description");
            if (description != null && description.length() > 0) {
                descriptionView.setText(description);
            }
        }
        setOutCancel(false);
        setCancelable(false);
    }

    // 显示后 1.5 秒自动关闭
    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ToastDialog");
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted on the main looper. dismissAllowingStateLoss avoids an exception if the activity
        // has already saved its state when the delay ends.
        handler.postDelayed(() -> dismissAllowingStateLoss(), 1500);
    }
}
