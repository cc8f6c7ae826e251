/*
 * Simple XML maps one sub element here; its file attribute is required, so a sub without one fails
 * the read.
 */
package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A file that a data partition holds.
 */
@Root(name = "sub", strict = false)
public class XmlPartSub {
    @Attribute(name = "file")
    private String fileName;

    public XmlPartSub() {
    }

    public XmlPartSub(String fileName) {
        this.fileName = fileName;
    }
}
