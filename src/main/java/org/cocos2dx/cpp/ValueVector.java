/*
 * Ordered list of Value entries, used as a Value's array form.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;

public class ValueVector extends ArrayList<Value> {
}
