package app.audio.viewmodel;

import androidx.lifecycle.ViewModel;
import i.g.b.Intrinsics;

/**
 * Error state placed in SoundIdViewModel's state LiveData in place of WebViewModel.
 */
public final class ErrorState extends ViewModel {
    public final String description;

    public ErrorState(String errorDescriptor) {
        Intrinsics.c(errorDescriptor, "errorDescriptor");
        this.description = errorDescriptor;
    }
}
