/*
 * Runs a login screen with three routes that end the same way. A payload passed in the launch
 * intent is sent to the server, and the returned user id and token are stored. A phone number and
 * SMS code are sent to loginWithCode. The third route is a quick-login hand-off through
 * KgRequests. The code route needs its calls in order: the get-code button must get a response
 * first, which sets codeSent and requestedPhone and starts the 60-second ResendCodeTimer, and only
 * then will the login button send anything. When loginWithCode reports error 104002,
 * KuGouMultiChooseActivity is started for a result, and onActivityResult completes the login with
 * the user id picked there. The payload, code and account-choice routes each finish on success by
 * calling checkVip, writing "kg_login" as "true", opening MainActivity and closing this screen.
 */
package com.draritra.n2.activity.kugou_music;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.equalizer.view.MusicTipsDialog;
import com.google.gson.Gson;
import com.kgsdk.login.JsonResponseListener;
import com.kgsdk.login.KgRequests;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KGLoginEntity;
import com.priderio.life.R;

import org.json.JSONException;
import org.json.JSONObject;

public class KuGouLoginActivity extends BaseActivity.N2BaseActivity {
    @BindView(R.id.kugou_login_phone_ed)
    EditText kugouLoginPhoneEd;
    @BindView(R.id.kugou_login_code_ed)
    EditText kugouLoginCodeEd;
    @BindView(R.id.kg_quick_get_code)
    TextView kgQuickGetCode;
    @BindView(R.id.kg_phone_login)
    TextView kgPhoneLogin;
    @BindView(R.id.login_phone_layout)
    ConstraintLayout loginPhoneLayout;
    @BindView(R.id.kg_quick_login)
    ImageView kgQuickLogin;
    @BindView(R.id.quick_login_line)
    ConstraintLayout quickLoginLine;

