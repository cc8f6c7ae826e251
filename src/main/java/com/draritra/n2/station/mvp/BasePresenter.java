/*
 * Base for presenters that hold their view weakly and build their model lazily: attachView stores
 * the view and creates the model if none exists, detachView drops both so the next attach builds a
 * fresh model, and getView returns null once detached or once the view has been collected.
 */
package com.draritra.n2.station.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    private WeakReference<V> viewRef;
    private M model;

    public void attachView(V view) {
        this.viewRef = new WeakReference<>(view);
        if (model == null) {
            model = createModel();
        }
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        model = null;
    }

    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    protected V getView() {
        return isViewAttached() ? viewRef.get() : null;
    }

    protected M getModel() {
        return model;
    }

    /**
     * Create a fresh model instance for this presenter.
     */
    protected abstract M createModel();
}
