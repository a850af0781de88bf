package com.jidesoft.application2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.utils.SystemInfo;

/**
 * A message pane shows an icon, a major message, an optional content component and a minor message. It can be
 * placed in a dialog using {@link #showDialog(java.awt.Window, String)}.
 */
public class MessagePane extends com.jidesoft.dialog.StandardDialogPane {

    /**
     * The preferred message width, read from the resources.
     */
    int preferredWidth;

    /**
     * The minimum message width, read from the resources. Short messages are padded up to this width.
     */
    private int minimumWidth;

    /**
     * Wrap limit when no explicit width applies or the message has line breaks. It is set to three
     * quarters of the screen width, so a 1920 pixel wide screen gives 1440.
     */
    private int maximumWidth;
    private boolean cancelable;
    private JLabel majorMessageLabel;
    private String majorMessage;
    private JLabel minorMessageLabel;
    private String minorMessage;
    private int iconStyle;
    Icon icon;
    JComponent content;

    // the panel to hold content which is a JComponent
    private JPanel contentPanel;

    /**
     * The dialog created by {@link MessagePane#showDialog(java.awt.Window, String)} or
     * {@link MessagePane#showDialog(java.awt.Window, String, boolean)}.
     */
    JDialog dialog;
    private JButton defaultButton;
    DialogButtonPanel buttonPanel;
    /**
     * Default button options of style -1. The five-argument constructor replaces them with the
     * options it is given.
     */
    private DialogOptions resourceSet = DialogOptions.createOfStyle(-1);

    /**
     * Constructs a MessagePane with no major (large, bold) message and no minor (normal size, normal weight) message.
     * Widths and fonts are read from the resources.
     */
    public MessagePane() {
	ResourceBundleManager bundle = ResourceBundleManager.getBundle(MessagePane.class, "resources");
	preferredWidth = bundle.getIntValue("MessagePane.preferredMessageWidth");
	minimumWidth = bundle.getIntValue("MessagePane.minimumMessageWidth");
	majorMessageLabel = new JLabel();
	majorMessageLabel.setFont((Font) bundle.convertValue("MessagePane.majorMessageFont", Font.class));
	minorMessageLabel = new JLabel();
	minorMessageLabel.setFont((Font) bundle.convertValue("MessagePane.minorMessageFont", Font.class));
	// The cast truncates the result, so a 1366 pixel wide screen gives 1024 rather than 1024.5.
	maximumWidth = (int) (Toolkit.getDefaultToolkit().getScreenSize().width * .75);

	iconStyle = -1;
	// Default icon for style -1. The five-argument constructor overwrites it after this call.
	icon = IconDefaults.iconFor(iconStyle);
	contentPanel = new JPanel(new BorderLayout(0, 0));
    }

    /**
     * Constructs a MessagePane with <code>majorMessage</code>, <code>minorMessage</code>, an icon and the dialog
     * button options.
     *
     * @param majorMessage the major message
     * @param minorMessage the minor message
     * @param icon the icon
     * @param optionSet the dialog button options
     * @param width the preferred width of the message pane, or -1 for the default width
     */
    public MessagePane(String majorMessage, String minorMessage, Icon icon,
		       DialogOptions optionSet, int width) {
	this();

	// This must run before the messages are set, because formatHtml reads preferredWidth. A width
	// of -1 keeps the width from the resources.
	preferredWidth = width == -1 ? preferredWidth : width;
	setMajorMessage(majorMessage);
	setMinorMessage(minorMessage);
	resourceSet = optionSet;
	this.icon = icon;
    }

    /**
     * Makes the default button the default button of the enclosing dialog.
     *
     * @see javax.swing.JComponent#addNotify
     */
    @Override
    public void addNotify() {
	super.addNotify();
	Window ancestor = (Window) getTopLevelAncestor();
	// defaultButton is assigned only in createButtonPanel(), so until then it is null and nothing is made default.
	if (ancestor instanceof JDialog && defaultButton != null) {
	    defaultButton.setDefaultCapable(true);
	    ((JDialog) ancestor).getRootPane().setDefaultButton(defaultButton);
	}
    }

    /**
     * Sets the major message.
     *
     * @param majorMessage the major message
     */
    public void setMajorMessage(String majorMessage) {
	// The text is formatted once, using the label font and preferredWidth at this moment. A later
	// font or width change does not reformat it.
	this.majorMessage = majorMessage;
	if (majorMessage != null) {
	    String s = formatHtml(this, preferredWidth, majorMessage,
		    majorMessageLabel.getFont());
	    majorMessageLabel.setText(s);
	}
	else
	    majorMessageLabel.setText("");
    }

