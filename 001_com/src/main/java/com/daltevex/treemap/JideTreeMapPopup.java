package com.daltevex.treemap;

import com.jidesoft.o.a_2;

/**
 * Adds no members. All behaviour comes from a_2, and the class also counts as a TreeMapPopup.
 */
public class JideTreeMapPopup extends a_2 implements TreeMapPopup {

}
