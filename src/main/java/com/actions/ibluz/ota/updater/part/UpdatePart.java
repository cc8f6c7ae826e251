package com.actions.ibluz.ota.updater.part;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A piece of an update plan: one or more partition images, by partition id, in sending order.
 */
public abstract class UpdatePart {
    protected final Map<Byte, byte[]> images = new LinkedHashMap<>();

    public Map<Byte, byte[]> getImages() {
        return images;
    }

    protected static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
