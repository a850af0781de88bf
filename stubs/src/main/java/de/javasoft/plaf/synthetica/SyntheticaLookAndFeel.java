// Stand-in for Synthetica's de.javasoft.plaf.synthetica.SyntheticaLookAndFeel (not served by any registry): a Synth look and feel built on Swing's Nimbus, with the static look-up helpers the project calls.
package de.javasoft.plaf.synthetica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.plaf.synth.SynthStyleFactory;

import de.javasoft.swing.ArrowIcon;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * Values are read from the UIManager defaults. Licence keys that callers put into the defaults
 * are not read here: they unlock nothing.
 */
public class SyntheticaLookAndFeel extends NimbusLookAndFeel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Synthetica";
    }

    @Override
    public String getID() {
        return "Synthetica";
    }

    @Override
    public String getDescription() {
        return "Synthetica look and feel (stand-in on Nimbus)";
    }

    @Override
    public UIDefaults getDefaults() {
        UIDefaults defaults = super.getDefaults();
        String plaf = "de.javasoft.swing.plaf.synthetica.";
        defaults.put("JYTabbedPaneUI", plaf + "SyntheticaJYTabbedPaneUI");
        defaults.put("JYDockingViewTitlebarUI", plaf + "SyntheticaDockingViewTitlebarUI");
        defaults.put("JYDockingButtonUI", "de.javasoft.swing.plaf.DockingButtonUI");
        defaults.put("Synthetica.arrow.down", new IconUIResource(new ArrowIcon(null, 8, 4)));
        return defaults;
    }

    /**
     * Components whose client property "Synthetica.opaque" is FALSE are left unpainted, so what
     * lies behind them shows through: Nimbus paints no background of a fully transparent colour.
     */
    @Override
    public void initialize() {
        super.initialize();
        final SynthStyleFactory nimbus = getStyleFactory();
        setStyleFactory(new SynthStyleFactory() {
            @Override
            public SynthStyle getStyle(JComponent c, Region region) {
                if (Boolean.FALSE.equals(c.getClientProperty("Synthetica.opaque"))) {
                    c.setBackground(new Color(0, 0, 0, 0));
                }
                return nimbus.getStyle(c, region);
            }
        });
    }

    /** The UIManager value of the key, or null. */
    public static Object get(String key, Component c) {
        return UIManager.get(key, c == null ? null : c.getLocale());
    }

    public static int getInt(String key, Component c, int defaultValue) {
        Object value = get(key, c);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, Component c) {
        return getBoolean(key, c, false);
    }

    public static boolean getBoolean(String key, Component c, boolean defaultValue) {
        Object value = get(key, c);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean(((String) value).trim());
        }
        return defaultValue;
    }

    public static Color getColor(String key, Component c) {
        return getColor(key, c, null);
    }

    public static Color getColor(String key, Component c, Color defaultValue) {
        Object value = get(key, c);
        return value instanceof Color ? (Color) value : defaultValue;
    }

    /** The insets of the key, or null when the key holds none. */
    public static Insets getInsets(String key, Component c) {
        return getInsets(key, c, (Insets) null);
    }

    /**
     * The insets of the key as a copy. When the key holds none, null is returned if
     * nullIfMissing is set, else empty insets.
     */
    public static Insets getInsets(String key, Component c, boolean nullIfMissing) {
        return getInsets(key, c, nullIfMissing ? null : new Insets(0, 0, 0, 0));
    }

    public static Insets getInsets(String key, Component c, Insets defaultValue) {
        Object value = get(key, c);
        if (value instanceof Insets) {
            return (Insets) ((Insets) value).clone();
        }
        return defaultValue == null ? null : (Insets) defaultValue.clone();
    }

    public static Dimension getDim(String key, Component c, Dimension defaultValue) {
        Object value = get(key, c);
        if (value instanceof Dimension) {
            return new Dimension((Dimension) value);
        }
        return defaultValue;
    }

    /** The client property of the component, else the UIManager value, else the default. */
    public static Object getClientProperty(String key, Component c, Object defaultValue) {
        if (c instanceof JComponent) {
            Object value = ((JComponent) c).getClientProperty(key);
            if (value != null) {
                return value;
            }
        }
        Object value = get(key, c);
        return value == null ? defaultValue : value;
    }

    public static Icon loadIcon(String key) {
        return loadIcon(key, null);
    }

    /**
     * The icon under the key: an Icon value itself, or a String naming a class path resource or
     * URL of an image. Null when the key names nothing loadable.
     */
    public static Icon loadIcon(String key, Component c) {
        Object value = get(key, c);
        if (value instanceof Icon) {
            return (Icon) value;
        }
        if (value instanceof String) {
            String path = (String) value;
            URL url = SyntheticaLookAndFeel.class.getResource(path.startsWith("/") ? path : "/" + path);
            if (url == null) {
                try {
                    url = new URL(path);
                } catch (java.net.MalformedURLException e) {
                    return null;
                }
            }
            ImageIcon icon = new ImageIcon(url);
            return icon.getIconWidth() > 0 ? icon : null;
        }
        return null;
    }

    /** Whether the popup menu is the top of a popup chain, i.e. not a submenu's popup. */
    public static boolean isToplevelPopupMenu(JPopupMenu popup) {
        if (popup == null) {
            return false;
        }
        Component invoker = popup.getInvoker();
        return !(invoker instanceof javax.swing.JMenu) || ((javax.swing.JMenu) invoker).isTopLevelMenu();
    }

    /** The first component of the class found in the container's tree, depth first, or null. */
    public static Component findComponent(Class<?> type, Container container) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = findComponent(type, (Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The default font of the current look and feel. */
    public static Font getFont() {
        Font font = UIManager.getFont("defaultFont");
        if (font == null) {
            font = UIManager.getFont("Label.font");
        }
        return font == null ? new Font(Font.DIALOG, Font.PLAIN, 12) : font;
    }
}
