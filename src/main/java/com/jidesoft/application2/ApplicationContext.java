/*
 * Routes dialog requests to presenters chosen by request class, keeps a table of queued requests
 * looked up by caller-chosen ids, and notifies DataModelListeners as dialogs are showing,
 * validating and shown. The constructor registers the presenters, queues an exit message dialog
 * and an about dialog, and adds a DialogStackListener. showRequest and executeRequest look up a
 * presenter and run it with this context registered as its listener for the call. Parent windows
 * for new dialogs come from the top of dialogStack, or, when the stack is empty, from the host's
 * active frame or a freshly built Frame.
 */
package com.jidesoft.application2;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequestHandler;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

public class ApplicationContext extends AbstractApplicationPlugin {
	/**
	 * Keyed by request class and wrapped with Collections.synchronizedMap, so single put and get
	 * calls are synchronized.
	 */
	private Map presenters;

	/**
	 * A synchronized LinkedHashMap, so iteration follows insertion order; keys are the ids given
	 * to queueRequest, which need not equal a request's own request id.
	 */
	private Map queuedRequests;

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Package-visible; this class only reads it: peek gives the parent window, elements drives
	 * bringDialogsToFront and toArray backs getDialogs, with index 0 as the oldest entry.
	 */
	Stack dialogStack = new Stack();

	public ApplicationContext(GUIApplication app) {
		super(app);

		this.presenters = Collections
				.synchronizedMap(new com.jidesoft.application.ClassKeyedMap());
		// Must run after presenters is assigned, because registerPresenters puts straight into
		// that map.
		registerPresenters();

		this.queuedRequests = Collections
				.synchronizedMap(new LinkedHashMap<String, DialogRequest>());

		addDataModelListener(new DialogStackListener(this));

		String message = com.jidesoft.application.ResourceBundleManager
				.getFormattedString(ApplicationContext.class,
						"ApplicationDialogsUI.exitMessage", "resources",
						app.asMap());
		MessageDialogRequest exitDialog = new MessageDialogRequest(message, 0, 2);

		exitDialog.setRequestId("exit_dialog");
		// Queued under "exitDialog", so showRequest("exitDialog") finds it; "exit_dialog" is only
		// its request id and is not a key here.
		queueRequest("exitDialog", exitDialog);

		String aboutTitle = com.jidesoft.application.ResourceBundleManager
				.getFormattedString(ApplicationContext.class,
						"ApplicationDialogsUI.aboutTitle", "resources",
						app.asMap());
		StandardDialogRequest aboutDialog = new StandardDialogRequest(
				aboutTitle, null, -1, null);
		aboutDialog.setRequestId("about_dialog");
		queueRequest("aboutDialog", aboutDialog);
	}

	@Override
	public void onApplicationUIManagerChanged(ApplicationLauncher launcher) {
		// Fills the about dialog only while it is still a StandardDialogRequest with no component,
		// so a component set earlier by a caller or by a previous call is kept.
		DialogRequest request = getQueuedRequest("aboutDialog");
		if (!(request instanceof StandardDialogRequest)) {
			return;
		}
		JComponent component = ((StandardDialogRequest) request).getComponent();
		if (component != null) {
			return;
		}
		component = createDefaultContent();
		((StandardDialogRequest) request).setComponent(component);
	}

	protected void registerPresenters() {
		this.presenters.put(MessageDialogRequest.class,
				new MessageDialogRequestHandler(this));
		this.presenters.put(StandardDialogRequest.class,
				new StandardDialogRunner(this));
		this.presenters.put(FileDialogRequest.class, new FileSelectionAction(
				this));
		this.presenters.put(DialogHolder.class, new DialogLauncher(this));
		this.presenters.put(ProgressDialogRequest.class,
				new ProgressDialogController(this));
	}

	@Override
	public void dataViewActivated(DataViewEvent event) {
		if (event.isActive())
			bringDialogsToFront();
	}

	/**
	 * Returns null for an unregistered class instead of relying on what the map's get does for a
	 * missing key.
	 */
	public DialogPresenter getPresenter(Class requestClass) {
		if (!this.presenters.containsKey(requestClass)) {
			return null;
		}
		return (DialogPresenter) this.presenters.get(requestClass);
	}

	/**
	 * Uses the request object itself as the lookup key; a null result makes executeRequest throw
	 * IllegalArgumentException.
	 */
	public DialogPresenter getPresenter(DialogRequest request) {
		return (DialogPresenter) this.presenters.get(request);
	}

	/**
	 * Throws IllegalArgumentException for an unknown id and IllegalStateException when
	 * getCancelled is true. The request stays queued after it runs, so the same id can be shown
	 * again.
	 */
	public DialogResult showRequest(Object id) {
		DialogRequest request = (DialogRequest) this.queuedRequests.get(id);
		if (request == null) {
			throw new IllegalArgumentException(
					"Unable to display dialog. No queued DialogRequest found for "
							+ id);
		}
		if (request.getCancelled()) {
			throw new IllegalStateException(
					"DialogRequest is already in use. Request="
							+ request.getRequestId());
		}
		return executeRequest(request);
	}

