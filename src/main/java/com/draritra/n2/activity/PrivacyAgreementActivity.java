/*
 * Shows the privacy agreement in a WebView by requesting it from the server, saving the returned
 * HTML to a private file, and then loading that file. On any failure it falls back to whatever
 * copy an earlier success left behind, or shows the failure view, whose retry control repeats the
 * request. requestAgreement relies on the view fields assigned in findViewById() being set before
 * it runs.
 */
package com.draritra.n2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.AgreementParser;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.StringUtils;
import com.priderio.life.R;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class PrivacyAgreementActivity extends BaseActivity.N2BaseActivity{
    /**
     * One name is shared by the write in the success callback and the read in loadLocalAgreement,
     * so the last saved copy doubles as the offline fallback.
     */
    private final String agreementFileName = "mot_privacy_agreement.html";
    private WebView webView;
    private View getDataFailedView;
    private View retryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(UserAgreementActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        // Fetching starts right away, and the retry listener below reruns the same path after a
        // failure.
        requestAgreement();

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAgreement();
            }
        });
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        TextView titleBarTitle = findViewById(R.id.title_bar_title);
        titleBarTitle.setText(getString(R.string.privacy_agreement));
        webView = findViewById(R.id.web_view);

        getDataFailedView = findViewById(R.id.get_data_failed);
        retryView = findViewById(R.id.retry);

        // UTF-8 matches the encoding the OutputStreamWriter uses when saving the file.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setAllowFileAccess(true);
    }

    private void loadLocalAgreement() {
        // Network callbacks can arrive after the activity is destroyed, so this returns without
        // touching any views.
        if (isDestroy) {
            return;
        }
        try {
            // The same file that openFileOutput writes in the app's files directory.
            File file = new File(getFilesDir(), agreementFileName);
            // An empty file counts as missing, for example when openFileOutput created the file
            // but nothing was written to it.
            if (file.exists() && file.length() > 0) {
                getDataFailedView.setVisibility(View.GONE);
                webView.loadUrl("file://" + file.getPath());
            } else {
                getDataFailedView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAgreement() {
        if (isDestroy) {
            return;
        }
        // The failure view is hidden while a new attempt is running, and loadLocalAgreement shows
        // it again if no saved copy exists.
        getDataFailedView.setVisibility(View.GONE);

        LoadingDialogs.showLoading(this);
        ApiRequests.getUserPrivacy(new ResponseListener(){
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                //请求失败
                if(errorResponse!=null && !StringUtils.isEmpty(errorResponse.getMessage())){
                    // A toast appears only for a non-empty server message, but the local fallback
                    // below runs either way.
                    makeText(errorResponse.getMessage(),Toast.LENGTH_SHORT);
                }
                LoadingDialogs.hideLoading();
                loadLocalAgreement();
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                LoadingDialogs.hideLoading();
                // The loading dialog is hidden before the destroy check, so it is dismissed even
                // when the activity has already gone.
                if (isDestroy) {
                    return;
                }
                try {
                    // A parse exception lands in the outer catch, which also falls back to the
                    // local copy.
                    AgreementParser.Agreement agreement = AgreementParser.Agreement.parse(response.getBody());
                    //请求成功，并且数据填充完毕
                    if (agreement != null) {
                        //在本地存储隐私协议的HTML字符串
                        FileOutputStream fos = null;
                        OutputStreamWriter writer = null;
                        try {
                            // MODE_PRIVATE replaces any earlier copy, so the file always holds the
                            // latest successful response.
                            fos = openFileOutput(agreementFileName, Context.MODE_PRIVATE);
                            writer = new OutputStreamWriter(fos, "UTF-8");
                            writer.write(agreement.getContent());
                            writer.flush();
                            writer.close();
                            fos.close();
                        } catch (Exception e) {
                            // If the write fails, the flow still reaches loadLocalAgreement, which
                            // shows whatever file exists.
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fos != null) fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        loadLocalAgreement();
                    } else {
                        loadLocalAgreement();
                    }
                }catch (Exception exception){
                    exception.printStackTrace();
                    loadLocalAgreement();
                }
            }
        },this);
    }
}
