package com.daltevex.treemap;

import com.jidesoft.popup.JidePopup;

/**
 * Adds no members. All behaviour comes from JidePopup, and the class also counts as a TreeMapPopup.
 */
public class JideTreeMapPopup extends JidePopup implements TreeMapPopup {

}
