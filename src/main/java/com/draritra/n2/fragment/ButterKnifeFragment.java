/*
 * Base fragment that inflates the subclass's getLayoutId layout and binds its annotated views with
 * ButterKnife. It then calls initView with the root, so bound fields are already set there.
 */
package com.draritra.n2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class ButterKnifeFragment extends Fragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

}
