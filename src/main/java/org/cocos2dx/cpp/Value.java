/*
 * Holds one value tagged by Type (integer, float, boolean, string, vector or map) and renders it
 * as plist-style XML text. serialize walks maps and vectors recursively, writing each child
 * through its own serialize, so nesting can go to any depth. serializeValueMap wraps a ValueMap
 * and returns its XML, the form IAPAndroid hands to the Bridge callbacks.
 */
package org.cocos2dx.cpp;

import java.util.Iterator;
import java.util.Map;

public class Value {
    public enum Type {
        INTEGER,
        FLOAT,
        BOOLEAN,
        STRING,
        VECTOR,
        MAP
    }

    /**
     * Chosen by the constructor and never null, since every public constructor passes a fixed
     * constant to the private one; only the field that matches it is set and the others keep their
     * defaults.
     */
    Type type;
    int i; // integer
    float f; // float
    boolean b; // bool
    String s; // string

    ValueVector vector;
    ValueMap map;

    private Value(Type type) {
        this.type = type;
    }
    public Value(int val) {
        this(Type.INTEGER);
        this.i = val;
    }

    public Value(float val) {
        this(Type.FLOAT);
        this.f = val;
    }

    public Value(boolean val) {
        this(Type.BOOLEAN);
        this.b = val;
    }

    public Value(String val) {
        this(Type.STRING);
        this.s = val;
    }

    public Value(ValueVector val) {
        this(Type.VECTOR);
        vector = val;
    }

    public Value(ValueMap val) {
        this(Type.MAP);
        map = val;
    }

    // Escapes XML markup characters so text cannot break the plist structure
    private static String escape(String text) {
        // Null gives null, and string concatenation then writes a null string value as
        // <string>null</string>.
        if (text == null) {
            return null;
        }
        // "&" is replaced first so the "&" inside "&lt;" and "&gt;" is not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Serializes this value into plist-style XML
    String serialize() {
        // Stays empty only if a Type constant has no case below.
        String ret = "";
        switch (type) {
            case MAP: {
                ret = "<dict>";
                Iterator<Map.Entry<String, Value>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Value> e = iterator.next();
                    ret += "<key>" + escape(e.getKey()) + "</key>";
                    // The value after each key is serialized recursively, so a map inside a map
                    // becomes a nested dict.
                    ret += e.getValue().serialize();
                }
                ret += "</dict>";
                break;
            }
            case VECTOR: {
                ret = "<array>";
                for (Value v : vector) {
                    ret += v.serialize();
                }
                ret += "</array>";
                break;
            }
            case FLOAT: {
                // Float.toString writes 1.99f as "1.99".
                ret = "<real>" + Float.toString(f) + "</real>";
                break;
            }
            case STRING: {
                ret = "<string>" + escape(s) + "</string>";
                break;
            }
            case INTEGER: {
                ret = "<integer>" + Integer.toString(i) + "</integer>";
                break;
            }
            case BOOLEAN: {
                ret = b ? "<true/>" : "<false/>";
                break;
            }
            default:
                break;
        }

        return ret;
    }

    /**
     * For a map with ident "IAP_ID_GEMS_01" this gives
     * <dict><key>ident</key><string>IAP_ID_GEMS_01</string></dict>.
     */
    public static String serializeValueMap(ValueMap map) {
        return new Value(map).serialize();
    }
}
