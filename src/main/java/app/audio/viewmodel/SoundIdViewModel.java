/*
 * Top-level AndroidViewModel for the SoundID screen, exposing a state LiveData and a loading
 * LiveData. The state is built lazily on first read: an ErrorState when the SDK holder was not
 * initialized at construction or no headphone model is set, otherwise the WebViewModel, created on
 * demand. Device-manager and playback view models are also lazy and are torn down in onCleared.
 * Errors replace the state through postError, which also turns loading off.
 */
package app.audio.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ble.device.BleDeviceManager;

import com.zalnoria.soundid.sdk.SoundIdApiContext;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SoundIdViewModel extends AndroidViewModel {

    /**
     * Built once by StateFactory on the first getStateLiveData call, so its checks use
     * isContextReady and the headphone model as they are at that moment.
     */
    public final Lazy stateLiveData = LazyKt.lazy(new StateFactory());

    /**
     * Starts TRUE and is set to FALSE on every error path and when the page finishes loading.
     */
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(Boolean.TRUE);

    public final Lazy webViewModel$delegate = LazyKt.lazy(new WebViewFactory());

    public boolean hasInitialized;
    /**
     * Copied from SdkHolder.isInitialized() once in the constructor; a later init does not change
     * it.
     */
    public boolean isContextReady;

    public final Lazy managerViewModel$delegate;

    public final Lazy playbackController$delegate;

    private final class StateFactory extends Lambda implements Function0 {
        public StateFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            ViewModel state;
            SoundIdViewModel soundIdViewModel = SoundIdViewModel.this;
            if (!soundIdViewModel.isContextReady) {
                soundIdViewModel.loadingLiveData.setValue(Boolean.FALSE);
                state = new ErrorState("SoundID context not initialized");
            } else {
                SoundIdApiContext instance = SoundIdApiContext.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "SoundIdApiContext.getInstance()");
                String headphoneModel = instance.getHeadphoneModel();
                // Both a null and an empty model name count as missing.
                if (headphoneModel == null || headphoneModel.length() == 0) {
                    soundIdViewModel.loadingLiveData.setValue(Boolean.FALSE);
                    state = new ErrorState("Headphone model not specified");
                } else {
                    state = soundIdViewModel.getWebViewModel();
                }
            }
            return new MutableLiveData<>(state);
        }
    }

    private final class PlaybackFactory extends Lambda implements Function0 {
        private final Application application;

        public PlaybackFactory(Application application) {
            super(0);
            this.application = application;
        }

        @Override
        public final Object invoke() {
            return new AudioManagerViewModel(application, SoundIdViewModel.this);
        }
    }

    private final class WebViewFactory extends Lambda implements Function0 {
        public WebViewFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new WebViewModel(SoundIdViewModel.this);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The lazy device and playback view models are read only when the holder was ready;
        // reading a lazy creates its value, so nothing is built here just to be torn down.
        if (this.isContextReady) {
            DeviceManagerViewModel deviceManagerViewModel = (DeviceManagerViewModel) this.managerViewModel$delegate.getValue();
            BleDeviceManager bleDeviceManager = deviceManagerViewModel.getDeviceManager();
            Intrinsics.checkNotNullParameter(deviceManagerViewModel, "oldEventListener");
            if (bleDeviceManager.listeners.contains(deviceManagerViewModel)) {
                bleDeviceManager.listeners.remove(deviceManagerViewModel);
            }
            ((AudioManagerViewModel) this.playbackController$delegate.getValue()).stopPlayback();
            ((AudioManagerViewModel) this.playbackController$delegate.getValue()).getVolumeController().release();
        }
        // Only takes the lock; no state is changed here.
        synchronized (SdkHolder.lock) {
        }
    }

    /**
     * Consumes one level of web navigation history. It returns true only when the current state is
     * the WebViewModel and its navigationDepth is above zero: depth 2 becomes 1, the callback is
     * told if the page has started, and true is returned, while depth 0 returns false so the
     * caller handles the back press itself.
     */
    public final boolean popHistory() {
        boolean handled;
        if (Intrinsics.areEqual(getStateLiveData().getValue(), getWebViewModel())) {
            WebViewModel webViewModel = getWebViewModel();
            if (webViewModel.navigationDepth > 0) {
                webViewModel.navigationDepth--;
                if (webViewModel.started) {
                    WebViewCallback webViewCallback = webViewModel.webViewCallbackInterface;
                    // Throws the uninitialized-property error when started is set but no callback
                    // interface was installed.
                    if (webViewCallback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webViewCallbackInterface");
                    }
                    webViewCallback.navigationDepthChanged(webViewModel.navigationDepth, true);
                }
                handled = true;
                return handled;
            }
        }
        handled = false;
        return handled;
    }

    public final AudioManagerViewModel getPlaybackController() {
        return (AudioManagerViewModel) this.playbackController$delegate.getValue();
    }

    public final DeviceManagerViewModel getManagerViewModel() {
        return (DeviceManagerViewModel) this.managerViewModel$delegate.getValue();
    }

    public final MutableLiveData<Boolean> getLoadingLiveData() {
        return this.loadingLiveData;
    }

    public final WebViewModel getWebViewModel() {
        return (WebViewModel) this.webViewModel$delegate.getValue();
    }

    public final MutableLiveData<ViewModel> getStateLiveData() {
        return (MutableLiveData) this.stateLiveData.getValue();
    }

    /**
     * Uses setValue, so as LiveData requires it must run on the main thread.
     */
    public final void postError(String errorDescriptor) {
        Intrinsics.checkNotNullParameter(errorDescriptor, "errorDescriptor");
        getStateLiveData().setValue(new ErrorState(errorDescriptor));
        this.loadingLiveData.setValue(Boolean.FALSE);
    }

    /**
     * isContextReady is set before any lazy is read, and the device and playback lazies receive
     * the application so their factories can build view models from it.
     */
    public SoundIdViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        SdkHolder.clearViewModel(this);
        boolean isInitialized = SdkHolder.isInitialized();
        this.isContextReady = isInitialized;
        this.managerViewModel$delegate = LazyKt.lazy(new ViewModelInitializer(application));
        this.playbackController$delegate = LazyKt.lazy(new PlaybackFactory(application));
    }
}