    /**
     * Sets the minor message.
     *
     * @param minorMessage the minor message
     */
    public void setMinorMessage(String minorMessage) {
	this.minorMessage = minorMessage;
	if (minorMessage != null) {
	    String s = formatHtml(this, preferredWidth, minorMessage,
		    minorMessageLabel.getFont());
	    minorMessageLabel.setText(s);
	}
	else
	    minorMessageLabel.setText("");
    }

    /**
     * Replaces the content component; null hides the content panel. If the pane is already shown
     * in a JDialog, the dialog is repacked and re-centred.
     */
    public void setContent(JComponent content) {
	this.content = content;

	// Keeps at most one component in the content panel.
	if (contentPanel.getComponentCount() != 0) {
	    contentPanel.removeAll();
	}

	if (content != null) {
	    contentPanel.add(content);
	    contentPanel.setVisible(true);
	}
	else {
	    contentPanel.setVisible(false);
	}

	if (contentPanel.getTopLevelAncestor() instanceof JDialog) {
	    ((JDialog) contentPanel.getTopLevelAncestor()).pack();
	    ((JDialog) contentPanel.getTopLevelAncestor()).setLocationRelativeTo(getParent());
	}

    }

    /**
     * Creates a modal dialog holding this pane. Same as {@link #showDialog(java.awt.Window, String, boolean)} with
     * cancelable false.
     *
     * @param parent the parent window
     * @param title the dialog title
     * @return the dialog.
     */
    public JDialog showDialog(Window parent, String title) {
	return showDialog(parent, title, false);
    }

    /**
     * Creates a modal dialog holding this pane.
     *
     * @param parent the parent window
     * @param title the dialog title
     * @param cancelable true to create an undecorated dialog for a parent window.
     * @return the dialog.
     */
    public JDialog showDialog(Window parent, String title, boolean cancelable) {
	// Any non-null parent that is not a Frame must be a Dialog, since the remaining branches cast
	// it to Dialog.
	if (parent == null) {
	    dialog = new JDialog();
	    dialog.setTitle(title);
	}
	else if (parent instanceof Frame && cancelable) {
	    dialog = new UndecoratedFrameDialog(this, ((Frame) parent), title);
	    dialog.setTitle(title);
	}
	else if (parent instanceof Frame) {
	    dialog = new JDialog(((Frame) parent), title);
	}
	else if (cancelable) {
	    dialog = new UndecoratedDialogDialog(this, ((Dialog) parent), title);
	    dialog.setTitle(title);
	}
	else {
	    dialog = new JDialog(((Dialog) parent), title);
	}
	// The dialog is returned without being shown. Because it is modal, a later setVisible(true) by
	// the caller blocks until the dialog closes.
	dialog.setModal(true);
	dialog.setResizable(false);
	// When the look and feel draws the frame, the native decoration is dropped and the root pane
	// style is chosen from iconStyle.
	if (JDialog.isDefaultLookAndFeelDecorated()) {
	    boolean supportsWindowDecorations =
		    UIManager.getLookAndFeel().getSupportsWindowDecorations();
	    if (supportsWindowDecorations) {
		dialog.setUndecorated(true);
		dialog.getRootPane().setWindowDecorationStyle(IconDefaults.decorationStyle(iconStyle));
	    }
	}
	dialog.getContentPane().setLayout(new BorderLayout(0, 0));
	dialog.getContentPane().add(this);
	initComponents();
	dialog.pack();
	dialog.setLocationRelativeTo(parent);
	if (defaultButton != null) {
	    defaultButton.requestFocus();
	}
	// Closing from the title bar does not dispose the dialog. MessagePaneCloseListener records that no
	// option was chosen.
	dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	dialog.addWindowListener(new MessagePaneCloseListener(this));
	return dialog;
    }


    /**
     * This pane provides no component here.
     *
     * @return null
     * @see com.jidesoft.dialog.StandardDialogPane#createBannerPanel()
     */
    @Override
    public JComponent createBannerPanel() {
	return null;
    }

