package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for requesting that the user take some action or provide information.
 * <p/>
 * The calling code can listen for the dialog to be handled by setting a listener on the request.
 */
public abstract class DialogRequest {

  private String requestId;
  private String title;
  private DialogOptions options;
  private Map attributes;
  /**
   * The public constructor sets this to 0.
   */
  private int type;
  private DataModelListener listener;

  /**
   * No setter is shown. DialogPresenter.getResources treats this as a Class, a bundle name or any
   * other object whose class selects the resource bundle.
   */
  private Object result;
  private boolean cancelled;
  private boolean handled;

  public DialogRequest(String title, DialogOptions options) {
    this(0, title, options);
  }

  protected DialogRequest(int type, String title, DialogOptions options) {
    this.type = type;
    this.title = title;
    this.options = options;

    // Each get and put is synchronized on its own.
    attributes = Collections.synchronizedMap(new HashMap());
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public boolean getCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  /**
   * Marks the request as being handled by a running dialog.
   */
  public void setHandled(boolean handled) {
    this.handled = handled;
  }

  public boolean isHandled() {
    return handled;
  }

  public Object getResult() {
    return result;
  }

  public DialogOptions getOptions() {
    return options;
  }

  public void setOptions(DialogOptions options) {
    this.options = options;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public DataModelListener getListener() {
    return listener;
  }

  public void setListener(DataModelListener listener) {
    this.listener = listener;
  }

  /**
   * Override this method to provide a help topic ID to display for this request. The default implementation
   * returns null.
   *
   * @return Help topic ID to display for this request.
   */
  public String getHelpTopic() {
    return null;
  }

  public Object getAttribute(Object key) {
    return attributes.get(key);
  }

  public void setAttribute(Object key, Object value) {
    attributes.put(key, value);
  }

  /**
   * Returns a separate HashMap; changes to it do not reach the request.
   */
  /**
   * @return true when the request is marked (attribute "suppressed") as not to be shown again.
   */
  public boolean isSuppressed() {
      return Boolean.TRUE.equals(getAttribute("suppressed"));
  }

  public Map copyAttributes() {
    return new HashMap(attributes);
  }

  /**
   * Both dispatch methods go through the application's dialog manager and return its result.
   */
  public static DialogResult dispatchRequest(GUIApplication application, DialogRequest request) {
    return application.getApplicationUIManager().getActionRegistry().executeRequest(request);
  }

  public static DialogResult dispatchKey(GUIApplication application, Object key) {
    return application.getApplicationUIManager().getActionRegistry().showRequest(key);
  }
}
