package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Parameters of a partition; the size limit is written in hex ("0x10000") or decimal.
 */
@Root(name = "param", strict = false)
public class XmlPartParam {
    @Attribute(name = "type", required = false)
    private int type;
    @Attribute(name = "size")
    private String size;

    public XmlPartParam() {
    }

    public XmlPartParam(int type, String size) {
        this.type = type;
        this.size = size;
    }

    public int getSize() {
        return Integer.decode(size.trim());
    }
}
