package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Part table read from the OTA configuration XML: one {@code <part>} element per partition.
 */
@Root(name = "config", strict = false)
public class XmlRoot {
    @ElementList(entry = "part", inline = true, required = false)
    private List<XmlPartConfig> xmlPartConfigs = new ArrayList<>();

    public XmlRoot() {
    }

    public XmlRoot(List<XmlPartConfig> xmlPartConfigs) {
        this.xmlPartConfigs = xmlPartConfigs;
    }

    public List<XmlPartConfig> getXmlPartConfigs() {
        return xmlPartConfigs;
    }
}
