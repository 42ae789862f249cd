/*
 * Simple XML writes this as a namedParameter element with name and value children.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Name/value pair of the version check condition list.
 */
@Root(name = "namedParameter")
public class NamedParameter {

    @Element(name = "name")
    private String name;

    /**
     * required = false lets the value element be absent when reading; a missing value leaves the
     * field null.
     */
    @Element(name = "value", required = false)
    private String value;

    public NamedParameter() {
    }

    public NamedParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