    /**
     * Created in onCreate but started only after a code request gets a response. onDestroy cancels
     * it and sets it to null, so the null checks below skip the start once the screen is gone.
     */
    private ResendCodeTimer countDownTimer;
    /**
     * Trimmed phone number captured when a code request returns parseable JSON, and null before
     * that. Login sends this value, not the field's current text, so editing the field after
     * requesting a code does not change the number used.
     */
    private String requestedPhone;
    /**
     * Set in the code request's onSuccess before the body is parsed. It is therefore true even
     * when the response carries an error code or cannot be parsed. For that reason the login check
     * also requires requestedPhone.
     */
    private boolean codeSent = false;
    /**
     * Passed to startActivityForResult for the account chooser and compared in onActivityResult.
     * Inside onActivityResult the parameter has the same name, so the field is reached as
     * this.requestCode.
     */
    private int requestCode = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kugou_login_activity);
        ButterKnife.bind(this);
        // The timer only counts down once start() is called after a code request, and it is reused
        // for every request.
        countDownTimer = new ResendCodeTimer();
        // Quick login is only offered when the KuGou app can handle it
        if (KgRequests.getInstance().isQuickLoginSupported(this, "demoapp://auth.example", "Demo Player")) {
            kgQuickLogin.setVisibility(View.VISIBLE);
            quickLoginLine.setVisibility(View.VISIBLE);
        }
        // Pre-fills the phone field from shared preferences. The default of "" leaves the field
        // blank when no number was saved.
        String lastPhone = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "USER_LOGIN_PHONE", "");
        if (!TextUtils.isEmpty(lastPhone)) {
            kugouLoginPhoneEd.setText(lastPhone);
        }
        // When this extra is present, login runs at once with no user input. Otherwise the screen
        // waits for the buttons.
        String timelineActionPayload = getIntent().getStringExtra("params");
        Logger2.debug("DEV_ERROR", timelineActionPayload == null ? "null" : timelineActionPayload);

        if (!TextUtils.isEmpty(timelineActionPayload)) {
            LoadingDialogs.showLoading(this);
            // The success callback moves its work onto the UI thread, because it shows toasts,
            // dialogs and a new activity.
            KuGouApi.getInstance().requestRawJson(this, timelineActionPayload, new ApiCallback<String>() {

                @Override
                public void onSuccess(final String response) {
                    KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Any exception while parsing or reading the entity goes to the
                                // catch below. That catch hides the loading dialog, shows an error
                                // toast and clears the stored token and user id.
                                KGLoginEntity loginInfo = new Gson().fromJson(response, KGLoginEntity.class);
                                Logger2.debug("DEV_ERROR", "" + loginInfo.getData().toString());
                                Logger2.debug("DEV_ERROR", "" + loginInfo.getStatus());
                                // Both fields must match. For example, status 1 with error_code 5
                                // takes the else branch, which hides the loading dialog and shows
                                // a toast but leaves the stored credentials as they were.
                                if (loginInfo.getStatus() == 1 && loginInfo.getError_code() == 0) {
                                    Logger2.debug("DEV_ERROR", "enter" + loginInfo.getData().getUserid());
                                    // The id and token are turned into strings with + "" and
                                    // stored before requestLicense runs. If the license request
                                    // fails, its onError sets both back to empty strings.
                                    KuGouApi.getInstance().setUserId(KuGouLoginActivity.this, loginInfo.getData().getUserid() + "");
                                    KuGouApi.getInstance().setToken(KuGouLoginActivity.this, loginInfo.getData().getToken() + "");



                                    LicenseManager.getInstance().requestLicense(KuGouLoginActivity.this, new ApiCallback<String>() {

                                        @Override
                                        public void onSuccess(final String response2) {
                                            KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The loading dialog is hidden first and checkVip
                                                    // runs before the new screen opens.
                                                    // overridePendingTransition comes right after finish
                                                    // so that the closing animation applies to this
                                                    // exit.
                                                    LoadingDialogs.hideLoading();
                                                    KuGouApi.getInstance().checkVip();
                                                    Toast.makeText(N2Application.getInstance(), response2, Toast.LENGTH_SHORT).show();
                                                    startActivity(new Intent(KuGouLoginActivity.this, MainActivity.class));
                                                    SharedPrefs.getInstance().put(KuGouLoginActivity.this, "kg_login", "true");
                                                    finish();
                                                    KuGouLoginActivity.this.overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(final String response3, int errorCode) {
                                            // Only error 1013 also shows a MusicTipsDialog, whose
                                            // confirm button closes this screen. Every error code,
                                            // 1013 included, then hides the loading dialog, toasts
                                            // the message and clears the credentials.
                                            if (errorCode == 1013) {
                                                MusicTipsDialog create = MusicTipsDialog.create();
                                                create.setListener(new MusicTipsDialog.MusicTipsListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        finish();
                                                    }
                                                });
                                                create.show(KuGouLoginActivity.this);
                                            }
                                            LoadingDialogs.hideLoading();
                                            Toast.makeText(N2Application.getInstance(), response3, Toast.LENGTH_SHORT).show();
                                            KuGouApi.getInstance().setToken(N2Application.getInstance(), "");
                                            KuGouApi.getInstance().setUserId(N2Application.getInstance(), "");
                                        }
                                    });

                                } else {
                                    LoadingDialogs.hideLoading();
                                    Toast.makeText(N2Application.getInstance(), "登录异常！", Toast.LENGTH_SHORT).show();
                                    Logger2.debug("DEV_ERROR", loginInfo.getStatus() + "\t" + loginInfo.getError_code());
                                }
                            } catch (Exception e) {
                                LoadingDialogs.hideLoading();
                                Logger2.debug("DEV_ERROR", e.getMessage());
                                Toast.makeText(N2Application.getInstance(), "登录异常！", Toast.LENGTH_SHORT).show();
                                KuGouApi.getInstance().setToken(N2Application.getInstance(), "");
                                KuGouApi.getInstance().setUserId(N2Application.getInstance(), "");
                            }
                        }
                    });
                }

                @Override
                public void onError(final String response, int errorCode) {
                    LoadingDialogs.hideLoading();
                    KuGouLoginActivity.this.makeText(response);
                    KuGouApi.getInstance().setToken(N2Application.getInstance(), "");
                    KuGouApi.getInstance().setUserId(N2Application.getInstance(), "");
                }
            });
        } else {
            // A launch flagged "quick" that has no payload only shows a toast. The screen then
            // waits for input like a normal launch.
            if(getIntent().getBooleanExtra("quick", false)){
                makeText("取消登录");
            }
        }
    }

    /**
     * Calls startQuickLogin and maps its return value to feedback: -1 and -2 each show their own
     * toast, and any other value shows nothing here.
     */
    private void showQuickLoginError() {
        int code = KgRequests.getInstance().startQuickLogin(this, "demoapp://auth.example", "Demo Player");
        if (code == -1) {
            Toast.makeText(this, "当前酷狗版本过低，不支持登录", Toast.LENGTH_SHORT).show();
        } else if (code == -2) {
            Toast.makeText(this, "酷狗没有登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the screen is destroyed.
        // Setting the field to null makes the later null checks skip it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts down 60,000 ms with a tick every 1000 ms, showing the seconds left on the get-code
     * button until the button is re-enabled.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer() {
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long leftTimeInMinutes) {
            // The value is in milliseconds, so dividing by 1000 gives whole seconds. For example,
            // 42,800 ms left shows 42.
            kgQuickGetCode.setText(String.format("%d 秒后重发", leftTimeInMinutes / 1000));

        }

        @Override
        public void onFinish() {
            // Re-enables the button that was made unclickable when the code request returned, and
            // restores its original label.
            kgQuickGetCode.setClickable(true);
            kgQuickGetCode.setText(getResources().getString(R.string.verification_code_get));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the chooser's result: RESULT_OK, request code 16 and non-null data. Leaving
        // the chooser with back gives RESULT_CANCELED, so it is ignored here.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            String id = data.getStringExtra("userid");
            // An empty user id returns before the loading dialog is shown, so nothing is left on
            // screen.
            if (TextUtils.isEmpty(id)) return;
            LoadingDialogs.showLoading(this);
            // Sends the phone and code fields as they are now, trimmed, together with the chosen
            // user id. This route does not use requestedPhone.
            KgRequests.getInstance().loginWithUserId(kugouLoginPhoneEd.getText().toString().trim(), kugouLoginCodeEd.getText().toString().trim(), id, new JsonResponseListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // A response without "data", "userid" or "token" throws a JSONException, which
                    // is printed, hides the loading dialog and shows an error message.
                    try {
                        String userid = jsonObject.getJSONObject("data").getString("userid");
                        String token = jsonObject.getJSONObject("data").getString("token");
                        KuGouApi.getInstance().setUserId(KuGouLoginActivity.this, userid);
                        KuGouApi.getInstance().setToken(KuGouLoginActivity.this, token);
                        Logger2.debug("DEV_ERROR", "" + userid);
                        // Same license step as the payload route. Its success path shows the toast
                        // on the UI thread, then starts MainActivity, writes "kg_login" and closes
                        // with the exit animation.
                        LicenseManager.getInstance().requestLicense(KuGouLoginActivity.this, new ApiCallback<String>() {
                            @Override
                            public void onSuccess(final String response2) {
                                LoadingDialogs.hideLoading();
                                KuGouApi.getInstance().checkVip();
                                KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(N2Application.getInstance(), response2, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                startActivity(new Intent(KuGouLoginActivity.this, MainActivity.class));
                                SharedPrefs.getInstance().put(KuGouLoginActivity.this, "kg_login", "true");
                                finish();
                                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                            }

                            @Override
                            public void onError(final String response3, int errorCode) {
                                // As in the payload route, error 1013 adds a dialog that closes
                                // the screen on confirm. After that, loading is hidden, the
                                // message is toasted and the stored id and token are emptied.
                                if (errorCode == 1013) {
                                    MusicTipsDialog create = MusicTipsDialog.create();
                                        create.setListener(new MusicTipsDialog.MusicTipsListener() {
                                            @Override
                                            public void onConfirm() {
                                                finish();
                                            }
                                        });
                                        create.show(KuGouLoginActivity.this);
                                }
                                LoadingDialogs.hideLoading();
                                KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(N2Application.getInstance(), response3, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                KuGouApi.getInstance().setToken(N2Application.getInstance(), "");
                                KuGouApi.getInstance().setUserId(N2Application.getInstance(), "");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingDialogs.hideLoading();
                        KuGouLoginActivity.this.makeText("登录异常！");
                    }
                }

                @Override
                public void onFailure(String s) {
                    // This route stores nothing before the response arrives, so a failure only
                    // needs to hide the loading dialog. No message is shown.
                    LoadingDialogs.hideLoading();
                }
            });

        }

    }

    @OnClick({R.id.kg_quick_get_code, R.id.kg_phone_login, R.id.kg_quick_login,
            R.id.kugou_title_back, R.id.kugou_music_privacy, R.id.kugou_music_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kg_quick_get_code:
                // The network is checked before the number. A valid number must be exactly 11
                // characters once trimmed: " 1380013800 " trims to 10 characters and is rejected.
                // Only the length is checked.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (TextUtils.isEmpty(kugouLoginPhoneEd.getText().toString().trim()) || kugouLoginPhoneEd.getText().toString().trim().length() != 11) {
                        makeText("请输入有效的手机号码");
                        return;
                    }
                } else {
                    makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
                    return;
                }

                // Sends the trimmed number. The countdown starts only from the response handler,
                // not here.
                KuGouApi.getInstance().fetchRawJson(kugouLoginPhoneEd.getText().toString().trim(), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        codeSent = true;
                        Logger2.debug("DEV_KUGOU---", response);
                        KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    // error_code is read as an object and cast to int. If the key
                                    // is missing, a JSONException is thrown; the catch shows an
                                    // error toast and leaves the button clickable.
                                    int code = (int) jsonObject.get("error_code");
                                    // Error 101163 shows the daily-limit message and returns
                                    // early. The number is captured, so a code already received
                                    // can log in, but the countdown does not start.
                                    if (code == 101163) {
                                        requestedPhone = kugouLoginPhoneEd.getText().toString().trim();
                                        KuGouLoginActivity.this.makeText("获取验证码次数达上限！");
                                        return;
                                    }
                                    // Any error code other than 101163 comes here as well. The
                                    // number is captured, the button is disabled and the 60-second
                                    // countdown begins.
                                    requestedPhone = kugouLoginPhoneEd.getText().toString().trim();
                                    kgQuickGetCode.setClickable(false);
                                    if (countDownTimer != null) {
                                        countDownTimer.start();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    KuGouLoginActivity.this.makeText("获取验证码错误");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String response, int errorCode) {
                        // A request error only shows the message. codeSent is not set, so login
                        // stays blocked until a later request gets a response.
                        KuGouLoginActivity.this.makeText(response);
                    }
                });

                break;
            case R.id.kg_phone_login:
                // Same 11-character rule as the get-code button, checked before the code field.
                if (TextUtils.isEmpty(kugouLoginPhoneEd.getText().toString().trim()) || kugouLoginPhoneEd.getText().toString().trim().length() != 11) {
                    makeText("请输入有效的手机号码");
                    return;
                } else {
                    if (TextUtils.isEmpty(kugouLoginCodeEd.getText().toString().trim())) {
                        makeText("请输入验证码");
                        return;
                    }
                    // Login is refused until a code request has captured a number. The number sent
                    // is requestedPhone.
                    if (!codeSent || requestedPhone == null) {
                        makeText("请先获取验证码！");
                        return;
                    }
                    // Loading here uses showLoadingView and hideLoadingView rather than
                    // LoadingDialogs, and each branch below hides it again.
                    showLoadingView();
                    // Sends the captured requestedPhone with the trimmed code text. Unlike the
                    // other routes, there is no requestLicense step.
                    KuGouApi.getInstance().loginWithCode(this, requestedPhone, kugouLoginCodeEd.getText().toString().trim(), new ApiCallback<String>() {
                        @Override
                        public void onSuccess(final String response) {
                            KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingView();
                                    KuGouApi.getInstance().checkVip();
                                    Toast.makeText(N2Application.getInstance(), response, Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(KuGouLoginActivity.this, MainActivity.class));
                                    SharedPrefs.getInstance().put(KuGouLoginActivity.this, "kg_login", "true");
                                    finish();
                                    KuGouLoginActivity.this.overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                                }
                            });
                        }

                        @Override
                        public void onError(final String response, final int errorCode) {
                            KuGouLoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (errorCode == 104002) {
                                        // Several accounts match: let the user pick one, the result comes back in onActivityResult
                                        Intent intent = new Intent(KuGouLoginActivity.this, KuGouMultiChooseActivity.class);
                                        intent.putExtra("login_json", response);
                                        hideLoadingView();
                                        // requestCode here is the field value 16, the same value
                                        // onActivityResult checks before completing the login.
                                        startActivityForResult(intent, requestCode);
                                    } else {
                                        // Error 1013 adds a dialog whose confirm button closes the
                                        // screen. Every non-104002 error then hides loading,
                                        // clears the stored id and token, and toasts the server
                                        // message.
                                        if (errorCode == 1013) {
                                            MusicTipsDialog create = MusicTipsDialog.create();
                                            create.setListener(new MusicTipsDialog.MusicTipsListener() {
                                                @Override
                                                public void onConfirm() {
                                                    finish();
                                                }
                                            });
                                            create.show(KuGouLoginActivity.this);
                                        }
                                        hideLoadingView();
                                        KuGouApi.getInstance().setToken(N2Application.getInstance(), "");
                                        KuGouApi.getInstance().setUserId(N2Application.getInstance(), "");
                                        KuGouLoginActivity.this.makeText(response);
                                    }
                                }
                            });
                        }
                    });

                }
                break;

            case R.id.kg_quick_login:
                // Support is checked again at click time. If it is supported, showQuickLoginError
                // starts the hand-off and returns; otherwise a toast is shown.
                if (KgRequests.getInstance().isQuickLoginSupported(this, "demoapp://auth.example", "Demo Player")) {
                    showQuickLoginError();
                    return;
                }
                makeText("暂不支持快速登录！");
                break;

            case R.id.kugou_title_back:
                // The back button closes with the same exit animation that a successful login
                // uses.
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                break;

            case R.id.kugou_music_privacy:
                Intent kugou_privacy = new Intent(this, WebViewActivity.class);
                // Both web pages open WebViewActivity in a new task and pass the page address in
                // the "url" extra.
                kugou_privacy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                kugou_privacy.putExtra("url", "http://m.zaltatro.com/html/privacy.html");
                startActivity(kugou_privacy);
                break;

            case R.id.kugou_music_protocol:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", "http://m.zaltatro.com/html/service.html");
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
