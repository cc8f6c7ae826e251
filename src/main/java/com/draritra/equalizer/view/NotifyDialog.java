/*
 * Offers a yes/no prompt in which OK notifies an optional NotifyListener and cancel only closes.
 * The class declares no show method of its own.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priderio.life.R;

public class NotifyDialog extends BaseDialogFragment {

    public NotifyListener listener;

    public static NotifyDialog create() {
        return new NotifyDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_notify_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        // The buttons are not kept in fields because nothing after binding uses them.
        TextView okBtn = view.findViewById(R.id.beans_notify_ok);
        TextView cancelBtn = view.findViewById(R.id.beans_notify_cancel);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        // Cancel calls no listener method, since NotifyListener defines only onConfirm.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        setNoTitle(false);
        setCancelable(false);
        // Screen width less 200 pixels, for example 880 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 200);
    }

    public interface NotifyListener {
        void onConfirm();
    }
}
