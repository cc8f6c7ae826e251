/*
 * Runs a login screen where the user enters a phone number or email, requests a verification code
 * and logs in with it, or logs in through the WeChat SDK instead. Text watchers pass each edit to
 * checkAccount, which checks the current account off the main thread. It then updates accountValid
 * at once and repaints the code button through a 200 ms debounced handler message. Login is
 * enabled once the account and a six-digit code are both valid. Requesting a code starts a
 * 90-second countdown that handler message 0 lowers once a second, locking both account fields
 * until it reaches zero. A successful account login stores the returned device-type strings and
 * the account, then may start a device bind and opens the main screen. The WeChat path sends an
 * auth request and listens for a broadcast carrying a code for the channel login.
 */
package com.draritra.n2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoadingDialogs;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.concurrent.Executors;

public class NumberLoginActivity extends BaseActivity.N2BaseActivity {

    private TextView phoneNumberTag;
    private TextView emailTag;
    private Button loginBtn;
    private TextView verificationCodeBtn;
    private TextView areaCode, phoneNumberText, emailText;
    private View resultIcon;
    private EditText phoneNumberEt, emailEt, verificationCodeEt;
    private View phoneNumberEditLayout, emailEditLayout;
    private TextView resultText;
    private TextWatcher emailWatcher, phoneWatcher;

    /**
     * Selects which account field, validation rule and login type (1 phone, 2 email) apply; both
     * fields stay in the layout, and the inactive one is only made INVISIBLE.
     */
    private boolean isPhoneMode = true;
    /**
     * doLogin records lastAccount and lastLoginType just before its request, and saveLastAccount
     * reads them after a successful login; lastLoginType stays 0 until an account login has been
     * attempted.
     */
    private String lastAccount;
    private int lastLoginType;
    /**
     * Filled from the area code array resource and indexed by the application's stored area code
     * index; that index must stay within the array or every lookup throws.
     */
    private int[] areaCodes;
    /**
     * Seconds left before another code may be requested. It is -1 when idle, is set to 90 as soon
     * as a request starts, and drops by one on each handler tick.
     */
    private int countdown = -1;

    private View checkUsernameResultLayout;
    private TextView checkUsernameResultText;

    private View verificationCodeResult;

    /**
     * Idle label of the code button. It starts as the send string, and the first tap on the button
     * replaces it with the resend wording, so every later idle state shows that wording.
     */
    private String sendText;
    /**
     * Format string for the countdown label, filled with the seconds left as text.
     */
    private String resendText;

    private int grayColor;
    private int highlightColor;
    private IWXAPI wxApi;
    /**
     * Snapshot of the shared code field, taken on the switch to email mode and written back on the
     * switch to phone mode; it is never null.
     */
    private String codeInput = "";
    /**
     * accountValid and codeValid are combined by updateLoginButton, and each is reassigned only
     * when its value actually changes.
     */
    private boolean accountValid = false;
    private boolean codeValid = false;
    private TextWatcher codeWatcher;

    /**
     * Last state painted by updateCodeButton: 1 for a valid account, -1 for an invalid one, 0
     * during a countdown. Comparing against it skips repeated repaints, and setting 0 during a
     * countdown makes the next result repaint from either side.
     */
    private int codeButtonStateValue = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(NumberLoginActivity.class);
        super.onCreate(savedInstanceState);
        // Area codes and resource texts are loaded ahead of the layout, since findViewById() and
        // the validation path read them.
        areaCodes = getResources().getIntArray(R.array.area_code_array);
        // The "type" extra picks the starting mode: 2 opens email mode, and any other value or a
        // missing extra (default 1) keeps phone mode.
        int loginType = getIntent().getIntExtra("type", 1);
        loadResourceTexts();
        setContentView(R.layout.activity_number_login);
        initWxApi();

        // The mode switch touches the tag and layout views, so it has to run after setContentView.
        if (loginType == 2) switchToEmailMode();

