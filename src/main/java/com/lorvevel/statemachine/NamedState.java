/*
 * Lets code read a state's name, as the error callbacks do.
 */
package com.lorvevel.statemachine;

public interface NamedState {
    String getName();
}
