/*
 * Shows an on/off switch and a 0–100 strength bar for a sound-processing setting held by a
 * connected device, and animates three images in time with them. onStart reads the on/off state
 * through the SDK context held by the application object, and that callback then reads the
 * strength. Switch and bar changes made by the user are sent back through matching set requests.
 * The fields elcEnabled and aggression keep the last known device values, so the listeners can
 * tell user changes from updates made by the code. The looping pulse animator is created only
 * after the first animated strength update reaches its target.
 */
package com.draritra.n2.activity.soundid;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.life.R;
import com.zalnoria.soundid.sdk.ErrorCode;
import com.zalnoria.soundid.sdk.SoundIdApiContext;

public class LoudnessFragment extends Fragment {
    private View lowImg;
    private View midImg;
    private View highImg;
    /**
     * Smallest scale of the outer images, reached at phase 0, so their scale always stays between
     * 0.333 and 1.
     */
    private final float minScale = 0.333f;
    private final float halfCycleMillis = 1000.0f;
    /**
     * The pulse animator's value runs from 0 to 2000 over one repeat: up for the first 1000, down
     * for the rest. The real length of each repeat is set separately, to 2500 ms.
     */
    private final float cycleMillis = 2.0f * halfCycleMillis;
    /**
     * Pulse position from 0 to 1, shared with the strength animation and the drag handler so they
     * scale the images from wherever the pulse last stopped.
     */
    private float phase = 0.0f;
    /**
     * Looping pulse; null until the first strength animation finishes, and set back to null when
     * the view is destroyed.
     */
    private ValueAnimator animator;

    /**
     * True only while the user's finger is on the bar; it freezes the pulse phase and lets bar
     * moves resize the images directly.
     */
    private boolean tracking = false;

    /**
     * Last known device values, compared in the listeners so unchanged values are not sent to the
     * device.
     */
    private boolean elcEnabled;
    private int aggression;
    private CheckBox elcSwitch;
    private SeekBar aggressionBar;


    public static LoudnessFragment newInstance() {
        return new LoudnessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = inflater.inflate(R.layout.elc_fragment, container, false);
        // Reads the initial widget values before the listeners are attached, so setting up the
        // views sends nothing to the device.
        bindViews(root);

        return root;
    }

    private void bindViews(View root) {
        elcSwitch = (CheckBox) root.findViewById(R.id.ecl_switch);
        aggressionBar = (SeekBar) root.findViewById(R.id.ecl_pro);
        elcEnabled = elcSwitch.isChecked();
        aggression = aggressionBar.getProgress();

        lowImg = root.findViewById(R.id.low_img);
        midImg = root.findViewById(R.id.mid_img);
        highImg = root.findViewById(R.id.high_img);

        updateSeekBarDrawable();
        bindListeners();
    }

    private void updateSeekBarDrawable() {
        // Also called from SDK callbacks, which can arrive after the fragment has left its
        // activity, when getResources would fail.
        if (!isAdded()) {
            return;
        }
        elcEnabled = elcSwitch.isChecked();
        aggression = aggressionBar.getProgress();
        // Saves the old drawable's bounds so the replacement can take the same area without
        // waiting for a new layout.
        Rect bounds = aggressionBar.getProgressDrawable().getBounds();
        // While the switch is off the bar is greyed out and cannot be dragged.
        if (elcEnabled) {
            aggressionBar.setEnabled(true);
            aggressionBar.setProgressDrawable(getResources().getDrawable(R.drawable.pro_back_bg));
        } else {
            aggressionBar.setEnabled(false);
            aggressionBar.setProgressDrawable(getResources().getDrawable(R.drawable.pro_gray_bg));
        }
        aggressionBar.getProgressDrawable().setBounds(bounds);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the widgets are refreshed from the device each time the fragment
        // becomes visible.
        fetchElcState();
    }

