/*
 * Empty marker interface with no methods or behaviour of its own.
 */
package com.draritra.n2.activity.es901_ota;

public interface ConnectionMarker {
}
