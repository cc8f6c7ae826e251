package com.actions.ibluz.ota.updater.part;

import com.actions.ibluz.ota.updater.UpdateConfig;

import java.io.File;
import java.io.IOException;

/**
 * The firmware image, sent to the firmware partition (id 2); it must be non-empty and below the
 * partition's size limit.
 */
public class FirmwarePart extends UpdatePart {
    public static final byte FIRMWARE_PART_ID = 2;
    private final String name;
    private final String description;

    public FirmwarePart(String path, UpdateConfig config) throws IOException {
        byte[] image = readFile(path);
        if (image.length == 0 || !config.isPartSizeValid(FIRMWARE_PART_ID, image.length)) {
            throw new IOException("invalid firmware size " + image.length);
        }
        images.put(FIRMWARE_PART_ID, image);
        name = new File(path).getName();
        description = image.length + " bytes";
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
