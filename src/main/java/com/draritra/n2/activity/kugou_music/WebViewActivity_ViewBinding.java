/*
 * Binds WebViewActivity's web view and title text from its layout, sends clicks on the back view
 * to onViewClicked, and unbind undoes both so the activity's views and its listener are released.
 */
package com.draritra.n2.activity.kugou_music;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second call to unbind finds null and throws.
     */
    private WebViewActivity target;

    private View backView;

    /**
     * Each lookup throws at once if its id is missing from the layout or the view has a different
     * type.
     */
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        target.kugouProtocol = Utils.findRequiredViewAsType(source, R.id.kugou_protocol, "field 'kugouProtocol'", WebView.class);
        target.ptotocolTitle = Utils.findRequiredViewAsType(source, R.id.ptotocol_title, "field 'ptotocolTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.protocol_title_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener ignores a rapid repeat click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.kugouProtocol = null;
        target.ptotocolTitle = null;

        // Removing the listener drops the anonymous class, which holds a reference to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
