/*
 * Shows a two-button prompt at the bottom of the screen and reports the choice through
 * ResultCallback. showVerdict inflates the layout, fills in the message and button labels, and
 * wires both clicks. Missing labels fall back to string resources. setConfirmText and setCallback
 * adjust the dialog afterwards. A confirm tap whose label still equals the download_continue
 * string also records the 3G-download preference and marks the application initialized before the
 * callback runs.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.life.R;

public class BottomConfirmDialog extends Dialog {
    private final Context context;
    private boolean confirmed = false;

    private ResultCallback callback;
    TextView confirmButton;

    protected BottomConfirmDialog(Context context, int themeResId, int gravity, int animId) {
        super(context, themeResId);
        this.context = context;
    }

    public BottomConfirmDialog(Context context) {
        this(context, R.style.V5_AlertDialog);
    }

    protected BottomConfirmDialog(Context context, int themeResId) {
        this(context, themeResId, Gravity.BOTTOM, 0);
    }

    /**
     * Must run before setConfirmText, because this is the only place confirmButton is assigned.
     * The click listeners read callback when tapped, so setCallback may be called before or after
     * this.
     */
    public void showVerdict(String text, String aButton1, String aButton2) {
        setContentView(R.layout.dialog_verdict_layout);
        TextView firstButton = findViewById(R.id.btn1);
        confirmButton = findViewById(R.id.btn2);
        TextView textView = (TextView) findViewById(R.id.text);

        if (aButton1 != null)
            firstButton.setText(aButton1);
        else
            firstButton.setText(context.getString(R.string.cancel));

        if (aButton2 != null)
            confirmButton.setText(aButton2);
        else
            confirmButton.setText(context.getString(R.string.download_continue));

        if (text != null)
            textView.setText(text);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCallBack(false);

                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The preference branch depends on the visible label. With aButton2 null the
                    // label defaults to download_continue and both flags are set. After
                    // setConfirmText(null) the label becomes the confirm string, and the branch is
                    // skipped unless the two strings match. The branch also runs only when a
                    // callback is set.
                    if (confirmButton.getText().toString().trim().equals(context.getString(R.string.download_continue))) {
                        AppPreferences.set3GDownload(true);
                        N2Application.getInstance().setInitialized(true);
                    }
                    callback.onCallBack(true);
                }
                dismiss();

            }
        });
    }


    public void setConfirmText(String text) {
        if (text != null)
            confirmButton.setText(text);
        else
            confirmButton.setText(context.getString(R.string.confirm));
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onCallBack(boolean isConfirm);
    }

}
