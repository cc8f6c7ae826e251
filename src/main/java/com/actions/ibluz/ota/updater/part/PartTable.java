package com.actions.ibluz.ota.updater.part;

import com.actions.ibluz.ota.updater.util.ByteUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The partitions of a plan in sending order, cut into packages of PACKAGE_SIZE bytes.
 * A package is the part id, the package number (2 bytes) and the data; a shake request is the
 * part id, the image size (4), the package size (2), the package count (2) and the CRC32 (4).
 */
public class PartTable {
    public static final int PACKAGE_SIZE = 256;
    private final Map<Byte, byte[]> images = new LinkedHashMap<>();

    public PartTable(List<UpdatePart> parts) {
        for (UpdatePart part : parts) {
            images.putAll(part.getImages());
        }
    }

    public byte firstPartId() {
        if (images.isEmpty()) {
            throw new IllegalStateException("Nothing to update.");
        }
        return images.keySet().iterator().next();
    }

    public byte nextPartId(byte partId) {
        List<Byte> ids = new ArrayList<>(images.keySet());
        return ids.get(ids.indexOf(partId) + 1);
    }

    public boolean isLastPart(byte partId) {
        List<Byte> ids = new ArrayList<>(images.keySet());
        return ids.indexOf(partId) == ids.size() - 1;
    }

    public int getPackageCount(byte partId) {
        byte[] image = images.get(partId);
        return image == null ? 0 : (image.length + PACKAGE_SIZE - 1) / PACKAGE_SIZE;
    }

    public byte[] getPackage(byte partId, short number) {
        byte[] image = images.get(partId);
        int offset = number * PACKAGE_SIZE;
        int len = Math.min(PACKAGE_SIZE, image.length - offset);
        byte[] pkg = new byte[3 + len];
        pkg[0] = partId;
        ByteUtils.putShortLE(pkg, 1, number);
        System.arraycopy(image, offset, pkg, 3, len);
        return pkg;
    }

    public byte[] buildShakeRequest(byte partId) {
        byte[] image = images.get(partId);
        CRC32 crc = new CRC32();
        crc.update(image);
        byte[] req = new byte[13];
        req[0] = partId;
        ByteUtils.putIntLE(req, 1, image.length);
        ByteUtils.putShortLE(req, 5, PACKAGE_SIZE);
        ByteUtils.putShortLE(req, 7, getPackageCount(partId));
        ByteUtils.putIntLE(req, 9, (int) crc.getValue());
        return req;
    }

    public void finish() {
        images.clear();
    }
}