    /**
     * Creates the button bar for the dialog from the button options using DialogButtonPanel.
     *
     * @see DialogButtonPanel
     * @see com.jidesoft.dialog.StandardDialogPane#createButtonPanel()
     */
    @Override
    public com.jidesoft.dialog.ButtonPanel createButtonPanel() {
	// Reads the cancelable field set by setCancelable. The showDialog argument of the same name
	// does not change it.
	buttonPanel = new DialogButtonPanel(resourceSet, cancelable);
	defaultButton = buttonPanel.getDefaultButton();
	Border border = (Border) ResourceBundleManager.getObjectFor(MessagePane.class, "MessagePane.buttonPaneMargin", "resources", EmptyBorder.class);
	buttonPanel.setBorder(border);
	// Prefers the action of the CANCEL option and falls back to the panel's cancel action.
	Action action = buttonPanel.getAction("CANCEL");
	if (action != null) {
	    setDefaultCancelAction(action);
	}
	else {
	    setDefaultCancelAction(buttonPanel.getCancelAction());
	}
	return buttonPanel;
    }

    /**
     * Creates dialog box content.
     *
     * @see com.jidesoft.dialog.StandardDialogPane#createContentPanel()
     */
    @Override
    public JComponent createContentPanel() {
	JPanel panel = new JPanel(new BorderLayout(0, 0));
	panel.add(createIconPanel(), BorderLayout.WEST);
	panel.add(createMessagePanel(), BorderLayout.CENTER);
	panel.validate();
	return panel;
    }

    private JPanel createMessagePanel() {
	JPanel panel = new JPanel();
	panel.setLayout(new com.jidesoft.swing.JideBoxLayout(panel, BoxLayout.PAGE_AXIS));
	ResourceBundleManager bundle = ResourceBundleManager.getBundle(MessagePane.class, "resources");
	int messageSubGap = bundle.getIntValue("MessagePane.messageSubGap");
	String marginString = bundle.getString("MessagePane.messageMargin");
	// The resource must hold four comma-separated integers, top,left,bottom,right, such as
	// "10,12,8,12". Spaces or fewer than four parts make the parsing below throw.
	String[] margins = marginString.split(",");
	int top = Integer.parseInt(margins[0]);
	int left = Integer.parseInt(margins[1]);
	int bottom = Integer.parseInt(margins[2]);
	int right = Integer.parseInt(margins[3]);
	// The top margin goes on whichever label comes first, so the major block carries it only when
	// the major message is present.
	if (majorMessageLabel.getText().length() > 0) {
	    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

	    if (minorMessage == null && SystemInfo.isWindows()) {
		majorMessageLabel.setFont(minorMessageLabel.getFont());
	    }

	    // messageSubGap separates the major message from the content and minor parts below it.
	    p.setBorder(BorderFactory.createEmptyBorder(top, left, messageSubGap, right));
	    p.add(majorMessageLabel);
	    panel.add(p, com.jidesoft.swing.JideBoxLayout.FIX);
	}

	contentPanel.setBorder(BorderFactory.createEmptyBorder(0, left, messageSubGap, right));
	panel.add(contentPanel, com.jidesoft.swing.JideBoxLayout.FIX);
	if (content != null) {
	    contentPanel.add(content);
	    contentPanel.setVisible(true);
	}
	else {
	    contentPanel.setVisible(false);
	}
	if (minorMessageLabel.getText().length() > 0) {
	    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

	    // The minor label takes the top margin only when no major label precedes it.
	    if (majorMessageLabel.getText().length() > 0) {
		p.setBorder(BorderFactory.createEmptyBorder(0, left, bottom, right));
	    }
	    else {
		p.setBorder(BorderFactory.createEmptyBorder(top, left,
			bottom, right));
	    }
	    p.add(minorMessageLabel);
	    panel.add(p, com.jidesoft.swing.JideBoxLayout.FIX);
	}
	return panel;
    }

    private JPanel createIconPanel() {
	JPanel panel = new JPanel();
	panel.setLayout(new com.jidesoft.swing.JideBoxLayout(panel, BoxLayout.PAGE_AXIS));
	JLabel label = new JLabel(icon);
	label.setVerticalAlignment(JLabel.TOP);
	panel.setBorder((Border) ResourceBundleManager.getObjectFor(MessagePane.class, "MessagePane.iconMargin", "resources", EmptyBorder.class));
	panel.add(label);
	return panel;
    }

    public void setCancelable(boolean cancelable) {
	this.cancelable = cancelable;
    }


