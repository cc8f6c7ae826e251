/*
 * Watches an activity window's visible height and reports a change of more than 200 pixels as the
 * keyboard appearing or disappearing. A global layout listener on the decor view compares each new
 * height with the last accepted one. Callers use attach, which builds the watcher and sets its
 * listener.
 */
package com.draritra.n2.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher
{
    private HeightListener listener;
    private View rootView;

    /**
     * 0 means no height has been recorded yet. It is updated only on the first layout or after a
     * change of more than 200 pixels.
     */
    int lastHeight;

    public KeyboardHeightWatcher(Activity activity)
    {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int h  = r.height();
                System.out.println("" + h );
                // a change of the visible height by more than 200px counts as the keyboard showing or hiding
                if(lastHeight == 0)
                {
                    // The first layout only records the height and reports nothing.
                    lastHeight = h;
                }
                else if(lastHeight == h)
                {

                }
                else if(lastHeight -h > 200)
                {
                    if(listener != null)
                    {
                        listener.onKeyboardShown(lastHeight -h);
                    }
                    // Example: from 1800 to 1000 reports shown with 800, and going back to 1800
                    // then reports hidden with 800. A change of 200 or less is ignored and does
                    // not update the stored height.
                    lastHeight = h;
                }
                else if(h-lastHeight> 200)
                {
                    if(listener != null)
                    {
                        listener.onKeyboardHidden(h-lastHeight);
                    }
                    lastHeight = h;
                }

            }
        });
    }

    private void setListener(HeightListener listener)
    {
        this.listener = listener;
    }

    /**
     * The watcher is not returned. The layout listener added in the constructor refers to it, so
     * it stays reachable from the view tree.
     */
    public static void attach(Activity activity, HeightListener listener)
    {
        new KeyboardHeightWatcher(activity).setListener(listener);
    }

    public interface HeightListener
    {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
}
