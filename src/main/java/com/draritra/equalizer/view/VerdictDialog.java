/*
 * Two-button confirmation dialog that reports taps through two optional hooks. VerdictCallback
 * takes no arguments; VerdictListener's second-button method receives the PlayableTrack given to
 * setItem. showVerdict, or showVerdictRes with string resource ids, inflates the layout and wires
 * both buttons. Each tap dismisses first, then calls the callback and then the listener, each only
 * when set.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.draritra.n2.model.PlayableTrack;
import com.priderio.life.R;

public class VerdictDialog extends Dialog {

    private VerdictCallback vc;
    public VerdictListener listener;
    /**
     * Read when the second button is tapped, so setItem may follow showVerdict. Null is passed on
     * if setItem was never called.
     */
    private PlayableTrack item;

    private TextView firstButton, secondButton;

    public VerdictDialog(Context context) {
        this(context, R.style.V5_AlertDialog);
    }

    protected VerdictDialog(Context context, int themeResId) {
        this(context, themeResId, 0, 0);
    }

    public void setItem(PlayableTrack item) {
        this.item = item;
    }

    protected VerdictDialog(Context context, int themeResId, int gravity, int animId) {
        super(context, themeResId);
    }

    /**
     * Resolves the three ids to strings through the dialog's context and delegates to showVerdict.
     */
    public void showVerdictRes(final int aTextRes, final int aButton1Res, final int aButton2Res) {
        showVerdict(getContext().getString(aTextRes),
                getContext().getString(aButton1Res),
                getContext().getString(aButton2Res));
    }

    public void showVerdict(String text, String aButton1, String aButton2) {
        setContentView(R.layout.dialog_verdict_layout);

        firstButton = findViewById(R.id.btn1);
        secondButton = findViewById(R.id.btn2);

        TextView textView = (TextView) findViewById(R.id.text);
        textView.setText(text);

        firstButton.setText(aButton1);
        // Texts are used as given, with no default labels.
        secondButton.setText(aButton2);

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (vc != null) {
                    vc.onSecondClick();
                }
                if (listener != null) {
                    listener.onSecondClick(item);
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
                if (listener != null) {
                    listener.onFirstClick();
                }
            }
        });
    }

    /**
     * Only valid after showVerdict, which assigns both buttons.
     */
    public void setButtonColors() {
        secondButton.setTextColor(Color.RED);
        firstButton.setTextColor(Color.BLACK);
    }

    public void setCallback(VerdictCallback callback) {
        vc = callback;
    }

    public interface VerdictListener {
        void onFirstClick();

        void onSecondClick(PlayableTrack item);
    }

    public interface VerdictCallback {
        void onFirstClick();

        void onSecondClick();
    }

    public void setListener(VerdictListener listener) {
        this.listener = listener;
    }
}
