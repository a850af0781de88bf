/*
 * Commons Logging factory subclass that also carries an untyped attribute map.
 */
package com.daltevex.util.error;

import java.util.HashMap;
import java.util.Map;

public class AttributedLogFactory extends org.apache.commons.logging.impl.LogFactoryImpl {
    Map attributes = new HashMap();
}
