/*
 * Two-button prompt that tells a ConfirmCallback which button was tapped. showVerdict inflates the
 * layout, sets the message and both labels, and wires the buttons. Each tap dismisses the dialog
 * first and then calls onFirstClick or onSecondClick.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priderio.life.R;

public class ConfirmDialog extends Dialog {

    private ConfirmCallback vc;

    private TextView firstButton, secondButton;

    public ConfirmDialog(Context context) {
        this(context, R.style.V5_AlertDialog);
    }

    protected ConfirmDialog(Context context, int themeResId) {
        this(context, themeResId, 0, 0);
    }

    protected ConfirmDialog(Context context, int themeResId, int gravity, int animId) {
        super(context, themeResId);
    }

    /**
     * The message and labels are applied exactly as passed, with no fallback text. The callback
     * field is read when a button is tapped, so setCallback may come before or after this call.
     * With no callback set, a tap only dismisses the dialog.
     */
    public void showVerdict(String text, String aButton1, String aButton2) {
        setContentView(R.layout.dialog_verdict_layout1);

        firstButton = findViewById(R.id.btn1);
        secondButton = findViewById(R.id.btn2);

        TextView textView = (TextView) findViewById(R.id.text);
        textView.setText(text);

        firstButton.setText(aButton1);
        secondButton.setText(aButton2);

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (vc != null) {
                    vc.onSecondClick();
                }
            }
        });
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (vc != null) {
                    vc.onFirstClick();
                }
            }
        });
    }


    public void setCallback(ConfirmCallback callback) {
        vc = callback;
    }

    public interface ConfirmCallback {
        void onFirstClick();

        void onSecondClick();
    }
}
