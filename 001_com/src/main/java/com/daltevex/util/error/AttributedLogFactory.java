package com.daltevex.util.error;

import java.util.HashMap;
import java.util.Map;

public class AttributedLogFactory extends org.apache.a.c.a_2 {
    /**
     * Attribute map held per factory instance; it starts empty.
     */
    Map attributes = new HashMap();
}
