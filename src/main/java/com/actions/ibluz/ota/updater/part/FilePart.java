/*
 * Reads each given file into the images map, keyed by its partition id.
 */
package com.actions.ibluz.ota.updater.part;

import com.actions.ibluz.ota.updater.UpdateConfig;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Files added to data partitions, sent in ascending partition id.
 */
public class FilePart extends UpdatePart {
    public FilePart(Map<Byte, String> partFiles, UpdateConfig config) {
        // TreeMap orders Byte keys by signed value, so id -1 comes before 2. The first unreadable
        // file stops construction.
        for (Map.Entry<Byte, String> entry : new TreeMap<>(partFiles).entrySet()) {
            try {
                images.put(entry.getKey(), readFile(entry.getValue()));
            } catch (IOException e) {
                throw new IllegalArgumentException("file part " + entry.getKey() + " unreadable", e);
            }
        }
    }
}