    /**
     * Formats the message to an HTML format and calculates the proper size. There are several cases
     * <ul>
     * <li>message is empty. In this case, it returns an empty string.</li>
     * <li>message contains <code><html></code> tag. In this case, it returns the message unchanged.</li>
     * <li>width is not -1 and message does not contain any \n. In this case, it wraps the lines when the text is
     * wider than width, and pads the message when width is the preferred width.</li>
     * <li>otherwise it wraps the lines when the text is wider than the maximum width, changes any \n to a
     * <br> tag, and pads messages narrower than the minimum width.</li>
     * </ul>
     *
     * @param comp the component whose UI will use to paint the message
     * @param width the preferred width.
     * @param message the message
     * @param font the font of the message
     * @return the formatted message. It will not return null. Messages that need no change are returned as they
     * are.
     */
    protected String formatHtml(Component comp, int width, String message,
				Font font) {
	// A null message is not accepted here; both setters pass only non-null text.
	if (message.equals("")) {
	    return "";
	}
	else if (message.toUpperCase().indexOf("<HTML") != -1) {
	    return message; // message has been converted to HTML already
	}

	FontMetrics fm = comp.getFontMetrics(font);
	int textWidth = fm.stringWidth(message); // full width
	// Uses the widest line. For "ab\nlonger line" it is the width of "longer line".
	String[] splits = message.split("\\n");
	if (splits.length != 0) {
	    int max = 0;
	    for (String s : splits) {
		max = Math.max(fm.stringWidth(s), max);
	    }
	    textWidth = max;
	}
	// An explicit width is honoured only for single-line messages; multi-line text falls through
	// to the maximum width rules.
	if (width != -1 && message.indexOf('\n') == -1) {
	    if (textWidth > width) {
		return wrapLines(message, width, fm);
	    }
	    else if (width == preferredWidth) {
		StringBuffer sb = new StringBuffer(message);
		// Spaces are added until the text is wider than width, so a short message still produces a
		// pane at least that wide.
		while (fm.stringWidth(sb.toString()) <= width) {
		    sb.append(" ");
		}
		return wrapLines(sb.toString(), width, fm);
	    }
	    else {
		return message;
	    }
	}
	else if (textWidth > maximumWidth) { // wrap if the text is too wide.
	    return wrapLines(message, maximumWidth, fm);
	}
	else if (message.indexOf('\n') != -1) {
	    StringBuffer sb = new StringBuffer(message.replaceAll("\\n", "<br>"));
	    sb.insert(0, "<html><body>");
	    sb.append("</html></body>");
	    return sb.toString();
	}
	else if (minimumWidth != -1 && textWidth < minimumWidth) {
	    // pad short messages with spaces up to the minimum width
	    StringBuffer sb = new StringBuffer(message);
	    while (fm.stringWidth(sb.toString()) <= minimumWidth) {
		sb.append(" ");
	    }
	    return wrapLines(sb.toString(), minimumWidth, fm);
	}
	else {
	    return message;
	}
    }

    private String wrapLines(String message, int width, FontMetrics fm) {
	// Breaks in the result come only from the width, not from the original newlines.
	message = message.replaceAll("\\n", " ");
	// This keeps a 20 pixel margin. A width of 400 starts a new line once a line reaches 380
	// pixels.
	width -= 20;

	// when the message ends with spaces, keep its last word and the trailing part together with &nbsp;
	String[] words = message.split(" ");
	// split drops trailing empty strings, so padding spaces would vanish. Turning them into &nbsp;
	// keeps them and stops HTML from collapsing them.
	if (message.endsWith(" ")) {
	    String lastWord = words[words.length - 1];
	    int start = message.lastIndexOf(lastWord);
	    int end = start + lastWord.length();
	    String lastPart = message.substring(end, message.length());
	    lastPart = (lastWord + lastPart).replaceAll(" ", "&nbsp;");
	    words[words.length - 1] = lastPart;
	}

	StringBuffer currentLine = new StringBuffer();
	List<StringBuffer> list = new ArrayList<StringBuffer>();
	list.add(currentLine);
	int currentWidth;
	for (int i = 0; i < words.length; i++) {
	    currentWidth = fm.stringWidth(currentLine.toString());
	    // start a new line once the current one reaches the width
	    if (currentWidth >= (width)) {
		currentLine = new StringBuffer();
		currentLine.append(words[i]);
		list.add(currentLine);
	    }
	    else {
		// No leading space before the first word.
		if (i != 0) {
		    currentLine.append(" ");
		}
		currentLine.append(words[i]);
	    }
	}

	StringBuffer resultBuffer = new StringBuffer();
	int index = 0;
	for (StringBuffer sb : list) {
	    if (index++ != 0) {
		resultBuffer.append("<br>");
	    }
	    resultBuffer.append(sb.toString());
	}
	// The HTML wrapper makes JLabel render the <br> breaks.
	resultBuffer.insert(0, "<html><body>");
	resultBuffer.append("</html></body>");
	return resultBuffer.toString();
    }
}
