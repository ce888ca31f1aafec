/*
 * Builds a map that holds an array of every scalar kind and a nested map, and checks the plist
 * text from Value.serializeValueMap.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValueTest {

    @Test
    public void serializesNestedValuesAsEscapedPlist() {
        ValueVector array = new ValueVector();
        array.add(new Value(7));
        array.add(new Value(1.5f));
        array.add(new Value(true));
        array.add(new Value(false));
        array.add(new Value("<Tom & Jerry>"));
        ValueMap nested = new ValueMap();
        nested.put("k", new Value("v"));
        ValueMap map = new ValueMap();
        map.put("a&<b>", new Value(array));
        map.put("dict", new Value(nested));

        String arrayEntry = "<key>a&amp;&lt;b&gt;</key><array><integer>7</integer><real>1.5</real>"
                + "<true/><false/><string>&lt;Tom &amp; Jerry&gt;</string></array>";
        String dictEntry = "<key>dict</key><dict><key>k</key><string>v</string></dict>";
        String plist = Value.serializeValueMap(map);
        // Both key orders are accepted because ValueMap is a HashMap; the characters &, < and >
        // must be escaped in keys and strings alike, and 1.5f prints as 1.5.
        assertTrue(plist, plist.equals("<dict>" + arrayEntry + dictEntry + "</dict>")
                || plist.equals("<dict>" + dictEntry + arrayEntry + "</dict>"));
    }
}
