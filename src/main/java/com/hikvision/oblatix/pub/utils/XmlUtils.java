/*
 * Reads single values out of an XML string with Android's pull parser, and converts objects to and
 * from XML through one shared serializer built lazily. The two lookup methods scan start tags from
 * the top, return the first match, and turn any parse failure into null. toXml and formXml let
 * their exceptions reach the caller.
 */
package com.hikvision.oblatix.pub.utils;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.HashMap;

import of.n_2;

import org.xmlpull.v1.XmlPullParser;

import pf.a_2;

import qf.c2_2;

import rf.d_2;

import tf.s_2;

public class XmlUtils {
    /**
     * Built on the first getSerializer call and reused by every later toXml and formXml call.
     */
    private static n_2 serializer;

    public static String getStringValue(String xml, String dicName) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(xml));
            // Event 1 is END_DOCUMENT and 2 is START_TAG, so the loop visits start tags until the
            // document ends. The first element named dicName that has no attributes wins, and
            // nextText throws if that element has child elements. The catch turns that throw into
            // null, as it does for null input or malformed XML.
            for (int eventType = xpp.getEventType(); eventType != 1; eventType = xpp.next()) {
                switch (eventType) {
                    case 2:
                        if (dicName.equals(xpp.getName()) && xpp.getAttributeCount() == 0) {
                            return xpp.nextText();
                        }
                        break;
                    default:
                        break;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAttrValue(String xml, String dicName, String attrName) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(xml));
            for (int eventType = xpp.getEventType(); eventType != 1; eventType = xpp.next()) {
                switch (eventType) {
                    case 2:
                        // An element with the right name but an empty or absent attribute is
                        // skipped and the scan goes on; the case falls through into default's
                        // break, which only ends the switch.
                        if (dicName.equals(xpp.getName()) && !TextUtils.isEmpty(xpp.getAttributeValue(null, attrName))) {
                            return xpp.getAttributeValue(null, attrName);
                        }
                    default:
                        break;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static n_2 getSerializer() {
        // Locking on the class keeps two concurrent first callers from each building a serializer.
        synchronized (XmlUtils.class) {
            if (serializer == null) {
                serializer = new c2_2(new a_2(), new d_2(new HashMap()));
            }
        }
        return serializer;
    }

    public static String toXml(Object object) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        c2_2 serializer = (c2_2) getSerializer();
        // The writer encodes as UTF-8 into the in-memory buffer, and toString then decodes those
        // bytes with the platform default charset.
        serializer.c(new OutputStreamWriter(outputStream, "utf-8"), object);
        return outputStream.toString();
    }

    public static <T> T formXml(String xml, Class<T> clazz) throws Exception {
        c2_2 serializer = (c2_2) getSerializer();
        // Unlike the lookup methods, parse and mapping exceptions here reach the caller.
        return (T) serializer.b(clazz, s_2.a(s_2.a.b(new StringReader(xml))), true);
    }
}
