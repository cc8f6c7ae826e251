/*
 * Asks the user to accept the user agreement and the privacy policy, with both document titles in
 * the body text turned into tappable red links that open the matching activity. setupAgreementText
 * wraps the titles in anchor tags and parses them with Html.fromHtml. It then swaps each resulting
 * URLSpan for a ClickableSpan, so a tap starts an activity instead of opening a URL. Agree and
 * refuse report true or false to an optional UserAgreeListener and dismiss.
 */
package com.draritra.equalizer.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draritra.n2.activity.PrivacyAgreementActivity;
import com.draritra.n2.activity.UserAgreementActivity;
import com.priderio.life.R;

public class UserAgreeDialog extends BaseDialogFragment {

    public UserAgreeListener listener;

    public static UserAgreeDialog create() {
        return new UserAgreeDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_user_agree_dialog_view;
    }

    private void setupAgreementText(TextView textView) {
        String contentFull = getString(R.string.agree_desc);
        String userCover = getString(R.string.agree_agreement);
        String privacyCover = getString(R.string.agree_privacy);

        // The href values are plain keys, agreement and privacy, which onClick compares later;
        // they are never used as addresses.
        String userUrl = "<a href=agreement>" + userCover + "</a>";
        String privacyUrl = "<a href=privacy>" + privacyCover + "</a>";

        // String.replace changes every occurrence, so each title is linked wherever it appears in
        // agree_desc. If a title is absent, the text is left unchanged and no link is made for it.
        contentFull = contentFull.replace(userCover, userUrl);
        contentFull = contentFull.replace(privacyCover, privacyUrl);

        textView.setText(Html.fromHtml(contentFull));
        // LinkMovementMethod is needed for taps on spans in a TextView to reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = textView.getText();
        // Only a Spannable result is rewritten; otherwise the text stays as parsed.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text, and clearSpans strips every span, including the
            // URLSpans and any formatting from the HTML, so only the ClickableSpans added below
            // remain.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (final URLSpan urlSpan : urls) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Any URL other than agreement, including privacy, opens the privacy
                        // activity.
                        if (urlSpan.getURL().equals("agreement")) {
                            Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), PrivacyAgreementActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Colors the link red and removes the underline that ClickableSpan's
                        // default drawing adds.
                        ds.setColor(getResources().getColor(R.color.red));
                        ds.setUnderlineText(false);
                    }
                };
                // Start and end come from the original Spannable, and they are valid in style
                // because the builder holds the same characters.
                style.setSpan(clickableSpan, sp.getSpanStart(urlSpan),
                        sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    @Override
    protected void bindViews(View view) {
        TextView textView = view.findViewById(R.id.agree_text);
        Button agreeBtn = view.findViewById(R.id.agree_btn_agree);
        Button refuseBtn = view.findViewById(R.id.agree_btn_refuse);

        // getString is called here, so the fragment has to be attached when bindViews runs.
        setupAgreementText(textView);
        agreeBtn.setOnClickListener(this::onAgreeClicked);
        refuseBtn.setOnClickListener(this::onRefuseClicked);
    }

    private void onAgreeClicked(View view) {
        if (listener != null) {
            listener.setClicked(true);
        }
        dismiss();
    }

    private void onRefuseClicked(View view) {
        if (listener != null) {
            listener.setClicked(false);
        }
        dismiss();
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        setNoTitle(false);
        setCancelable(false);
        // 240 pixels narrower than the screen, for example 840 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 240);
    }

    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ShowUserAgreeDialog");
    }

    public void setListener(UserAgreeListener listener) {
        this.listener = listener;
    }

    public interface UserAgreeListener {
        void setClicked(boolean agreed);
    }
}
