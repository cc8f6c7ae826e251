/*
 * Shows a resting-heart-rate page in a WebView by fetching its HTML, saving it to a private file
 * and loading that file. fetchPage shows a loading dialog and sends the request. Both the error
 * and the success callbacks hide the dialog and end in loadCachedPage, so a previously saved page
 * still appears when a request fails. loadCachedPage shows the failure view only when no saved
 * content exists, and its retry button calls fetchPage again. fetchPage relies on failedView
 * having been assigned by the findViewById override before it runs.
 */
package com.draritra.n2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.AgreementParser;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.life.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class RestingHeartRateActivity extends BaseActivity.N2BaseActivity {

    private WebView webView;
    private View failedView;
    /**
     * The same name is used for writing with openFileOutput and for reading from getFilesDir, so
     * both refer to one file in internal storage.
     */
    private final String fileName = "resting_heart_rate.html";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(com.draritra.n2.activity.RestingHeartRateActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        fetchPage();
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        TextView titleTextView = ((TextView) findViewById(R.id.title_bar_title));
        titleTextView.setText(getString(R.string.resting_heart_rate));
        webView = (WebView) findViewById(R.id.web_view);
        failedView = findViewById(R.id.get_data_failed);
        View retryView = findViewById(R.id.retry);
        WebSettings webSettings = webView.getSettings();
        // Matches the UTF-8 writer used when saving, so the file is decoded with the same charset
        // it was written in.
        webSettings.setDefaultTextEncodingName("utf-8");
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchPage();
            }
        });
    }

    /**
     * A file that exists but has zero length counts as missing and shows the failure view.
     */
    private void loadCachedPage() {
        // Network callbacks can arrive after the activity is destroyed; then no views are touched.
        if (isDestroy) {
            return;
        }
        try {
            File file = new File(getFilesDir(), fileName);
            if (file.exists() && file.length() > 0) {
                failedView.setVisibility(View.GONE);
                webView.loadUrl("file://" + file.getAbsolutePath());
            } else {
                failedView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void fetchPage() {
        if (isDestroy) {
            return;
        }
        // Clears any earlier failure view so a retry starts from a blank state.
        failedView.setVisibility(View.GONE);
        LoadingDialogs.showLoading(this);
        ApiRequests.getRestingHeartRatePage(new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                // The toast appears only for a non-empty message, but the cached page is tried in
                // every error case.
                if (errorResponse != null && !StringUtils.isEmpty(errorResponse.getMessage())) {
                    makeText(errorResponse.getMessage(), Toast.LENGTH_SHORT);
                }
                LoadingDialogs.hideLoading();
                loadCachedPage();
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                // The dialog is hidden before the destroy check, so it is dismissed even when the
                // result is discarded.
                LoadingDialogs.hideLoading();
                if (isDestroy) {
                    return;
                }
                try {
                    AgreementParser.Result result = AgreementParser.Result.parse(response.getBody());
                    // A null parse result writes nothing and leaves the previous file in place for
                    // loadCachedPage.
                    if (result != null) {
                        try {
                            // MODE_PRIVATE replaces the file's earlier contents with the new page.
                            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
                            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                            osw.write(result.getContent());
                            osw.flush();
                            osw.close();
                            fos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                loadCachedPage();
            }
        }, this);
    }
}
