/*
 * ViewModel holding only a non-null error description; SoundIdViewModel puts one into its state
 * LiveData to report a failure.
 */
package app.audio.viewmodel;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends ViewModel {
    public final String description;

    public ErrorState(String errorDescriptor) {
        Intrinsics.checkNotNullParameter(errorDescriptor, "errorDescriptor");
        this.description = errorDescriptor;
    }
}