	public DialogResult executeRequest(DialogRequest request) {
		DialogPresenter presenter = getPresenter(request);
		if (presenter == null) {
			throw new IllegalArgumentException(
					"The DialogRequest does not have a DialogRequestHandler: "
							+ request);
		}
		// This context is registered with the presenter just before execute and unregistered right
		// after it returns.
		presenter.registerListener(request, this);
		DialogResult result = presenter.execute(request);
		presenter.unregisterListener(request, this);
		return result;
	}

	/**
	 * Reflection is used to call getModalityType; a null result or any exception leaves modality
	 * unchanged. Requests other than StandardDialogRequest count as modal. A modal request of type
	 * 1 becomes DOCUMENT_MODAL, type 0 becomes APPLICATION_MODAL, and other types keep the
	 * dialog's current modality.
	 */
	public void applyModality(JDialog dialog, DialogRequest request) {
		try {
			Object modalityType = com.jidesoft.app.framework.ReflectionHelper.invokeMethod(
					dialog, "getModalityType");
			if (modalityType != null) {
				boolean modal = (request instanceof StandardDialogRequest) ? ((StandardDialogRequest) request)
						.getModal()
						: true;
				if (!modal) {
					setModality(dialog, "MODELESS");
				} else if (request.getType() == 1) {
					setModality(dialog, "DOCUMENT_MODAL");
				} else if (request.getType() == 0)
					setModality(dialog, "APPLICATION_MODAL");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Picks the first Dialog.ModalityType constant whose toString ends with the given text, so
	 * "MODELESS" selects ModalityType.MODELESS, then sets it by reflection. It does nothing unless
	 * SystemInfo reports JDK 6 or later, and exceptions are ignored.
	 */
	public void setModality(JDialog dialog, String modalityTypeString) {
		if (com.jidesoft.utils.SystemInfo.isJdk6Above())
			try {
				Class modalityTypeClass = Class
						.forName("java.awt.Dialog$ModalityType");
				Object[] modalityTypeValues = modalityTypeClass
						.getEnumConstants();
				Object modalityValue = null;
				for (Object val : modalityTypeValues) {
					if (val.toString().endsWith(modalityTypeString)) {
						modalityValue = val;
						break;
					}
				}
				com.jidesoft.app.framework.ReflectionHelper.invokeMethod(dialog,
						"setModalityType", modalityValue);
			} catch (Exception e) {
			}
	}

	public void addDataModelListener(DataModelListener listener) {
		this.listenerList.add(DataModelListener.class, listener);
	}

	public void removeDataModelListener(DataModelListener listener) {
		this.listenerList.remove(DataModelListener.class, listener);
	}

	public void queueRequest(Object id, DialogRequest request) {
		this.queuedRequests.put(id, request);
	}

	public DialogRequest getQueuedRequest(Object id) {
		return (DialogRequest) this.queuedRequests.get(id);
	}

	public Dialog[] getDialogs() {
		return (Dialog[]) this.dialogStack.toArray(new Dialog[this.dialogStack
				.size()]);
	}

	/**
	 * Falls back from title to help topic to application name: a null title with help topic
	 * "Intro" gives "Intro", while an empty title with a null help topic gives the application's
	 * name.
	 */
	public String resolveTitle(DialogRequest request) {
		String title = request.getTitle();
		if ((title == null) || (title.equals(""))) {
			title = request.getHelpTopic();
		}
		if (title == null) {
			title = getApplication().getName();
		}

		return title;
	}

	/**
	 * eventType 0 calls dialogShowing, 1 calls dialogValidating and 2 calls dialogShown, in
	 * listener registration order; any other value notifies no one. The result is false only when
	 * a validating listener throws ApplicationException.
	 */
	public boolean fireDialogEvent(Dialog dialog, Component displayComponent,
			DialogRequest request, DialogResult result, int eventType) {
		boolean okToContinue = true;
		DialogContext context = new DialogContext(this, dialog,
				displayComponent, request, result, eventType);
		DataModelListener[] listeners = (DataModelListener[]) this.listenerList
				.getListeners(DataModelListener.class);
		switch (eventType) {
		case 0:
			for (DataModelListener listener : listeners) {
				try {
					listener.dialogShowing(context);
				} catch (RuntimeException e1) {
					com.jidesoft.application.Application2.logError(
							"Error fireing DIALOG_SHOWING_EVENT", e1);
				}
			}
			break;
		case 1:
			for (DataModelListener listener : listeners) {
				try {
					listener.dialogValidating(context);
				} catch (com.jidesoft.application.ApplicationException ex) {
					// This break leaves the for loop, so no later listener is asked to validate. A
					// RuntimeException, by contrast, is logged and the loop goes on.
					okToContinue = false;
					break;
				} catch (RuntimeException e1) {
					com.jidesoft.application.Application2.logError(
							"Error fireing DIALOG_VALIDATING_EVENT", e1);
				}
			}
			break;
		case 2:
			// RuntimeExceptions from dialogShown are dropped without logging.
			for (DataModelListener listener : listeners)
				try {
					listener.dialogShown(context);
				} catch (RuntimeException ignored) {
				}
		}
		return okToContinue;
	}

	public Window getParentWindow(DialogRequest request) {
		// With an empty stack, a null request gets a new Frame. A request of type other than 0
		// gets the host's active frame. A type 0 request gets the active frame only in
		// single-frame mode, and a new Frame otherwise.
		if (this.dialogStack.size() == 0) {
			if (request == null) {
				return createDefaultFrame();
			}
			int requestType = request.getType();
			if (requestType != 0) {
				return getApplication().getApplicationUIManager().getHost()
						.getActiveFrame();
			}
			boolean singleFrame = getApplication().getApplicationUIManager()
					.isSingleFrame();
			if (singleFrame) {
				return getApplication().getApplicationUIManager().getHost()
						.getActiveFrame();
			}
			return createDefaultFrame();
		}
		Window parent = (Window) this.dialogStack.peek();
		if (parent == null) {
			return createDefaultFrame();
		}
		// A FileDialog on top of the stack is never returned as the parent; a new Frame takes its
		// place.
		if ((parent instanceof FileDialog)) {
			parent = createDefaultFrame();
		}
		return parent;
	}

	/**
	 * When the root container is a Window, the new Frame uses its GraphicsConfiguration, so it
	 * sits on the same screen device. The small icon, if one is set, becomes the frame's icon
	 * image.
	 */
	protected Frame createDefaultFrame() {
		Container windowContainer = getApplicationUIManager2().getHost()
				.getRootContainer();
		Frame parentFrame;
		if (windowContainer == null) {
			parentFrame = new Frame();
		} else {
			windowContainer = getApplicationUIManager2().getHost()
					.getRootContainer();
			if ((windowContainer instanceof Window)) {
				parentFrame = new Frame(((Window) windowContainer)
						.getGraphicsConfiguration());
			} else
				parentFrame = new Frame();
		}
		if (getApplicationUIManager2().getSmallIcon() != null) {
			parentFrame.setIconImage(getApplicationUIManager2().getSmallIcon()
					.getImage());
		}
		return parentFrame;
	}

	/**
	 * Walks the stack from oldest to newest, so the most recently pushed visible dialog ends up in
	 * front; hidden dialogs and FileDialogs are skipped.
	 */
	public void bringDialogsToFront() {
		for (Enumeration enumy = this.dialogStack.elements(); enumy
				.hasMoreElements();) {
			Dialog dlg = (Dialog) enumy.nextElement();
			if (dlg.isVisible()) {
				if (!(dlg instanceof FileDialog)) {
					dlg.toFront();
				}
			}
		}
	}

	/**
	 * A MessagePane display component wins first and builds its own dialog. Next comes a
	 * StandardDialogRunner presenter, which gets parent and title. Any other presenter receives
	 * only the request, and parent and title are not passed on.
	 */
	public JDialog createDialog(Window parent, String title,
			Component displayComponent, DialogRequest request,
			DialogPresenter presenter) {
		if ((displayComponent instanceof MessagePane)) {
			return ((MessagePane) displayComponent).showDialog(parent, title);
		}
		if ((presenter instanceof StandardDialogRunner)) {
			return ((StandardDialogRunner) presenter).createDialog(
					(StandardDialogRequest) request, parent, title);
		}
		return presenter.createDialog(request, 2);
	}

	/**
	 * Returns the inner panel, not rootPanel. The panel holds the bold application name with the
	 * large icon, a vendor row only when getVendor is non-null, and a version row. It is made
	 * non-opaque, so the container's background shows through.
	 */
	protected JComponent createDefaultContent() {
		JPanel rootPanel = new JPanel(new BorderLayout(10, 10));
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(30, 60, 30, 60));
		panel.setLayout(new com.jidesoft.swing.JideBoxLayout(panel, 3));
		rootPanel.add(panel);

		JPanel appPanel = new JPanel();
		JLabel iconLabel = new JLabel("<HTML><BODY><B>"
				+ getApplication().getName() + "</B></BODY></HTML>",
				getApplication().getApplicationUIManager().getLargeIcon(), 0);
		// SwingConstants.BOTTOM for vertical and CENTER for horizontal text position put the name
		// centered below the icon.
		iconLabel.setVerticalTextPosition(3);
		iconLabel.setHorizontalTextPosition(0);
		appPanel.add(iconLabel, "fix");
		panel.add(appPanel, "fix");

		if (getApplication().getVendor() != null) {
			JPanel vendorPanel = new JPanel(new FlowLayout(1, 0, 0));
			JLabel vendorLabel = new JLabel(getApplication().getVendor());
			vendorPanel.add(vendorLabel);
			panel.add(vendorPanel, "fix");
		}
		JPanel versionPanel = new JPanel();
		JLabel versionLabel = new JLabel(getApplication().getVersion());
		versionPanel.add(versionLabel);
		panel.add(versionPanel, "fix");

		com.jidesoft.swing.JideSwingUtilities.setOpaqueRecursively(panel, false);
		return panel;
	}
}
