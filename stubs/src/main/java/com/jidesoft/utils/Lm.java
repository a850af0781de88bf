// Stand-in for the JIDE licence manager com.jidesoft.utils.Lm: no key is ever accepted, every product answers "not licensed".
// The project's JIDE classes require this class to declare exactly 29 methods (they count them), so keep that count.
package com.jidesoft.utils;

import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class Lm implements ProductNames {

    private static final int[] PRODUCTS = {PRODUCT_DOCK, PRODUCT_COMPONENTS, PRODUCT_GRIDS, PRODUCT_DIALOGS,
            PRODUCT_ACTION, PRODUCT_PIVOT, PRODUCT_SHORTCUT, PRODUCT_CODE_EDITOR, PRODUCT_FEEDREADER, PRODUCT_JDAF,
            PRODUCT_DASHBOARD, PRODUCT_DATAGRIDS, PRODUCT_CHARTS, PRODUCT_GANTT_CHART, PRODUCT_DIFF, PRODUCT_TREEMAP};

    private static final String[] NAMES = {PRODUCT_NAME_DOCK, PRODUCT_NAME_COMPONENTS, PRODUCT_NAME_GRIDS,
            PRODUCT_NAME_DIALOGS, PRODUCT_NAME_ACTION, PRODUCT_NAME_PIVOT, PRODUCT_NAME_SHORTCUT,
            PRODUCT_NAME_CODE_EDITOR, PRODUCT_NAME_FEEDREADER, PRODUCT_NAME_JDAF, PRODUCT_NAME_DASHBOARD,
            PRODUCT_NAME_DATAGRIDS, PRODUCT_NAME_CHARTS, PRODUCT_NAME_GANTT_CHART, PRODUCT_NAME_DIFF,
            PRODUCT_NAME_TREEMAP};

    private static String companyName;
    private static String projectName;
    private static int licenseRequests;
    private static boolean keyGiven;
    private static String lastClassName;
    private static final Set<String> shownMessages = new HashSet<String>();
    private static final Set<Integer> shownDialogs = new HashSet<Integer>();

    private Lm() {
    }

    /** Records a licence request. No key is accepted here, so no product becomes verified. */
    public static synchronized void verifyLicense(String company, String project, String licenseKey) {
        companyName = company;
        projectName = project;
        licenseRequests++;
        keyGiven = licenseKey != null && licenseKey.trim().length() > 0;
    }

    public static synchronized String getCompanyName() {
        return companyName;
    }

    public static synchronized String getProjectName() {
        return projectName;
    }

    public static synchronized int getLicenseRequestCount() {
        return licenseRequests;
    }

    public static synchronized boolean isLicenseKeyGiven() {
        return keyGiven;
    }

    /** The products whose licence was verified: none, as no key is accepted. */
    public static int getVerifiedProducts() {
        return 0;
    }

    public static boolean isProductVerified(int product) {
        return product != 0 && (getVerifiedProducts() & product) == product;
    }

    public static boolean isAnyProductVerified() {
        return getVerifiedProducts() != 0;
    }

    public static String getProductName(int product) {
        for (int i = 0; i < PRODUCTS.length; i++) {
            if (PRODUCTS[i] == product) {
                return NAMES[i];
            }
        }
        return product == PRODUCT_COMMON ? PRODUCT_NAME_COMMON : null;
    }

    public static String getProductNames(int products) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < PRODUCTS.length; i++) {
            if ((products & PRODUCTS[i]) != 0) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(NAMES[i]);
            }
        }
        return names.toString();
    }

    public static int getProductBits(String productName) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(productName)) {
                return PRODUCTS[i];
            }
        }
        return 0;
    }

    public static int getProductCount(int products) {
        return Integer.bitCount(products & PRODUCT_ALL);
    }

    public static boolean isSuite(int products) {
        return getProductCount(products) > 1;
    }

    public static boolean isKnownProduct(int product) {
        return getProductName(product) != null;
    }

    public static int[] getKnownProducts() {
        return PRODUCTS.clone();
    }

    public static String getStatus(int product) {
        return isProductVerified(product) ? "licensed" : "not licensed";
    }

    public static String getMessageTitle(int product) {
        String name = getProductNames(product);
        return (name.length() > 0 ? name : "JIDE") + " licence";
    }

    public static String getInvalidProductMessage(String className, int product) {
        String name = getProductNames(product);
        return className + " is part of " + (name.length() > 0 ? name : "a JIDE product")
                + ". No valid licence for it is installed.";
    }

    /** Tells, once per class and product, that the product is not licensed; the caller goes on. */
    public static void showInvalidProductMessage(String className, int product) {
        String message = getInvalidProductMessage(className, product);
        synchronized (Lm.class) {
            lastClassName = className;
            if (!shownMessages.add(className + '#' + product)) {
                return;
            }
        }
        printMessage(message);
        boolean firstForProduct;
        synchronized (Lm.class) {
            firstForProduct = shownDialogs.add(product);
        }
        if (firstForProduct && canShowDialog()) {
            showMessageDialog(getMessageTitle(product), message);
        }
    }

    /** Checks a product; when it is not licensed the invalid-product message is given. */
    public static boolean checkProduct(String className, int product) {
        boolean verified = isProductVerified(product);
        if (!verified) {
            showInvalidProductMessage(className, product);
        }
        return verified;
    }

    public static synchronized boolean isMessageShown(String className, int product) {
        return shownMessages.contains(className + '#' + product);
    }

    public static synchronized int getShownMessageCount() {
        return shownMessages.size();
    }

    public static synchronized String getLastClassName() {
        return lastClassName;
    }

    public static synchronized void clearShownMessages() {
        shownMessages.clear();
        shownDialogs.clear();
        lastClassName = null;
    }

    public static void printMessage(String message) {
        System.err.println(message);
    }

    public static boolean canShowDialog() {
        return !GraphicsEnvironment.isHeadless();
    }

    /** Shows the message in a dialog that does not block the caller. */
    public static void showMessageDialog(final String title, final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dialog = new JOptionPane(message, JOptionPane.WARNING_MESSAGE).createDialog(title);
                dialog.setModal(false);
                dialog.setVisible(true);
            }
        });
    }

    public static synchronized String describeStatus() {
        return (companyName == null ? "no licensee" : companyName + " / " + projectName) + ": "
                + (isAnyProductVerified() ? getProductNames(getVerifiedProducts()) : "no product licensed");
    }

    public static synchronized void resetLicense() {
        companyName = null;
        projectName = null;
        licenseRequests = 0;
        keyGiven = false;
    }
}
