/*
 * Binds an E1022AutoPlayActivity's views from a source view: it looks up three level images, the
 * level-2 text and two tip texts, and routes clicks on the three level controls to the activity's
 * single onViewClicked method through debouncing listeners. The constructor keeps the target and
 * the three clickable views so that unbind can undo the wiring later. unbind is meant to run once:
 * it nulls the activity's fields and removes the listeners, and a second call throws
 * IllegalStateException.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class E1022AutoPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private E1022AutoPlayActivity target;
    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View autoLevel2View;
    private View autoLevel0View;
    private View autoLevel1View;

    public E1022AutoPlayActivity_ViewBinding(E1022AutoPlayActivity target, View source) {
        this.target = target;

        target.autoLevel0Img = Utils.findRequiredViewAsType(source, R.id.auto_level_0_img, "field 'autoLevel0Img'", ImageView.class);
        target.autoLevel1Img = Utils.findRequiredViewAsType(source, R.id.auto_level_1_img, "field 'autoLevel1Img'", ImageView.class);
        target.autoLevel2Img = Utils.findRequiredViewAsType(source, R.id.auto_level_2_img, "field 'autoLevel2Img'", ImageView.class);
        View view;
        // Fails if the id is absent from source; the description string names both the field and
        // the click method for that error.
        view = Utils.findRequiredView(source, R.id.auto_level_2, "field 'autoLevel2' and method 'onViewClicked'");
        target.autoLevel2 = Utils.castView(view, R.id.auto_level_2, "field 'autoLevel2'", TextView.class);
        autoLevel2View = view;
        // All three level controls share one handler, so onViewClicked must tell them apart by the
        // view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.autoPlayTips = Utils.findRequiredViewAsType(source, R.id.auto_play_tips, "field 'autoPlayTips'", TextView.class);
        target.autoPlayEss3001tTips = Utils.findRequiredViewAsType(source, R.id.auto_play_ess3001t_tips, "field 'autoPlayEss3001tTips'", TextView.class);
        // Level 0 and level 1 are clickable only and get no field on the activity, unlike level 2.
        View autoLevel0Source = Utils.findRequiredView(source, R.id.auto_level_0, "method 'onViewClicked'");
        autoLevel0View = autoLevel0Source;
        autoLevel0Source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View autoLevel1Source = Utils.findRequiredView(source, R.id.auto_level_1, "method 'onViewClicked'");
        autoLevel1View = autoLevel1Source;
        autoLevel1Source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }


    @Override
    public void unbind() {
        E1022AutoPlayActivity target = this.target;
        // The target is cleared below, so a null here means unbind already ran once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.autoLevel0Img = null;
        target.autoLevel1Img = null;
        target.autoLevel2Img = null;
        target.autoLevel2 = null;
        target.autoPlayTips = null;
        target.autoPlayEss3001tTips = null;

        // Detaching the listeners drops the anonymous classes' hold on the activity through the
        // captured target.
        autoLevel2View.setOnClickListener(null);
        autoLevel2View = null;
        autoLevel0View.setOnClickListener(null);
        autoLevel0View = null;
        autoLevel1View.setOnClickListener(null);
        autoLevel1View = null;


    }
}
