// Stand-in for the JIDE product licence check com.jidesoft.utils.ProductLicense: answers "not licensed" (asks Lm, which accepts no key).
package com.jidesoft.utils;

public final class ProductLicense {
    private ProductLicense() {
    }

    public static boolean isLicensed(int product) {
        return Lm.isProductVerified(product);
    }
}