    private void fetchElcState() {
        if (getSoundIdApi() == null) {
            return;
        }
        getSoundIdApi().requestGetElcState((errorCode, isEnabled) -> {
            // On success the flag is set before the attach check so it stays current even if the
            // view is gone. It also makes the switch listener ignore the setChecked call below, so
            // the device value is not sent back.
            if (errorCode == ErrorCode.NoErrors) {
                elcEnabled = isEnabled;
            }
            if (!isAdded()) {
                return null;
            }

            if (errorCode == ErrorCode.NoErrors) {
                Logger2.warn("dev", "getElcState isEnabled = " + isEnabled);
                // 音效开关
                elcSwitch.setChecked(isEnabled);
                updateSeekBarDrawable();
            } else {
                Toast.makeText(getContext(), getString(R.string.sound_id_ecl_get_state_failed), Toast.LENGTH_SHORT).show();
                Logger2.warn("dev", "getElcState failed");
            }
            // Runs after both success and failure, so the strength is always requested once the
            // state request has returned.
            fetchAggression();
            return null;
        });

    }

    private void setElcState(boolean isEnabled) {
        if (getSoundIdApi() == null) {
            return;
        }
        Logger2.warn("dev", "setElcState isEnabled = " + isEnabled);
        getSoundIdApi().requestSetElcState(isEnabled, (ErrorCode errorCode) -> {
            if (errorCode == ErrorCode.NoErrors) {
                Logger2.warn("dev", "setElcState NoErrors");
            } else {
                if (isAdded())
                    Toast.makeText(getContext(), getString(R.string.sound_id_ecl_set_state_failed), Toast.LENGTH_SHORT).show();
                Logger2.warn("dev", "setElcState failed");
            }
            return null;
        });
    }