        // The receiver registered here is removed in onDestroy through the same manager.
        mLBM.registerReceiver(wxReceiver, new IntentFilter("finish_all_wx_entry_activity"));
        LogHelper.logInfo("sam-> class NumberLoginActivity");
    }

    /**
     * Binds every view field and starts with the code result row hidden. The area code label is
     * "+", the code and a trailing space, so for example 44 becomes "+44 ".
     */
    @Override
    protected void findViewById() {
        phoneNumberTag = (TextView) findViewById(R.id.phone_number_tag);
        emailTag = (TextView) findViewById(R.id.email_tag);
        verificationCodeBtn = (TextView) findViewById(R.id.verification_code_btn);
        areaCode = (TextView) findViewById(R.id.area_code);
        phoneNumberEt = (EditText) findViewById(R.id.phone_number_et);
        emailEt = (EditText) findViewById(R.id.email_et);
        verificationCodeEt = (EditText) findViewById(R.id.verification_code_et);
        phoneNumberEditLayout = findViewById(R.id.phone_number_edit_layout);
        emailEditLayout = findViewById(R.id.email_edit_layout);
        emailText = (TextView) findViewById(R.id.email);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);

        checkUsernameResultLayout = findViewById(R.id.check_username_result_layout);
        checkUsernameResultText = (TextView) findViewById(R.id.check_username_result_text);

        loginBtn = (Button) findViewById(R.id.login_btn);

        verificationCodeResult = findViewById(R.id.verification_code_result);
        resultIcon = findViewById(R.id.result_icon);
        resultText = (TextView) findViewById(R.id.result_text);

        hideVerificationResult();

        areaCode.setText("+" + areaCodes[N2Application.getInstance().getAreaCodeIndex()] + " ");
    }

    /**
     * Checks isDestroy and a null view because network callbacks can also reach it after the
     * screen is gone.
     */
    private void hideVerificationResult() {
        if (!isDestroy) {
            if (verificationCodeResult != null) {
                verificationCodeResult.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * On success it also moves focus to the code field and opens the keyboard, so the code can be
     * typed at once. On failure the icon is set to GONE and only the failure text shows.
     */
    private void showVerificationResult(boolean success) {
        if (!isDestroy) {
            if (verificationCodeResult != null) {
                verificationCodeResult.setVisibility(View.VISIBLE);
                if (success) {
                    resultIcon.setVisibility(View.VISIBLE);
                    resultText.setText(getString(R.string.verification_code_get_success));
                    verificationCodeEt.requestFocus();
                    showSoftKeyboard();
                } else {
                    resultIcon.setVisibility(View.GONE);
                    resultText.setText(getString(R.string.verification_code_get_failed));
                }
            }
        }
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Shows the keyboard for the code field, leaving it open if it is already shown.
        imm.showSoftInput(verificationCodeEt, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label on every resume, so a stored index changed while another screen was
        // on top shows on return.
        areaCode.setText("+" + areaCodes[N2Application.getInstance().getAreaCodeIndex()] + " ");
    }

    /**
     * Highlights the phone tag and shows the phone layout. It writes back the code text captured
     * at the last switch to email mode, which is empty before any switch, and puts the cursor at
     * its end.
     */
    private void switchToPhoneMode() {
        if (isDestroy) return;
        isPhoneMode = true;
        phoneNumberTag.setTextColor(getResources().getColor(R.color.textcolor3));
        emailTag.setTextColor(getResources().getColor(R.color.textcolor9));
        phoneNumberEditLayout.setVisibility(View.VISIBLE);
        emailEditLayout.setVisibility(View.INVISIBLE);
        verificationCodeEt.setText(codeInput);
        verificationCodeEt.setSelection(codeInput.length());
        // Re-checks the phone field right away, leaving any running countdown untouched.
        validateCurrentInput();
    }

    /**
     * Mirrors switchToPhoneMode. It saves the current code field text into codeInput, then checks
     * the email field against the email rule.
     */
    private void switchToEmailMode() {
        if (isDestroy) return;
        isPhoneMode = false;
        phoneNumberTag.setTextColor(getResources().getColor(R.color.textcolor9));
        emailTag.setTextColor(getResources().getColor(R.color.textcolor3));
        emailEditLayout.setVisibility(View.VISIBLE);
        phoneNumberEditLayout.setVisibility(View.INVISIBLE);
        codeInput = verificationCodeEt.getText().toString();
        if (codeInput == null) codeInput = "";
        validateCurrentInput();
    }

    @Override
    protected void initListener() {
        // One listener, dispatching on view id, serves every clickable control attached below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.phone_number_tag:
                        switchToPhoneMode();
                        break;
                    case R.id.email_tag:
                        switchToEmailMode();
                        break;
                    case R.id.verification_code_btn:
                        // The idle label changes to the resend wording before the request. The
                        // request methods return early while a countdown runs, so repeated taps do
                        // nothing.
                        sendText = getResources().getString(R.string.login_oversea_verification_resend);
                        if (isPhoneMode) {
                            requestPhoneCode();
                        } else {
                            requestEmailCode();
                        }

                        break;
                    case R.id.login_btn:
                        doLogin();
                        break;
                    case R.id.user_agreement:
                        intent = new Intent(NumberLoginActivity.this, UserAgreementActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.privacy_agreement:
                        intent = new Intent(NumberLoginActivity.this, PrivacyAgreementActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.area_code:
                        startActivity(new Intent(NumberLoginActivity.this, AreaCodeSelecterActivity.class));
                        break;
                }
            }
        };
        loginBtn.setOnClickListener(onClickListener);
        phoneNumberTag.setOnClickListener(onClickListener);
        emailTag.setOnClickListener(onClickListener);
        verificationCodeBtn.setOnClickListener(onClickListener);
        areaCode.setOnClickListener(onClickListener);
        findViewById(R.id.user_agreement).setOnClickListener(onClickListener);
        findViewById(R.id.privacy_agreement).setOnClickListener(onClickListener);

        // Watchers are created once and then reused. Each account watcher acts only in its own
        // mode, so of the two saved accounts written back below, only the current mode's one is
        // checked.
        if (emailWatcher == null) {
            emailWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isPhoneMode) checkAccount(s.toString());
                }
            };
        }
        emailEt.addTextChangedListener(emailWatcher);
        if (phoneWatcher == null) {
            phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isPhoneMode) checkAccount(s.toString());
                }
            };
        }
        phoneNumberEt.addTextChangedListener(phoneWatcher);
        if (codeWatcher == null) {
            codeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    boolean isValid = false;
                    // A code counts as valid at exactly six characters; the label beside the field
                    // is highlighted then and grayed otherwise.
                    if (editable != null && editable.length() == 6) {
                        isValid = true;
                        ((TextView) findViewById(R.id.verification_code)).setTextColor(getResources().getColor(R.color.textcolor3));
                    } else {
                        ((TextView) findViewById(R.id.verification_code)).setTextColor(getResources().getColor(R.color.textcolor9));
                    }
                    // Acts only on a change of validity, the same pattern used for accountValid, so
                    // updateLoginButton runs once per transition.
                    if (codeValid && !isValid || !codeValid && isValid) {
                        codeValid = isValid;
                        updateLoginButton();
                    }
                }
            };
        }
        verificationCodeEt.addTextChangedListener(codeWatcher);

        // The watchers are attached before the saved email and phone are written back. Because
        // setText fires them, the current mode's saved account is checked at once, and a valid one
        // highlights its label after the 200 ms debounce.
        String lastEmail = AppPreferences.getLoginEmail();
        String lastPhone = AppPreferences.getLoginPhone();

        if (!StringUtils.isNullOrEmpty(lastEmail)) {
            emailEt.setText(lastEmail);
            emailEt.setSelection(lastEmail.length());
        }

        if (!StringUtils.isNullOrEmpty(lastPhone)) {
            phoneNumberEt.setText(lastPhone);
            phoneNumberEt.setSelection(lastPhone.length());
        }
    }

    /**
     * Reruns checkAccount on the field the mode selects. Mode switches call it, and so does every
     * countdown tick to refresh the button.
     */
    private void validateCurrentInput() {
        if (isDestroy) return;
        String account = isPhoneMode ?
                phoneNumberEt.getText().toString() : emailEt.getText().toString();
        checkAccount(account);
    }

    /**
     * Cached once, so updateCodeButton and checkAccount do not query resources on every check.
     */
    private void loadResourceTexts() {
        sendText = getResources().getString(R.string.login_oversea_verification_send);
        resendText = getResources().getString(R.string.resend);
        grayColor = getResources().getColor(R.color.textcolor9);
        highlightColor = getResources().getColor(R.color.textcolor3);
    }

    /**
     * Repaints only on a change of state. Example: with state -1, a valid phone sets the label to
     * sendText, sets state 1 and highlights the phone label; a second valid result then does
     * nothing. Both branches restore sendText, which also replaces a countdown label once state 0
     * is left.
     */
    private void updateCodeButton(boolean isValid) {
        if (isDestroy) return;
        if (isValid) {
            if (codeButtonStateValue != 1) {
                verificationCodeBtn.setText(sendText);
                codeButtonStateValue = 1;
                if (isPhoneMode) {
                    if (phoneNumberText != null)
                        phoneNumberText.setTextColor(highlightColor);
                } else {
                    if (emailText != null)
                        emailText.setTextColor(highlightColor);
                }
            }
        } else if (codeButtonStateValue != -1) {
            verificationCodeBtn.setText(sendText);
            codeButtonStateValue = -1;
            if (isPhoneMode) {
                if (phoneNumberText != null)
                    phoneNumberText.setTextColor(grayColor);
            } else {
                if (emailText != null)
                    emailText.setTextColor(grayColor);
            }
        }
    }

    /**
     * Enabled only when both flags are set; doLogin still rechecks the format and length itself.
     */
    private void updateLoginButton() {
        if (accountValid && codeValid)
            loginBtn.setEnabled(true);
        else
            loginBtn.setEnabled(false);
    }

    //获取验证码前输入框校验
    private boolean validateInput() {
        // On a bad account the error row is shown and the field is cleared. Clearing fires that
        // field's watcher, which checks the empty text and drops accountValid. In phone mode the
        // hint text is set only when the field is empty or not 11 characters long; in email mode
        // it is always set.
        if (isPhoneMode) {
            if (StringUtils.isPhoneNumber(phoneNumberEt.getText().toString())) {
                checkUsernameResultLayout.setVisibility(View.INVISIBLE);
            } else {
                checkUsernameResultLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(phoneNumberEt.getText().toString()) || phoneNumberEt.getText().toString().length() != 11) {
                    checkUsernameResultText.setText(getString(R.string.login_input_num_hint));
                }
                phoneNumberEt.setText("");
                return false;
            }
        } else {
            if (StringUtils.isEmail(emailEt.getText().toString())) {
                checkUsernameResultLayout.setVisibility(View.INVISIBLE);
            } else {
                checkUsernameResultLayout.setVisibility(View.VISIBLE);
                checkUsernameResultText.setText(getString(R.string.pls_input_email));
                emailEt.setText("");
                return false;
            }
        }
        return true;
    }

    /**
     * Every account check goes through here. It returns without effect until the code button is
     * bound, and during a countdown it leaves accountValid unchanged.
     */
    private void checkAccount(final String account) {
        if (verificationCodeBtn == null) return;
        // Any countdown of zero or below counts as idle, including the initial -1. While a
        // countdown runs, both account fields are locked and the button shows
        // the seconds left, so the account cannot change under a pending code.
        if (countdown <= 0) {
            phoneNumberEt.setEnabled(true);
            emailEt.setEnabled(true);
            // Validation runs off the main thread on a new cached pool per call. The mode is
            // captured when the task is queued, so the text is checked against its own rule.
            final boolean phoneMode = isPhoneMode;
            new AsyncTask() {
                @Override
                protected void onPostExecute(Object o) {
                    applyResult((Boolean) o);
                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return checkInBackground(objects);
                }

                protected Boolean checkInBackground(Object... params) {
                    if (phoneMode) {
                        return StringUtils.isPhoneNumber(account);
                    } else {
                        return StringUtils.isEmail(account);
                    }
                }

                // Runs on the main thread. The button repaint is debounced through postCodeState,
                // while accountValid and the login button update at once. accountValid holds the
                // validity of whichever account field is current, email included.
                protected void applyResult(Boolean valid) {
                    postCodeState(valid);
                    if ((!accountValid && valid) || (accountValid && !valid)) {
                        accountValid = valid;
                        updateLoginButton();
                    }
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            // During a countdown the state is set to 0, and the label shows resendText filled with
            // the seconds, so 45 gives a label containing "45".
            phoneNumberEt.setEnabled(false);
            emailEt.setEnabled(false);
            codeButtonStateValue = 0;
            verificationCodeBtn.setText(String.format(resendText, countdown + ""));
        }
    }

    /**
     * Order matters. The countdown check blocks re-entry, validateInput may clear the field, and
     * the network check toasts without starting anything. Setting the countdown to 90 before the
     * call blocks more taps while the request is pending, and a failure puts it back to -1.
     */
    private void requestEmailCode() {
        if (countdown > 0) {
            return;
        }
        hideVerificationResult();
        if (!validateInput())
            return;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }

        countdown = 90;

        LoadingDialogs.showLoading(this);
        // The first argument is 2 here and 1 in requestPhoneCode, matching the login types used in
        // doLogin; the area code is sent in both cases.
        ApiRequests.getVerifyCode(2, 3, emailEt.getText().toString(), areaCodes[N2Application.getInstance().getAreaCodeIndex()], new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                LoadingDialogs.hideLoading();
                countdown = -1;
                showVerificationResult(false);
                if (errorResponse != null && !StringUtils.isEmpty(errorResponse.getMessage())) {
                    makeText(errorResponse.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.login_get_code_error), Toast.LENGTH_SHORT);
                }
                Logger2.traceTagged("tmk", "getEmailCode onFailure error " + errorResponse);
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse httpResponse) {
                // Pending ticks are removed before one immediate tick is sent, so only one
                // once-a-second chain runs; that first tick already lowers 90 to 89.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                LoadingDialogs.hideLoading();
                showVerificationResult(true);
                Logger2.traceTagged("tmk", "getEmailCode onSuccess");
            }
        }, this);

    }

    /**
     * Follows the same flow as requestEmailCode for the phone field, passing 1 as the first
     * argument.
     */
    private void requestPhoneCode() {
        if (countdown > 0) {
            return;
        }
        hideVerificationResult();
        if (!validateInput()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }

        countdown = 90;

        LoadingDialogs.showLoading(this);
        ApiRequests.getVerifyCode(1, 3, phoneNumberEt.getText().toString(), areaCodes[N2Application.getInstance().getAreaCodeIndex()], new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                if (errorResponse != null && !StringUtils.isEmpty(errorResponse.getMessage())) {
                    makeText(errorResponse.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.login_get_code_error), Toast.LENGTH_SHORT);
                }
                countdown = -1;
                showVerificationResult(false);
                LoadingDialogs.hideLoading();
                Logger2.traceTagged("tmk", "getPhoneCode onFailure error " + errorResponse);
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse httpResponse) {
                LoadingDialogs.hideLoading();
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                showVerificationResult(true);
                Logger2.traceTagged("tmk", "getPhoneCode onSuccess");
            }
        }, this);

    }

    /**
     * Stores the account recorded by doLogin only if it still matches the format of its type;
     * while lastLoginType is still 0, nothing is stored.
     */
    private void saveLastAccount() {
        if (lastLoginType != 0 && lastAccount != null) {
            if (lastLoginType == 1) {
                if (StringUtils.isPhoneNumber(lastAccount)) {
                    AppPreferences.setLoginPhone(lastAccount);
                }
            } else if (lastLoginType == 2) {
                if (StringUtils.isEmail(lastAccount)) {
                    AppPreferences.setLoginEmail(lastAccount);
                }
            }
        }
    }

    /**
     * account stays empty when the format check fails, so a malformed entry gets its field's error
     * toast and no request is sent. Here the code only needs at least six characters, while the
     * watcher wants exactly six.
     */
    private void doLogin() {
        int loginType;
        String account = "";
        if (!isPhoneMode) {
            loginType = 2;
            String email = emailEt.getText().toString();
            if (StringUtils.isEmail(email)) {
                account = email;
            }
        } else {
            String phone = phoneNumberEt.getText().toString();
            loginType = 1;
            if (StringUtils.isPhoneNumber(phone)) {
                account = phone;
            }
        }
        String verifyCode = verificationCodeEt.getText().toString();
        if (account == null || account.isEmpty()) {
            if (isPhoneMode) {
                makeText(getString(R.string.phone_number_error), Toast.LENGTH_SHORT);
            } else {
                makeText(getString(R.string.email_error), Toast.LENGTH_SHORT);
            }
            return;
        }
        if (verifyCode == null || verifyCode.isEmpty() || verifyCode.length() < 6) {
            makeText(getString(R.string.verification_code_error), Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }
        // Recorded before the request, so the success callback and saveLastAccount know what was
        // sent.
        lastLoginType = loginType;
        lastAccount = account;
        LoadingDialogs.showLoading(this);
        ApiRequests.loginByAccount(loginType, account, verifyCode, new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                LoadingDialogs.hideLoading();
                if (errorResponse != null && StringUtils.isNotEmpty(errorResponse.getMessage())) {
                    makeText(errorResponse.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.logining_failed), Toast.LENGTH_SHORT);
                }
                N2Application.getInstance().setConnecting(false);
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse httpResponse) {
                // The mode is read when the response arrives, not when the request was sent.
                if (isPhoneMode)
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "USER_LOGIN_PHONE", lastAccount);

                try {
                    // Each returned device type writes five strings keyed by a prefix plus the
                    // type, so type 7 stores its name under "DeviceName7". A parse failure is only
                    // printed, and the login still completes below.
                    LoginRespProto.LoginResp loginResp = LoginRespProto.LoginResp.parseFrom(httpResponse.getData());
                    List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsgs = loginResp.getDeviceTypeMsgList();

                    for (int i = 0; i < deviceTypeMsgs.size(); i++) {
                        DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg = deviceTypeMsgs.get(i);
                        AppPreferences.saveString("DeviceDesc" + deviceTypeMsg.getDeviceType(), deviceTypeMsg.getDeviceDesc());
                        AppPreferences.saveString("DeviceName" + deviceTypeMsg.getDeviceType(), deviceTypeMsg.getDeviceName());
                        AppPreferences.saveString("GuideImageUrl" + deviceTypeMsg.getDeviceType(), deviceTypeMsg.getGuideImageUrl());
                        AppPreferences.saveString("ImageUrl" + deviceTypeMsg.getDeviceType(), deviceTypeMsg.getImageUrl());
                        AppPreferences.saveString("OpImageUrl" + deviceTypeMsg.getDeviceType(), deviceTypeMsg.getOpImageUrl());
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }


                SharedPrefs.getInstance().put(N2Application.getInstance(), "login_type", "phone");
                // The account is saved and the screen is left only after the device data has been
                // written.
                saveLastAccount();
                finishLoginFlow();
            }
        }, this);
    }

    /**
     * Sends a bind request for the scanned device with no response listener, so its outcome is
     * never seen here. It returns early when offline or when there is no scanned device.
     */
    private void bindDevice() {
        LogHelper.logDebug("----------bindDeviceReq()");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }
        N2Application app = N2Application.getInstance();
        ScanDeviceInfo scanDeviceInfo = app.getDeviceInfo();
        if (scanDeviceInfo == null)
            return;

        String deviceBtAddress = scanDeviceInfo.getDisplayAddress();
        // Falls back to the Bluetooth address of the scan result when the display address is
        // empty.
        if (TextUtils.isEmpty(deviceBtAddress)) {
            deviceBtAddress = scanDeviceInfo.getScanResult().getDevice().getAddress();
        }


        LogHelper.logDebug("----------go http");
        ApiRequests.bindDevice(scanDeviceInfo.getProductType(), deviceBtAddress, scanDeviceInfo.getDeviceId(), null, this);
    }

    /**
     * A bind starts only when the headset is ready, device info and the service exist, and the
     * display address is not already bound. Either way MainActivity opens with CLEAR_TOP and
     * SINGLE_TOP, and this screen finishes.
     */
    private void navigateToMain() {
        N2Application app = N2Application.getInstance();
        if (app.isHeadsetReady()) {
            final ScanDeviceInfo scanDeviceInfo = app.getDeviceInfo();
            if (scanDeviceInfo != null && mService != null) {
                // The local cache is loaded first, so isBoundDevice checks against the stored
                // bindings.
                mService.loadLocalCache();
                if (!mService.isBoundDevice(scanDeviceInfo.getDisplayAddress())) {
                    bindDevice();
                }

                Intent intent = new Intent(NumberLoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return;
            }
        }
        Intent intent = new Intent(NumberLoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Both branches open the main screen. When offline it first shows a toast and then clears the
     * application's connection state.
     */
    private void finishLoginFlow() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            navigateToMain();
            N2Application.getInstance().clearConnectionState();
            return;
        }
        navigateToMain();

    }

    @Override
    public void onGetUserDataResponse(HttpMessage.HttpResponse httpResponse) {
        super.onGetUserDataResponse(httpResponse);
    }

    /**
     * Each call cancels the pending message 2 and schedules a new one 200 ms later, so a burst of
     * edits repaints the button once, with the last result. The Boolean travels in msg.obj.
     */
    private void postCodeState(boolean valid) {
        mHandler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        message.obj = valid;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Message 0 is one countdown tick and message 2 carries a debounced validity result. Nothing
     * runs once isDestroy is set, which also ends the tick chain.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (isDestroy) return;
        switch (msg.what) {
            case 0:
                // Each tick lowers the count and then rechecks the account. A positive count
                // relocks the fields and shows the new seconds. Example: 1 becomes 0, so
                // checkAccount takes the idle branch, no further tick is scheduled, and the label
                // returns to sendText after the debounce.
                countdown--;
                validateCurrentInput();
                if (countdown > 0) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 1000L);
                }
                break;
            case 2:
                updateCodeButton((Boolean) msg.obj);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Tick messages and the receiver are removed first. The watchers are detached before the
        // field references are set to null, and the connection state is cleared last.
        mHandler.removeMessages(0);
        mHandler.removeMessages(0);
        mLBM.unregisterReceiver(wxReceiver);
        if (emailWatcher != null) emailEt.removeTextChangedListener(emailWatcher);
        if (codeWatcher != null) verificationCodeEt.removeTextChangedListener(codeWatcher);
        if (phoneWatcher != null) phoneNumberEt.removeTextChangedListener(phoneWatcher);
        super.onDestroy();
        emailEt = null;
        verificationCodeEt = null;
        phoneNumberEt = null;
        emailWatcher = null;
        codeWatcher = null;
        phoneWatcher = null;
        N2Application.getInstance().clearConnectionState();
    }

    /**
     * weixinLogin registers this with the application as the connection state; any message it
     * receives opens the main screen.
     */
    public N2Application.MessageCallback userDataListener = new N2Application.MessageCallback() {
        @Override
        public void onMessage(HttpMessage.HttpResponse httpResponse) {
            navigateToMain();
        }
    };


    /**
     * Acts only on the "finish_all_wx_entry_activity" action. A non-empty "code" extra starts the
     * channel login with type 3; a missing or empty one closes this screen only if the application
     * still reports connecting.
     */
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (StringUtils.isEmpty(action)) return;

            if (action.equals("finish_all_wx_entry_activity")) {

                String code = intent.getStringExtra("code");
                if (code != null && !code.isEmpty()) {
                    wechatLogin(3, code);
                } else {
                    if (N2Application.getInstance().isConnecting()) finish();
                }
            }
        }
    };

    /**
     * When offline it clears the connection state and sends no request. A failure clears both that
     * state and the connecting flag. A success records "wechat" as the login type and takes the
     * same finish path as the account login, without parsing device data.
     */
    private void wechatLogin(int loginType, String code) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            N2Application.getInstance().clearConnectionState();
            return;
        }
        LoadingDialogs.showLoading(this);
        ApiRequests.loginByChannel(loginType, code, new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                LoadingDialogs.hideLoading();
                if (errorResponse != null && StringUtils.isNotEmpty(errorResponse.getMessage())) {
                    makeText(errorResponse.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.logining_failed), Toast.LENGTH_SHORT);
                }
                N2Application.getInstance().clearConnectionState();
                N2Application.getInstance().setConnecting(false);
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse httpResponse) {
                SharedPrefs.getInstance().put(N2Application.getInstance(), "login_type", "wechat");
                saveLastAccount();
                finishLoginFlow();
            }
        }, this);
    }

    /**
     * Creates the SDK handle and registers the app id with it. weixinLogin uses the handle, so
     * this has to run first.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sends an auth request with the user-info scope through the SDK. The listener is registered
     * whether or not sending succeeds, and the loading dialog shows only when sendReq returns
     * true.
     */
    public void weixinLogin(View view) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        boolean sent = wxApi.sendReq(req);
        N2Application.getInstance().setConnectionState(userDataListener);
        if (sent) {
            LoadingDialogs.showLoading(this);
        }
    }
}
