/*
 * Builds one cached map of icons and publishes it to Swing's UIManager for dialog buttons and
 * option panes. The map is keyed two ways: by the fixed names "information", "warning", "question"
 * and "error", and by the localized button and action labels read when it is first built.
 * installUIDefaults places the whole map under one key, then copies the four fixed-name icons into
 * the JOptionPane icon keys.
 */
package com.jidesoft.window.menu;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.action.SaveAction;
import com.jidesoft.app.document.persistence.RevertAction;
import com.jidesoft.b.a.d.c.linux.LinuxInstaller;
import com.jidesoft.icons.IconsFactory;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Installs the icons used by dialog buttons and option panes.
 */
public class IconDefaultsManager extends LinuxInstaller {

	/** the cache. */
	private Map iconCache;

	/**
	 * Creates new instance.
	 * 
	 * @param w
	 *            the frame
	 * @param el
	 *            the data model tracker
	 * @param help
	 *            the menu builder
	 * @param toolbar
	 *            the toolbar panel factory
	 */
	public IconDefaultsManager(DocumentFrame w, DataModelTracker el,
			MainMenuBuilder help, ToolBarPanelFactory toolbar) {
		super(w, el, help, toolbar);
	}

	/**
	 * Sets default options.
	 */
	@Override
	public void installUIDefaults() {
		// Builds the cache on the first call, so the labels used as keys are those current at that
		// moment.
		Map buttenIcons = getDefaultIcons();
		// The map object itself is stored, not a copy, so the UIManager entry shares it with this
		// class.
		UIManager.put("DialogButtonsPanel.buttonIcons", buttenIcons);
		// Overrides icons for information, error, warning and question in
		// JOptionPane.
		UIManager.put("OptionPane.informationIcon", buttenIcons.get("information"));
		UIManager.put("OptionPane.warningIcon", buttenIcons.get("warning"));
		UIManager.put("OptionPane.errorIcon", buttenIcons.get("error"));
		UIManager.put("OptionPane.questionIcon", buttenIcons.get("question"));
	}

	/**
	 * Gets the map contains default icons.
	 * 
	 * @return the map contains default icons.
	 */
	public Map getDefaultIcons() {
		// Built only once; every later call returns the same map object, even if the locale or
		// look and feel has changed since.
		if (iconCache == null) {
			iconCache = new HashMap();
			iconCache.put("information", IconsFactory.getImageIcon(
					getClass(), "images/g_info.png"));
			iconCache.put("warning", IconsFactory.getImageIcon(
					getClass(), "images/g_warning.png"));
			iconCache.put("question", IconsFactory.getImageIcon(
					getClass(), "images/g_question.png"));
			iconCache.put("error", IconsFactory.getImageIcon(
					getClass(), "images/g_error.png"));

			// The key is the OK button text from the current look and feel, not a fixed word. If
			// UIManager has no such entry, get returns null and toString throws.
			iconCache.put(UIManager.get("OptionPane.okButtonText").toString(),
					IconsFactory
							.getImageIcon(getClass(), "images/g_ok.png"));

			iconCache.put(
					UIManager.get("OptionPane.cancelButtonText").toString(),
					IconsFactory.getImageIcon(getClass(),
							"images/g_cancel.png"));

			iconCache.put(UIManager.get("OptionPane.yesButtonText").toString(),
					IconsFactory
							.getImageIcon(getClass(), "images/g_yes.png"));

			iconCache.put(UIManager.get("OptionPane.noButtonText").toString(),
					IconsFactory
							.getImageIcon(getClass(), "images/g_no.png"));

			// These keys are action labels from SaveAction's resources bundle. HashMap.put keeps
			// only the last icon, so a label that equals an earlier key replaces that key's icon.
			iconCache.put(ResourceBundleManager.getBundle(SaveAction.class,
					"resources").getString("save.Action.Name"),
					IconsFactory.getImageIcon(getClass(),
							"images/g_save.png"));

			iconCache.put(ResourceBundleManager.getBundle(SaveAction.class,
					"resources").getString("help.Action.Name"),
					IconsFactory.getImageIcon(getClass(),
							"images/g_help.png"));

			iconCache.put(ResourceBundleManager.getBundle(SaveAction.class, "resources").getString("close.Action.Name"),
					IconsFactory.getImageIcon(getClass(),
							"images/g_close.png"));

			iconCache.put(ResourceBundleManager.getBundle(SaveAction.class, "resources").getString("replace.Action.Name"), IconsFactory
					.getImageIcon(getClass(), "images/g_save_as.png"));

			// The revert label comes from RevertAction's own bundle rather than SaveAction's.
			iconCache.put(ResourceBundleManager.getBundle(RevertAction.class, "resources").getString("revert.Action.Name"),
					IconsFactory.getImageIcon(getClass(),
							"images/g_revert.png"));
		}
		return iconCache;
	}

}
