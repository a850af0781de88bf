package com.daltevex.data.source;

import java.io.Serializable;

/**
 * The geographic part of an InfoScope model; InfoScope files carry none that this program reads.
 */
public class GisModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
