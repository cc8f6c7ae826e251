/*
 * Shows the user agreement in a WebView from an HTML file kept in the app's private files
 * directory. fetchAgreement asks ApiRequests for the agreement; a parsed response is written as
 * UTF-8 to that file, and loadAgreementPage then shows it. An error response still calls
 * loadAgreementPage, so a copy saved earlier is shown when the request fails. When no non-empty
 * file exists, the failure view with its retry button appears, and retry runs the same fetch
 * again.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.AgreementParser;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.life.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class UserAgreementActivity extends N2BaseActivity {

    private WebView webView;
    private View dataFailedView, retryButton;
    /**
     * The writer in fetchAgreement and the reader in loadAgreementPage share this file name, which
     * resolves inside getFilesDir().
     */
    private final String agreementFileName = "mot_agreement.html";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(UserAgreementActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        fetchAgreement();
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchAgreement();
            }
        });
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        ((TextView) findViewById(R.id.title_bar_title))
                .setText(getString(R.string.user_agreement));
        webView = (WebView) findViewById(R.id.web_view);
        dataFailedView = findViewById(R.id.get_data_failed);
        retryButton = findViewById(R.id.retry);
        webView.getSettings().setDefaultTextEncodingName("utf-8"); 
        webView.getSettings().setAllowFileAccess(true); 
    }

    private void loadAgreementPage(){
        if(isDestroy)
            return;
        try {
            File f=new File(getFilesDir(), agreementFileName);
            LogHelper.logDebug("----------"+f.toString());
            // A missing or zero-length file counts as no agreement and shows the failure view
            // instead of a blank page.
            if(f.exists() && f.length()>0){
                dataFailedView.setVisibility(View.GONE);
                webView.loadUrl("file://" + f.getPath());
            }
            else
                dataFailedView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts null, so a stream that was never opened can be passed. Close errors are only logged.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchAgreement(){
        if(isDestroy)
            return;
        // The failure view is hidden while the request runs; loadAgreementPage decides whether it
        // comes back.
        dataFailedView.setVisibility(View.GONE);
        LoadingDialogs.showLoading(UserAgreementActivity.this);

        ApiRequests.getUserAgreement(new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse error) {
                // The server's message is shown only when it is non-empty. Either way, the saved
                // copy is tried next.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    makeText(error.getMessage(), Toast.LENGTH_SHORT);

                }
                LoadingDialogs.hideLoading();
                loadAgreementPage();
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                // The loading dialog is hidden before the isDestroy check, so it is dismissed even
                // when the screen is already gone.
                LoadingDialogs.hideLoading();
                if(isDestroy)
                    return;
                try {
                    AgreementParser.AgreementResult agreement = AgreementParser.
                            AgreementResult.parseFrom(response.getData());
                    // When parsing gives null, nothing is loaded and the failure view stays
                    // hidden, leaving the page as it was.
                    if (agreement != null) {
                        FileOutputStream file = null;
                        OutputStreamWriter writer = null;
                        try {
                            // MODE_PRIVATE replaces any earlier copy of the file, so a write that
                            // fails partway can leave a shorter file behind.
                            file = openFileOutput(agreementFileName,  MODE_PRIVATE);
                            writer = new OutputStreamWriter(file, "UTF-8");
                            writer.write( agreement.getContent());
                            // Flush the stream.
                            writer.flush();
                            // Close the writer.
                            writer.close();
                            file.close();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally {
                            // These closes matter on the error path, where the explicit close
                            // calls above were skipped.
                            closeQuietly(writer);
                            closeQuietly(file);
                        }
                        // Loads the file even if writing failed, so a previously saved or partly
                        // written copy may be shown.
                        loadAgreementPage();
                    }
                }catch (Exception e){
                    // A parse failure falls back to whatever copy was saved earlier.
                    e.printStackTrace();
                    loadAgreementPage();
                }

            }
        }, this);
    }
}
