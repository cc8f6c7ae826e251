package com.draritra.n2.station.mvp;

/**
 * Upper bound for the M type parameter of BasePresenter.
 */
public interface BaseModel {
    // Marker interface for models.
}
