package com.draritra.n2.activity.kugou_music;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.priderio.life.R;

/**
 * Shows the music service's web page given in the extra "url" (privacy, terms, VIP purchase); its
 * title comes from the page.
 */
public class WebViewActivity extends N2BaseActivity {

    @BindView(R.id.kugou_protocol)
    WebView kugouProtocol;
    @BindView(R.id.ptotocol_title)
    TextView ptotocolTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        kugouProtocol.getSettings().setJavaScriptEnabled(true);
        kugouProtocol.setWebViewClient(new WebViewClient());
        kugouProtocol.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ptotocolTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            kugouProtocol.loadUrl(url);
        }
    }

    public void onViewClicked() {
        // Steps back inside the page history before leaving the screen.
        if (kugouProtocol.canGoBack()) {
            kugouProtocol.goBack();
        } else {
            finish();
        }
    }
}
