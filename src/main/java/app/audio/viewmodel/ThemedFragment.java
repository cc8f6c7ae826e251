/*
 * Fragment base that decides which theme its views inflate with. A theme id set in code or read
 * from the fragment's XML tag wins; otherwise the last valid XML theme stored in the static
 * globalThemeId is used; failing both, the host theme is kept if it defines all six SoundID
 * attributes, or else SoundIdTheme is applied. A theme counts as valid only when
 * hasSoundIdAttributes finds every attribute in it.
 */
package app.audio.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.zalnoria.soundid.sdk.R;

import kotlin.jvm.internal.Intrinsics;

public class ThemedFragment extends Fragment {

    /**
     * Shared by every instance; each onInflate resets it to 0 and sets it again only when that
     * fragment's theme passes hasSoundIdAttributes.
     */
    private static int globalThemeId;
    public static final ThemeCompanion Companion = new ThemeCompanion();
    private static final int[] SOUNDID_THEME_ATTRIBUTES = {R.attr.soundIdTitleColor, R.attr.soundIdSubtitleColor,
            R.attr.soundIdMessageColor, R.attr.soundIdButtonColor, R.attr.soundIdHintColor, R.attr.soundIdAccentColor};
    private int configuredThemeId;
    /**
     * Nonzero only after onInflate has confirmed that configuredThemeId has every SoundID
     * attribute.
     */
    private int currentThemeId;

    /**
     * For example, configuredThemeId 0 with globalThemeId set by an earlier inflate returns the
     * global id, while a nonzero configured id always wins.
     */
    public final int getThemeId() {
        int themeId = this.configuredThemeId;
        return themeId == 0 ? globalThemeId : themeId;
    }

    public final void setThemeId(int themeId) {
        this.configuredThemeId = themeId;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        Context context;
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        Intrinsics.checkNotNullExpressionValue(inflater, "super.onGetLayoutInflater(savedInstanceState)");
        if (getThemeId() == 0) {
            ThemeCompanion themeCompanion = Companion;
            Context inflaterContext = inflater.getContext();
            Intrinsics.checkNotNullExpressionValue(inflaterContext, "inflater.context");
            Resources.Theme theme = inflaterContext.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "inflater.context.theme");
            // Fall back to the SDK theme when the host theme lacks the SoundID attributes.
            if (!ThemeCompanion.hasSoundIdAttributes(themeCompanion, theme)) {
                context = new ContextThemeWrapper(inflater.getContext(), R.style.SoundIdTheme);
                LayoutInflater themedInflater = inflater.cloneInContext(context);
                Intrinsics.checkNotNullExpressionValue(themedInflater, "inflater.cloneInContext(contextThemeWrapper)");
                return themedInflater;
            }
        }
        // Reached with id 0 only when the host theme already has all SoundID attributes, so the
        // inflater is returned unchanged.
        if (getThemeId() == 0) {
            return inflater;
        }
        context = new ContextThemeWrapper(inflater.getContext(), getThemeId());
        LayoutInflater configuredInflater = inflater.cloneInContext(context);
        Intrinsics.checkNotNullExpressionValue(configuredInflater, "inflater.cloneInContext(contextThemeWrapper)");
        return configuredInflater;
    }

    @Override
    public void onInflate(Context context, AttributeSet attributeSet, Bundle bundle) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        super.onInflate(context, attributeSet, bundle);
        // Clearing the shared id first means a fragment inflated without a valid theme leaves no
        // stale id for later fragments.
        globalThemeId = 0;
        this.currentThemeId = 0;
        // An id set through setThemeId before inflation is kept; only otherwise is the theme
        // attribute read from the XML attributes.
        if (this.configuredThemeId == 0) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, new int[]{16842752});
            Intrinsics.checkNotNullExpressionValue(attributes, "context.obtainStyledAttr\u2026attr.theme)\n            )");
            // getIndexCount is 1 only when the tag actually gives the attribute a value; a zero
            // resource id is ignored.
            if (attributes.getIndexCount() == 1) {
                int resourceId = attributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    this.configuredThemeId = resourceId;
                }
            }
            attributes.recycle();
        }
        if (this.configuredThemeId != 0) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, this.configuredThemeId);
            ThemeCompanion themeCompanion = Companion;
            Resources.Theme theme = contextThemeWrapper.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "contextThemeWrapper.theme");
            if (ThemeCompanion.hasSoundIdAttributes(themeCompanion, theme)) {
                this.currentThemeId = this.configuredThemeId;
            }
        }
        int themeId = this.currentThemeId;
        if (themeId != 0) {
            globalThemeId = themeId;
        }
    }


    public static final class ThemeCompanion {

        /**
         * getIndexCount counts only attributes that have a value in the theme, so the result is
         * true only when all six are defined; the array is recycled before returning.
         */
        public static final boolean hasSoundIdAttributes(ThemeCompanion companion, Resources.Theme theme) {
            TypedArray attributes = theme.obtainStyledAttributes(ThemedFragment.SOUNDID_THEME_ATTRIBUTES);
            Intrinsics.checkNotNullExpressionValue(attributes, "theme.obtainStyledAttrib\u2026SOUNDID_THEME_ATTRIBUTES)");
            boolean hasAll = attributes.getIndexCount() == ThemedFragment.SOUNDID_THEME_ATTRIBUTES.length;
            attributes.recycle();
            return hasAll;
        }
    }
}
