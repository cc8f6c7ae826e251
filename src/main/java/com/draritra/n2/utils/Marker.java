/*
 * Empty interface with no methods; implementing it adds only a type, no behavior.
 */
package com.draritra.n2.utils;

public interface Marker{

}
