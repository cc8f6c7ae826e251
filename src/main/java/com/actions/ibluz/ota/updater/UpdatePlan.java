/*
 * Pairs a progress listener with an ordered part list that OtaUpdater.startUpdate consumes. The
 * Builder checks that files exist as they are set. build() then validates every added file's id
 * and size against an UpdateConfig, using a built-in default table when none is set. It assembles
 * the firmware part first, then one FilePart holding all added files, then extraParts.
 */
package com.actions.ibluz.ota.updater;

import android.util.Log;

import com.actions.ibluz.ota.data.xml.XmlPartConfig;
import com.actions.ibluz.ota.data.xml.XmlPartParam;
import com.actions.ibluz.ota.data.xml.XmlPartSub;
import com.actions.ibluz.ota.updater.part.FilePart;
import com.actions.ibluz.ota.updater.part.FirmwarePart;
import com.actions.ibluz.ota.updater.part.UpdatePart;
import com.actions.ibluz.ota.updater.util.ByteUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class UpdatePlan {
    private final OtaProgressListener callback;
    private final List<UpdatePart> parts;

    private UpdatePlan(OtaProgressListener callback, List<UpdatePart> parts) {
        this.callback = callback;
        this.parts = parts;
    }

    /**
     * Uses the first FirmwarePart in the list, falling back to a fixed label when there is none.
     */
    public String getDefaultPartName() {
        for (UpdatePart part : parts) {
            if (part instanceof FirmwarePart) {
                return ((FirmwarePart) part).getName();
            }
        }
        return "普通分区";

    }

    public String getDefaultPartDesc() {
        for (UpdatePart part : parts) {
            if (part instanceof FirmwarePart) {
                return ((FirmwarePart) part).getDescription();
            }
        }
        return "普通分区";

    }

    /**
     * Protected getters are reachable from OtaUpdater in the same package.
     */
    protected OtaProgressListener getCallback() {
        return callback;
    }

    protected List<UpdatePart> getParts() {
        return parts;
    }


    public static class Builder {
        private String firmwarePath;
        private OtaProgressListener callback;
        private UpdateConfig partConfig;
        /**
         * Keyed by part id, so adding the same id again replaces the earlier path; HashMap
         * iteration does not follow insertion order.
         */
        private HashMap<Byte, String> partFiles = new HashMap<>();
        private List<UpdatePart> parts = new ArrayList<>();
        private List<UpdatePart> extraParts = new ArrayList<>();


        public Builder setFirmwarePath(String path) {
            ByteUtils.checkNotNull(path, "firmwarePath ==null");
            // Existence is checked now, so a missing file fails at the setter rather than in
            // build().
            if (!new File(path).exists()) {
                throw new IllegalArgumentException("firmware not exists");
            }
            this.firmwarePath = path;
            return this;
        }


        public Builder setCallback(OtaProgressListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder addPart(byte id, String filePath) {
            ByteUtils.checkNotNull(filePath, "filePath == null");
            if (!new File(filePath).exists()) {
                throw new IllegalArgumentException("file not exists");
            }
            this.partFiles.put(ByteUtils.checkNotNull(id, "partId == null"), filePath);
            return this;
        }

        public Builder setPartConfig(UpdateConfig updatePartConfig) {
            ByteUtils.checkNotNull(updatePartConfig, "updatePartConfig == null");

            this.partConfig = updatePartConfig;

            return this;
        }

        public UpdatePlan build() {
            if (firmwarePath == null && partFiles == null) {
                Objects.requireNonNull(parts, "Nothing to update.");
            }
            // The default table has ids 1 and 2 plus data ids 16 and 17, each of the data ids with
            // one sub file, and sizes given as hex strings. Since isValidPartId rejects 1 to 15,
            // only 16 and 17 are usable through addPart.
            if (partConfig == null) {
                List<XmlPartConfig> xmlPartConfigs = new ArrayList<>();
                XmlPartParam param1 = new XmlPartParam(1, "0x10000");
                XmlPartConfig config1 = new XmlPartConfig("brec是第一分区，允许最大大小64KB", 1, param1, null);
                XmlPartParam param2 = new XmlPartParam(1, "0x200000");
                XmlPartConfig config2 = new XmlPartConfig("lfi是第二个分区，允许最大大小2M", 2, param2, null);
                XmlPartParam param3 = new XmlPartParam(1, "0x100000");

                XmlPartSub xmlPartSub1 = new XmlPartSub("alarm1.mp3");

                List<XmlPartSub> partSubs1 = new ArrayList<>();
                partSubs1.add(xmlPartSub1);
                XmlPartConfig config3 = new XmlPartConfig("第一个数据分区，允许最大大小1M", 16, param3, partSubs1);

                XmlPartParam param4 = new XmlPartParam(1, "0x100000");
                XmlPartSub xmlPartSub3 = new XmlPartSub("alarm2.mp3");
                List<XmlPartSub> partSubs2 = new ArrayList<>();
                partSubs2.add(xmlPartSub3);
                XmlPartConfig config4 = new XmlPartConfig("第二个数据分区，允许最大大小1M", 17, param4, partSubs2);
                xmlPartConfigs.add(config1);
                xmlPartConfigs.add(config2);
                xmlPartConfigs.add(config3);
                xmlPartConfigs.add(config4);
                try {
                    partConfig = new UpdateConfig(xmlPartConfigs);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Every file is validated before any part is built. The first bad entry throws, and a
            // size failure names the limit from getPartMaxSize.
            if (partFiles != null) {
                for (Map.Entry entry : partFiles.entrySet()) {
                    File file = new File((String) entry.getValue());
                    boolean partIdValid = partConfig.isValidPartId((Byte) entry.getKey());
                    if (!partIdValid) {
                        throw new IllegalArgumentException("file part id " + entry.getKey() + " not valid");
                    }

                    // The file length is cast to int before the size comparison.
                    boolean partSizeValid = partConfig.isPartSizeValid((Byte) entry.getKey(), (int) file.length());
                    if (!partSizeValid) {
                        throw new IllegalArgumentException("file part with id " + entry.getKey()
                                + " has a max size limit "
                                + partConfig.getPartMaxSize((Byte) entry.getKey())
                                + " , your file is too large");
                    }

                }
            }
            // Cleared so that calling build twice does not duplicate parts.
            parts.clear();
            if (firmwarePath != null) {
                try {
                    FirmwarePart firmwarePart = new FirmwarePart(firmwarePath, partConfig);
                    parts.add(firmwarePart);
                } catch (Exception e) {
                    // Any failure building the firmware part becomes this exception, without the
                    // original cause.
                    throw new IllegalArgumentException("Init firmware fail, invalid firmware file.");
                }
            }
            if (partFiles != null && partFiles.size() > 0) {
                FilePart filePart = new FilePart(partFiles,partConfig);
                parts.add(filePart);
            }

            if (extraParts != null && extraParts.size() > 0) {
                parts.addAll(extraParts);
            }
            // Copied so that later use of the builder cannot change the list of a plan already
            // built.
            List<UpdatePart> partsRef = new ArrayList<>(this.parts);

            Log.d("Update", "build: " + partsRef.size());
            return new UpdatePlan(callback,partsRef);
        }
    }
}