    private void fetchAggression() {
        if (getSoundIdApi() == null) {
            return;
        }
        getSoundIdApi().requestGetElcAggression((errorCode, pro) -> {
            if (!isAdded()) {
                return null;
            }
            if (errorCode == ErrorCode.NoErrors) {
                // 强度条
                aggression = pro;
                // Only the enabled case animates, and that animation starts the pulse. When
                // disabled, the bar jumps straight to the value and the pulse starts later through
                // resumePulse, once the switch is turned on.
                if (elcEnabled) {
                    animateProgress(aggressionBar, pro);
                } else {
                    aggressionBar.setProgress(pro);
                }
                Logger2.warn("dev", "getElcAggression pro = " + pro);
            } else {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.sound_id_ecl_get_pro_failed), Toast.LENGTH_SHORT).show();
                Logger2.warn("dev", "getElcAggression failed errorCode = " + errorCode);
            }
            return null;
        });
    }

    private void animateProgress(SeekBar bar, int target) {
        // This local animator hides the pulse field. The pulse is reached below through
        // LoudnessFragment.this.
        ValueAnimator animator = ValueAnimator.ofInt(bar.getProgress(), target);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Clamps to the bar's 0–100 range, which applyScale expects as a fraction.
                if (value > 100) {
                    value = 100;
                }
                if (value < 0) {
                    value = 0;
                }

                bar.setProgress(value);

                // Starts the pulse once the bar lands on the target and no pulse exists yet. For
                // example, animating from 0 to 60 calls applyScale on each frame, then startPulse
                // on the frame that shows 60.
                if (LoudnessFragment.this.animator == null && value == target) {
                    startPulse();
                } else {
                    applyScale(phase, value / 100.0f);
                }
            }
        });
        animator.start();

    }

    private void setAggression(int pro) {
        if (getSoundIdApi() == null) {
            return;
        }
        Logger2.warn("dev", "SetElcAggression pro = " + pro);
        getSoundIdApi().requestSetElcAggression(pro, (ErrorCode errorCode) -> {
            if (errorCode == ErrorCode.NoErrors) {
                Logger2.warn("dev", "SetElcAggression NoErrors");
            } else {
                if (isAdded())
                    Toast.makeText(getContext(), getString(R.string.sound_id_ecl_set_pro_failed), Toast.LENGTH_SHORT).show();
                Logger2.warn("dev", "SetElcAggression failed");
            }
            return null;
        });
    }

    private void bindListeners() {
        // 音效开关
        elcSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (elcEnabled == isChecked) {
                    return;
                }
                // The pulse is paused or resumed straight away, before the device answers, and is
                // not rolled back if the request fails.
                if (isChecked) {
                    resumePulse();
                } else {
                    pausePulse();
                }

                setElcState(isChecked);
                // Records the new state so that a later setChecked with the same value from
                // fetchElcState is ignored.
                elcEnabled = elcSwitch.isChecked();
                updateSeekBarDrawable();
            }
        });
        // 强度条
        aggressionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags resize the images here; setProgress calls from the code are handled
                // by their own animators.
                if (tracking) {
                    float percent = aggressionBar.getProgress() / 100.0f;
                    applyScale(phase, percent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                pausePulse();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;

                // Sends only real changes: if the device reported 40 and the user lets go at 40,
                // no request is made.
                if (aggression != seekBar.getProgress()) {
                    setAggression(seekBar.getProgress());
                    aggression = seekBar.getProgress();
                }
                resumePulse();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The pulse refers to this view's images, so it is stopped and cleared. A new view then
        // creates its own pulse through animateProgress.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDestroyView();
    }

    private SoundIdApiContext getSoundIdApi() {
        return N2Application.getInstance().getSoundIdContext();
    }

    private void startPulse() {
        animator = ValueAnimator.ofFloat(0f, cycleMillis);
        animator.setDuration(2500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Loops forever; the accelerate-decelerate interpolator eases the time value, so the
        // images slow near their smallest and largest sizes.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While dragging, the phase stays fixed and only the bar value changes the middle
                // image.
                if (tracking) {
                    float percent = aggressionBar.getProgress() / 100.0f;
                    applyScale(phase, percent);
                    return;
                }
                float prevPhase = phase;

                // Triangle wave: 0 -> 1 over the first half cycle, back to 0 over the second
                float time = (float) animation.getAnimatedValue();
                if (time <= halfCycleMillis) {
                    phase = time / halfCycleMillis;
                } else {
                    // For example, time 1500 gives phase (2000 - 1500) / 1000 = 0.5, the same as
                    // time 500 on the way up.
                    phase = (cycleMillis - time) / halfCycleMillis;
                }

                float percent = aggressionBar.getProgress() / 100.0f;
                applyScale(phase, percent);
            }
        });
        animator.start();

        // The switch may have been turned off during the strength animation. In that case the
        // images are shown at full size and the new pulse is paused at once.
        if (!elcSwitch.isChecked()) {
            applyScale(1.0f, 1.0f);
            pausePulse();
        }
    }

    private void pausePulse() {
        if (animator != null) {
            animator.pause();
        }
    }

    private void resumePulse() {
        if (animator != null) {
            animator.resume();
        } else {
            // With no pulse yet, the bar is animated to the stored strength, and startPulse runs
            // when it gets there.
            animateProgress(aggressionBar, aggression);
        }
    }

    private void applyScale(float phase, float percent) {
        // Maps phase 0..1 onto scale 0.333..1 for the outer images.
        float scale = minScale + (1.0f - minScale) * phase;
        lowImg.setScaleX(scale);
        lowImg.setScaleY(scale);

        highImg.setScaleX(scale);
        highImg.setScaleY(scale);

        // The middle image follows the strength. At 50% it stays at 0.5 + 0.5 × 0.333 ≈ 0.667. At
        // 100% it equals the outer scale. At 0% it moves against them: 1.0 when they are at 0.333,
        // and 0.333 when they are at 1.
        float midScale = (1.0f - percent) - (1.0f - percent * 2.0f) * scale + (1.0f - percent) * minScale;
        midImg.setScaleX(midScale);
        midImg.setScaleY(midScale);
    }

}
