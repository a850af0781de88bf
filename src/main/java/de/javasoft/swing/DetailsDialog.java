package de.javasoft.swing;

import de.javasoft.swing.plaf.DetailsDialogUI;
import de.javasoft.swing.plaf.addons.DetailsDialogAddon;
import de.javasoft.synthetica.addons.SyntheticaAddons;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * This class implements a dialog that can be used to show an exception or an
 * other message with a possibly large details area. Such as the details of a
 * stack trace. Like a common dialog this dialog can also used to inform the
 * user with a {@link #setType(int)} such as {@link #ERROR_TYPE},
 * {@link #WARNING_TYPE}, and {@link #INFO_TYPE} using a default icon or a icon
 * by using {@link #setIcon(Icon)}.
 * <p>
 * The easiest usage of this dialog might be to call
 * {@link #showDialog(Window, String, String, Throwable)}. This convenience
 * method creates an error dialog and prints the stack trace. To use this dialog
 * creating an instance like this <code><pre>
 * DetailsDialog dlg = new DetailsDialog(parent, true);
 * dlg.setTitle(title);
 * dlg.setMessage(message);
 * dlg.setType(DetailsDialog.ERROR_TYPE);
 * dlg.showDialog();
 * </pre></code>
 * <p>
 * The default icon is taken from the {@link UIManager} using
 * <code>"OptionPane.informationIcon"</code> for the info dialog icon,
 * <code>"OptionPane.warningIcon"</code> for the warning dialog icon and
 * <code>"OptionPane.errorIcon"</code> for the error dialog icon. This
 * dialog can be displayed with different locales by using a constructor or a
 * static show method that accepts a locale.
 */
public class DetailsDialog extends JComponent {

    private static final long serialVersionUID = 5226616259351485637L;

    /**
     * The name of the UI class that implements the L&F for this component.
     * 
     * @see JComponent#getUIClassID
     */
    public static final String uiClassID = "DetailsDialogUI";

    /**
     * The type of this dialog is unknown.
     * 
     * @see #setType(int)
     */
    public static final int UNKNOWN_TYPE = -1;

    /**
     * Set the type of this dialog to information.
     * 
     * @see #setType(int)
     */
    public static final int INFO_TYPE = 0;

    /**
     * Set the type of this dialog to warning.
     * 
     * @see #setType(int)
     */
    public static final int WARNING_TYPE = 1;

    /**
     * Set the type of this dialog to error.
     * 
     * @see #setType(int)
     */
    public static final int ERROR_TYPE = 2;

    /* Icons used in JOptionPane */
    private final Icon INFO_ICON = UIManager
	    .getIcon("OptionPane.informationIcon");

    /**
     * Icons are read from UIManager when each instance is created, so they follow the look and
     * feel active then. A missing key gives null, and no icon is shown.
     */
    private final Icon WARNING_ICON = UIManager
	    .getIcon("OptionPane.warningIcon");

    private final Icon ERROR_ICON = UIManager.getIcon("OptionPane.errorIcon");

    private int type = UNKNOWN_TYPE;

    JLabel icon = new JLabel();

    JScrollPane messagePane;

    private JScrollPane detailsPane;

    private JButton detailsButton;

    private JButton okButton;

    int messageWidth = 400;

    int messageHeight = 55;

    private int detailsHeight = 250;

    boolean details = false;

    private boolean lineWrap = false;

    int xGap = 5;

    private int yGap = 8;

    JDialog dialog = null;

    protected static AbstractComponentAddon addon;
    static {
	// Runs once when the class is loaded, so the addon is contributed before any constructor looks
	// up the UI delegate.
	addon = new DetailsDialogAddon();

	// Register the addon
	SyntheticaAddons.contribute(addon);
    }

    /**
     * Create a new DetailsDialog instance with the specified parent.
     * 
     * @param parent
     *            the {@link Dialog} or {@link Frame} the details dialog was
     *            created.
     * @param modal
     *            whether the dialog is created modal or non-modal.
     */
    public DetailsDialog(Window parent, boolean modal) {
	this(parent, modal, null);
    }

    /**
     * Create a new DetailsDialog instance with the specified parent and locale.
     * 
     * @param parent
     *            the {@link Dialog} or {@link Frame} the details dialog was
     *            created.
     * @param modal
     *            whether the dialog is created modal or non-modal.
     * @param locale
     *            the locale to show this dialog in.
     * @see #setLocale(java.util.Locale)
     */
    public DetailsDialog(Window parent, boolean modal, Locale locale) {
	// The parent must be a Frame, a Dialog or null; any other Window fails the Dialog cast. A null
	// parent yields a dialog without owner, which showDialog centers on screen.
	if (parent instanceof Frame)
	    dialog = new JDialog((Frame) parent, modal);
	else
	    dialog = new JDialog((Dialog) parent, modal);

	if (locale != null)
	    setLocale(locale);

	setUI(UIManager.getUI(this));
	init();
    }

    /**
     * The JDialog used to show this details dialog. This method might be also
     * used in case other settings for the dialog should be applied.
     * 
     * @return the JDialog used by {@link #showDialog()}.
     * @see #showDialog()
     */
    public JDialog getDialog() {
	return dialog;
    }

    /**
     * Returns the name of the UI class that implements the L&F for this
     * component.
     * 
     * @return "DetailsDialogUI"
     * @see JComponent#getUIClassID
     */
    @Override
    public String getUIClassID() {
	return uiClassID;
    }

    /**
     * Resets the UI property with the value from the current look and feel.
     * 
     * @see UIManager#getUI
     */
    @Override
    public void updateUI() {
	setUI(LookAndFeelAddons.getUI(this, DetailsDialogUI.class));
    }

    /**
     * A convenience method to show an error dialog using the specified throwing
     * exception and locale to display the exception stack trace as details.
     * 
     * @param parent
     *            the {@link Dialog} or {@link Frame} the details dialog was
     *            created.
     * @param title
     *            the dialog title.
     * @param message
     *            the message to show.
     * @param throwable
     *            the throwing type that is added to the stack trace.
     * @param locale
     *            the locale to show this dialog in.
     */
    public static void showDialog(Window parent, String title, String message,
	    Throwable throwable, Locale locale) {
	// The printed stack trace, including causes, becomes the details text; throwable must be
	// non-null.
	StringWriter writer = new StringWriter();
	PrintWriter pWriter = new PrintWriter(writer);
	throwable.printStackTrace(pWriter);
	String details = writer.getBuffer().toString();

	// Only a null message falls back to the throwable's message; an empty message is kept.
	if (message == null) {
	    message = throwable.getMessage();
	}
	DetailsDialog.showDialog(parent, title, message, details,
		DetailsDialog.ERROR_TYPE, locale);
    }

    /**
     * A convenience method to show an error dialog using the specified throwing
     * exception and default locale to display the exception stack trace as
     * details.
     * 
     * @param parent
     *            the {@link Dialog} or {@link Frame} the details dialog was
     *            created.
     * @param title
     *            the dialog title.
     * @param message
     *            the message to show.
     * @param throwable
     *            the throwing type that is added to the stack trace.
     */
    public static void showDialog(Window parent, String title, String message,
	    Throwable throwable) {
	showDialog(parent, title, message, throwable, null);
    }

    /**
     * A convenience method to show a dialog using the specified details with
     * default locale.
     * 
     * @param parent
     *            the {@link Dialog} or {@link Frame} the details dialog was
     *            created.
     * @param title
     *            the dialog title.
     * @param message
     *            the message to show.
     * @param details
     *            the details to show.
     * @param type
     *            the type of this dialog, such as {@link #ERROR_TYPE}.
     */
    public static void showDialog(Window parent, String title, String message,
	    String details, int type) {
	showDialog(parent, title, message, details, type, null);
    }

    /**
     * A convenience method to show a dialog using the specified details and
     * locale.
     * 
     * @param parent
     *            the {@link Dialog} or {@link Frame} the details dialog was
     *            created.
     * @param title
     *            the dialog title.
     * @param message
     *            the message to show.
     * @param detailsText
     *            the details to show.
     * @param type
     *            the type of this dialog, such as {@link #ERROR_TYPE}.
     * @param locale
     *            the locale to show this dialog in.
     */
    public static void showDialog(Window parent, String title, String message,
	    String detailsText, int type, Locale locale) {
	DetailsDialog infoDlg = new DetailsDialog(parent, true, locale);
	// init runs again here and replaces the message and details panes built by the constructor, so
	// title, message and details are set only after it. Each init call also adds its own resize
	// listener.
	infoDlg.init();
	infoDlg.setTitle(title);
	infoDlg.setMessage(message);
	infoDlg.setDetails(detailsText);
	infoDlg.setType(type);
	infoDlg.showDialog();
    }

    /**
     * This method shows this dialog with preset {@link #dialog}, title,
     * message, details, and dialog type. Call this after all dialog parameters
     * was set.
     */
    public void showDialog() {
	// The content is rebuilt from the current details flag so that pack measures the layout that
	// will be shown. A modal dialog blocks in setVisible until it is closed.
	addComponents();
	dialog.pack();
	dialog.setLocationRelativeTo(dialog.getOwner());
	dialog.setVisible(true);
    }

    private void init() {
	// Bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever
	// child has focus. The event source is the root pane, whose window ancestor is the dialog.
	dialog.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeDialog");
	dialog.getRootPane().getActionMap().put("closeDialog",
		new AbstractAction() {
		    public void actionPerformed(ActionEvent e) {
			Window window = SwingUtilities.getWindowAncestor((Component) e
				.getSource());
			window.dispose();
		    }
		});

	messagePane = new JScrollPane(new JTextPane());
	messagePane.setOpaque(false);

	// A JTextPane placed directly in the scroll pane tracks the viewport width and wraps lines.
	// Inside a BorderLayout panel it keeps its preferred width, so long lines such as stack-trace
	// lines scroll horizontally. createDetailsPanel, setDetails and getDetails unwrap the text
	// pane the same way and must follow this structure.
	if (lineWrap) {
	    detailsPane = new JScrollPane(new JTextPane());
	} else {
	    JPanel textPane = new JPanel(new BorderLayout());
	    textPane.add(new JTextPane());
	    detailsPane = new JScrollPane(textPane);
	}
	detailsPane.setOpaque(false);

	addComponents();

	dialog.addComponentListener(new ComponentListener() {
	    // Rebuilding on resize checks the details separator again against the new viewport width.
	    // Revalidate and repaint then apply the new component tree.
	    public void componentResized(ComponentEvent e) {
		addComponents();
		JDialog jdlg = (JDialog) e.getComponent();
		jdlg.getRootPane().revalidate();
		jdlg.getRootPane().repaint();
	    }

	    public void componentMoved(ComponentEvent e) {
	    }

	    public void componentShown(ComponentEvent e) {
	    }

	    public void componentHidden(ComponentEvent e) {
	    }
	});
    }

    final void addComponents() {
	// The whole tree is rebuilt on every call. The panes and buttons are kept in fields, so their
	// text and listeners survive the rebuild.
	dialog.getContentPane().removeAll();
	dialog.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1;
	// With details hidden, the message row takes all extra height. With details shown, only the
	// details row grows and the message keeps its height.
	if (details) {
	    gbc.weighty = 0;
	} else {
	    gbc.weighty = 1;
	}
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	if (details) {
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	} else {
	    gbc.fill = GridBagConstraints.BOTH;
	}
	// This bottom gap of yGap carries over to the details row, since the same constraints are
	// reused. The button row resets it to 0.
	gbc.insets = new Insets(0, 0, yGap, 0);
	dialog.add(createMessagePanel(), gbc);
	if (details) {
	    gbc.gridy++;
	    gbc.weightx = 1;
	    gbc.weighty = 1;
	    gbc.fill = GridBagConstraints.BOTH;
	    dialog.add(createDetailsPanel(), gbc);
	}
	gbc.gridy++;
	gbc.weightx = 1;
	gbc.weighty = 0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(0, 0, 0, 0);
	dialog.add(createButtonsPanel(), gbc);

	((JPanel) dialog.getContentPane()).setBorder(new EmptyBorder(yGap, xGap,
		yGap, xGap));
    }

    private JPanel createMessagePanel() {
	messagePane.setBorder(new EmptyBorder(0, 0, 0, 0));

	// Make transparent to see background
	JTextPane textPane = (JTextPane) messagePane.getViewport().getView();
	textPane.setEditable(false);
	textPane.setOpaque(false);
	// Tell Synthetica to treat the text pane as non-opaque
	textPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
	// Moves the caret to the start so the scroll pane shows the beginning of the text.
	textPane.setCaretPosition(0);

	JPanel pane = new JPanel(new GridBagLayout()) {
	    private static final long serialVersionUID = 8449172557508808235L;

	    @Override
	    public Dimension getPreferredSize() {
		// Width adds the icon's current laid-out width, which is 0 until the dialog has been laid
		// out, while height uses preferred sizes. With a 32-pixel icon the width is 400 + 32 + 5 =
		// 437 after layout and 405 before. A one-line message 20 pixels high still gets max(32,
		// max(55, 20)) = 55 in height.
		return new Dimension(messageWidth + icon.getSize().width + xGap,
			Math.max(icon.getPreferredSize().height, Math.max(
				messageHeight, messagePane.getPreferredSize().height)));
	    }
	};
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 0d;
	gbc.weighty = 0d;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	pane.add(icon, gbc);
	gbc.gridx = 1;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.BOTH;
	// Centers short text against the icon. A 32-pixel icon and 16-pixel text give (32 - 16) / 2 =
	// 8 pixels of top inset. Text taller than the icon gets 0, never a negative inset.
	int yInset = Math.max(0,
		(icon.getPreferredSize().height - textPane.getPreferredSize().height) / 2);
	gbc.insets = new Insets(yInset, xGap, 0, 0);
	pane.add(messagePane, gbc);

	return pane;
    }

    private JPanel createDetailsPanel() {
	detailsPane.setBorder(new EmptyBorder(0, 0, 0, 0));

	// Make transparent to see background
	JTextPane textPane =
		lineWrap ? (JTextPane) detailsPane.getViewport().getView()
			: (JTextPane) ((JPanel) detailsPane.getViewport()
				.getView()).getComponent(0);
	textPane.setEditable(false);
	textPane.setOpaque(false);
	// Tell Synthetica to treat the text pane as non-opaque
	textPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
	textPane.setCaretPosition(0);
	// The details area has a fixed preferred size of messageWidth by detailsHeight, 400 by 250,
	// whatever the text length; longer text scrolls.
	detailsPane.setPreferredSize(new Dimension(messageWidth, detailsHeight));

	JPanel titledSeparatorPanel = new JPanel(new BorderLayout());
	JXTitledSeparator separator = new JXTitledSeparator();
	separator.setHorizontalAlignment(SwingConstants.CENTER);
	separator.setTitle(UIManager.getString("DetailsDialog.details"));
	titledSeparatorPanel.add(separator, BorderLayout.NORTH);
	titledSeparatorPanel.add(detailsPane);

	// The closing separator is added only when the content fits the viewport width, so no
	// horizontal scrolling is needed. Before the first layout the viewport width is 0, so with any
	// text it is left out until a rebuild after layout.
	if (lineWrap
		|| detailsPane.getViewport().getSize().width >= detailsPane
			.getViewport().getPreferredSize().width) {
	    titledSeparatorPanel.add(new JSeparator(JSeparator.HORIZONTAL),
		    BorderLayout.SOUTH);
	}

	return titledSeparatorPanel;
    }

    private JButton getOkButton() {
	// Created once and reused by every rebuild, so the dispose listener is attached a single time.
	if (okButton == null) {
	    okButton = new JButton(UIManager.getString("DetailsDialog.okButton"));
	    okButton.setName("DetailsDialog.OkButton");
	    okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dialog.dispose();
		}
	    });
	}
	return okButton;
    }

    private JButton getDetailsButton() {
	if (detailsButton == null) {
	    detailsButton = new JButton();
	    detailsButton.setName("DetailsDialog.DetailsButton");
	    detailsButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Toggling rebuilds and packs, so the dialog grows to show the details area and
		    // shrinks when it is hidden. The rebuild also refreshes the button label.
		    details = !details;
		    addComponents();
		    dialog.pack();
		}
	    });
	}
	if (details) {
	    detailsButton.setText(UIManager.getString("DetailsDialog.detailsButtonClose"));
	} else {
	    detailsButton.setText(UIManager.getString("DetailsDialog.detailsButtonOpen"));
	}
	return detailsButton;
    }

    private JPanel createButtonsPanel() {
	SpringLayout layout = new SpringLayout();
	JPanel pane = new JPanel(layout);
	pane.setName("DetailsDialog.ButtonPanel");

	JButton ok = getOkButton();
	pane.add(ok);

	JButton details = getDetailsButton();
	pane.add(details);
	// The details button is pinned to the right edge and OK sits xGap to its left, so both buttons
	// are right-aligned with OK first.
	layout.putConstraint(SpringLayout.EAST, details, 0, SpringLayout.EAST, pane);
	layout.putConstraint(SpringLayout.EAST, ok, -xGap, SpringLayout.WEST, details);

	// Every button gets the widest button's width. An OK button 60 pixels wide and a details
	// button 90 pixels wide both end up 90 pixels wide.
	Spring width = Spring.constant(0);
	for (Component comp : pane.getComponents()) {
	    width = Spring.max(width, layout.getConstraints(comp).getWidth());
	}

	// Sums each button width plus one xGap: two 90-pixel buttons give 2 * (90 + 5) = 190. With a
	// border, the trailing gap is dropped and the left and right insets are added instead.
	int prefWidth = 0;
	for (Component comp : pane.getComponents()) {
	    layout.getConstraints(comp).setWidth(width);
	    prefWidth += width.getMinimumValue() + xGap;
	}

	Dimension prefSize = null;
	Border border = pane.getBorder();
	if (border != null) {
	    prefWidth +=
		    border.getBorderInsets(pane).left
			    + border.getBorderInsets(pane).right - xGap;
	    prefSize =
		    new Dimension(prefWidth, ok.getPreferredSize().height
			    + border.getBorderInsets(pane).top
			    + border.getBorderInsets(pane).bottom);
	} else {
	    prefSize = new Dimension(prefWidth, ok.getPreferredSize().height);
	}
	// Minimum equals preferred so that GridBagLayout, which falls back to minimum sizes when space
	// is short, does not shrink the button row.
	pane.setPreferredSize(prefSize);
	pane.setMinimumSize(prefSize);

	return pane;
    }

    /**
     * Set the dialog title text to specified title property.
     * 
     * @param title
     *            the dialog title to show.
     */
    public void setTitle(String title) {
	dialog.setTitle(title);
    }

    /**
     * Returns the {@link #dialog} title previously set using
     * {@link #setTitle(String)}.
     * 
     * @return the dialog title.
     */
    public String getTitle() {
	return dialog.getTitle();
    }

    /**
     * Set the message property to show to the specified message text.
     * 
     * @param message
     *            the content to display in the details dialog message area.
     */
    public void setMessage(String message) {
	JTextPane textPane = (JTextPane) messagePane.getViewport().getView();
	// message must be non-null. The test ignores case and surrounding whitespace, so "  <html>..."
	// also switches the pane to HTML with clickable links. Text set later stays in the HTML pane.
	if (message.toUpperCase().trim().startsWith("<HTML>")) {
	    textPane.setEditorKit(new HTMLEditorKit());
	    textPane.setContentType("text/html");
	    textPane.addHyperlinkListener(createHyperlinkListener(false));
	}
	textPane.setText(message);
    }

    /**
     * Creates a new {@link HyperlinkListener} that triggers
     * {@link SyntheticaAddonsUtilities#openInBrowser(String)} for hyper links
     * previously set using {@link #setMessage(String)} or
     * {@link #setDetails(String)} with HTML content. May be overridden.
     * 
     * @param forDetails
     *            either to create a listener for the details or message area.
     * @return the created {@link HyperlinkListener} to set at
     *         {@link JEditorPane#addHyperlinkListener(HyperlinkListener)} such
     *         that mouse clicks on a link will open in the default browser.
     */
    protected HyperlinkListener createHyperlinkListener(boolean forDetails) {
	return new HyperlinkListener() {
	    public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only a click opens the browser; entering or leaving a link does nothing.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
		    SyntheticaAddonsUtilities.openInBrowser(e.getURL().toExternalForm());
		}
	    }
	};
    }

    /**
     * Returns the message text set using {@link #setMessage(String)}.
     * 
     * @return the message text previously set.
     */
    public String getMessage() {
	// For HTML content the text is regenerated by the editor kit, so it may differ from the string
	// passed to setMessage.
	return ((JTextPane) messagePane.getViewport().getView()).getText();
    }

    /**
     * Set the details property to show to the specified details text.
     * 
     * @param detailsText
     *            the details to show at the details area.
     */
    public void setDetails(String detailsText) {
	JTextPane textPane =
		lineWrap ? (JTextPane) detailsPane.getViewport().getView()
			: (JTextPane) ((JPanel) detailsPane.getViewport()
				.getView()).getComponent(0);

	// Same rule as in setMessage; detailsText must be non-null.
	if (detailsText.toUpperCase().trim().startsWith("<HTML>")) {
	    textPane.setEditorKit(new HTMLEditorKit());
	    textPane.setContentType("text/html");
	    textPane.addHyperlinkListener(createHyperlinkListener(true));
	}
	textPane.setText(detailsText);
    }

    /**
     * Returns the details text set using {@link #setDetails(String)}.
     * 
     * @return the details text previously set.
     */
    public String getDetails() {
	return lineWrap ? ((JTextPane) detailsPane.getViewport().getView())
		.getText() : ((JTextPane) ((JPanel) detailsPane.getViewport()
		.getView()).getComponent(0)).getText();
    }

    /**
     * Set this icon in the message area, e.g. to override the default icon for
     * the given type. This dialog also calls this method internally to show the
     * default icon if none is already set.
     * 
     * @param icon
     *            the icon to show in the message area.
     */
    public void setIcon(Icon icon) {
	this.icon.setIcon(icon);
    }

    /**
     * Returns the icon in the message set previously calling
     * {@link #setIcon(Icon)} or the automatically set default icon when adjust
     * type property.
     * 
     * @return the icon in the message area, or null.
     * @see #setIcon(Icon)
     */
    public Icon getIcon() {
	return icon.getIcon();
    }

    /**
     * Set a type to this dialog, such as {@link #INFO_TYPE},
     * {@link #WARNING_TYPE}, or {@link #ERROR_TYPE} using a corresponding
     * default icon used from the {@link UIManager}. If not icon was previously
     * set using {@link #setIcon(Icon)} this default one is used as icon.
     * Otherwise the previously set icon is used instead. Same way if no title
     * was yet set using {@link #setTitle(String)} this dialog uses a default
     * title such as <code>Info</code> or <code>Warning</code> as title.
     * <p>
     * Any other type, such as {@link #UNKNOWN_TYPE}, just sets the
     * {@link #type} and keeps an existing icon.
     * 
     * @param type
     *            the dialog type, e.g. {@link #INFO_TYPE},
     *            {@link #WARNING_TYPE}, or {@link #ERROR_TYPE}.
     */
    public void setType(int type) {
	// Defaults only fill gaps. An icon set earlier is kept, and the default title applies only
	// when getTitle() is null, so an empty title counts as set.
	this.type = type;
	if (type == INFO_TYPE) {
	    if (icon.getIcon() == null) {
		setIcon(INFO_ICON);
	    }
	    if (getTitle() == null)
		setTitle(UIManager.getString("DetailsDialog.infoTitle"));
	} else if (type == WARNING_TYPE) {
	    if (icon.getIcon() == null) {
		setIcon(WARNING_ICON);
	    }
	    if (getTitle() == null)
		setTitle(UIManager.getString("DetailsDialog.warningTitle"));
	} else if (type == ERROR_TYPE) {
	    if (icon.getIcon() == null) {
		setIcon(ERROR_ICON);
	    }
	    if (getTitle() == null)
		setTitle(UIManager.getString("DetailsDialog.errorTitle"));
	} else { // any other type
	    if (icon.getIcon() == null)
		setIcon(null);
	}
    }

    /**
     * Returns the type of this dialog which corresponds to
     * {@link #setType(int)} previously called. As long as no type was set this
     * dialog returns {@link #UNKNOWN_TYPE}.
     * 
     * @return the type previously set using {@link #setType(int)}.
     */
    public int getType() {
	return type;
    }
}
