// Stand-in for JIDE's component licence check com.jidesoft.utils.A: answers "not licensed" (asks ProductLicense/Lm) and lets the caller go on.
package com.jidesoft.utils;

public final class A {
    private A() {
    }

    /**
     * Checks the JIDE Components licence for the component being created; without one the invalid-product
     * message is given once and construction goes on.
     */
    public static void a(Object component) {
        if (!ProductLicense.isLicensed(ProductNames.PRODUCT_COMPONENTS)) {
            Lm.showInvalidProductMessage(component.getClass().getName(), ProductNames.PRODUCT_COMPONENTS);
        }
    }
}
