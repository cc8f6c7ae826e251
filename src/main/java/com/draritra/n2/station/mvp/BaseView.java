package com.draritra.n2.station.mvp;

/**
 * Upper bound for the V type parameter of BasePresenter, which holds it weakly.
 */
public interface BaseView {
    // Marker interface for Views.
}
