/*
 * Turns a flat XML answer into a map of each child element's name to its text.
 */
package com.switfpass.pay.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for the SwiftPass SDK's XmlUtils (no registry serves it).
 */
public class XmlUtils {
    /** The gateway's answer, <xml><key>value</key>...</xml>, as a map. */
    public static Map<String, String> parse(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        Map<String, String> map = new HashMap<>();
        // Only direct children of the root count, and text between tags is skipped. A repeated
        // name keeps its last value, and a nested element gives its whole text content, e.g.
        // <a><b>1</b></a> yields a=1.
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }
}
