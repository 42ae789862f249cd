/*
 * Turns the bean's public fields into an XML string with the Simple XML persister, and gives the
 * XML media type to send it as. Both result fields are optional.
 */
package com.huawei.familyalbum.core.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.StringWriter;

import okhttp3.MediaType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XMLBean {
    /**
     * Not required, so XML that lacks either element still maps onto this bean.
     */
    @Element(required = false)
    public String resultCode;
    @Element(required = false)
    public String resultDesc;

    public String toXML() {
        Serializer serializer = new Persister();
        StringWriter stringWriter = new StringWriter();
        // Stays empty if writing fails, so callers get an empty string instead of an exception.
        String body = "";
        try {
            serializer.write(this, stringWriter);
            body = stringWriter.toString();
            return body;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return body;
        }
    }

    public MediaType getMediaType() {
        return MediaType.parse("application/xml; charset=utf-8");
    }
}
