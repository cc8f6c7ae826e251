/*
 * Simple XML maps one part element onto this class and ignores unknown content, since strict is
 * false. A missing id attribute or param element fails the read, while desc and the sub entries
 * may be absent.
 */
package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * One partition of the part table: its id, a description, its size limit and the files it holds.
 */
@Root(name = "part", strict = false)
public class XmlPartConfig {
    @Attribute(name = "desc", required = false)
    private String description;
    @Attribute(name = "id")
    private int id;
    @Element(name = "param")
    private XmlPartParam xmlPartParam;
    /**
     * inline means the sub elements sit directly inside part, with no wrapping list element.
     */
    @ElementList(entry = "sub", inline = true, required = false)
    private List<XmlPartSub> xmlPartSubs;

    public XmlPartConfig() {
    }

    public XmlPartConfig(String description, int id, XmlPartParam xmlPartParam, List<XmlPartSub> xmlPartSubs) {
        this.description = description;
        this.id = id;
        this.xmlPartParam = xmlPartParam;
        this.xmlPartSubs = xmlPartSubs;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public XmlPartParam getXmlPartParam() {
        return xmlPartParam;
    }
}
