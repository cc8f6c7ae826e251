/*
 * Plain mutable record of a stage's offset, length, id and validity.
 */
package com.lorvevel.peq.data;

public class PeqStage {

    public int offset;
    public int length;
    public int id;
    public boolean valid;

}
