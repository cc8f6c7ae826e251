/*
 * Declares no members; implementing it adds only the type itself.
 */
package com.lorvevel.host.listener;

public interface Marker {
}
