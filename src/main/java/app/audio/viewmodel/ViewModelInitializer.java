/*
 * Factory handed to SoundIdViewModel's lazy; every invoke creates a new DeviceManagerViewModel for
 * the stored application, and the lazy keeps only its first result.
 */
package app.audio.viewmodel;

import android.app.Application;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelInitializer extends Lambda implements Function0 {
    public final Application application;

    public ViewModelInitializer(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public Object invoke() {
        return new DeviceManagerViewModel(this.application);
    }
}
