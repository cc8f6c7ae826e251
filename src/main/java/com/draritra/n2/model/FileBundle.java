/*
 * Wraps a file array, returning the same array reference it was given.
 */
package com.draritra.n2.model;

import java.io.File;

public class FileBundle {
    File[] files;

    public FileBundle(File[] files) {
        this.files = files;
    }

    public File[] getFiles() {
        return files;
    }
}
