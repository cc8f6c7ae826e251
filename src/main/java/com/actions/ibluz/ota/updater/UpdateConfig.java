/*
 * Holds the partition table, either read from XML with Simple XML's Persister or wrapped from a
 * list. It answers id, size and maximum-size questions by a linear search over the configured
 * parts.
 */
package com.actions.ibluz.ota.updater;

import com.actions.ibluz.ota.data.xml.XmlPartConfig;
import com.actions.ibluz.ota.data.xml.XmlRoot;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class UpdateConfig {
    private XmlRoot root;/*表格*/

    public UpdateConfig(InputStream source) throws Exception {
        Serializer serializer = new Persister();
        root = serializer.read(XmlRoot.class, source);
    }

    public UpdateConfig(List<XmlPartConfig> xmlPartConfigs) {
        root = new XmlRoot(xmlPartConfigs);
    }

    /**
     * 是否是有效的分区：不在1-15之间且已在配置中定义的区
     */
    public boolean isValidPartId(int partId) {
        // Ids 1 to 15 are rejected even when configured. With UpdatePlan's default table (ids 1,
        // 2, 16, 17), only 16 and 17 pass.
        if (partId > 0 && partId < 16) {
            return false;
        }
        for (XmlPartConfig part : root.getXmlPartConfigs()) {
            if (part.getId() == partId) return true;
        }
        return false;
    }


    /**
     * 分区大小是否在参数定义范围内
     */
    public boolean isPartSizeValid(int partId, int size) {
        // The comparison is strict, so a file whose length equals the configured size is rejected.
        return findPart(partId) != null
                && findPart(partId).getXmlPartParam().getSize() > size;
    }

    /**
     * 分区最大大小
     */
    public int getPartMaxSize(int partId) {
        // Returns 0 for an id that is not configured.
        if (findPart(partId) == null)
            return 0;
        return findPart(partId).getXmlPartParam().getSize();
    }

    private XmlPartConfig findPart(int partId) {
        for (XmlPartConfig part : root.getXmlPartConfigs()) {
            if (part.getId() == partId) {
                return part;
            }
        }
        return null;
    }
}
