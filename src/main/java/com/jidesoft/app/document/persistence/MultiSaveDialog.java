/*
 * Confirmation dialogs for closing documents: a list dialog when several unsaved documents close
 * together, a save or don't-save prompt for one document, and replace and revert prompts. Each
 * dialog is built from message templates and button texts, sent with
 * MessageDialogRequest.dispatchRequest, and its code returned. For several documents, a
 * DialogPanelInjector swaps a scrolling list of document names into the message pane as the dialog
 * shows. The save and revert prompts cast the application context to DataModelTracker to store the
 * document's age under "timeStamp" before formatting.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.window.menu.DataModelTracker;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Confirmation dialogs for closing, replacing and reverting documents, including several unsaved documents at once.
 */
public class MultiSaveDialog extends DirtyCheckHandler {
    public MultiSaveDialog(GUIApplication app) {
        super(app);
        setCancelable(true);
    }

    /**
     * Confirmation dialog when trying to close several unsaved documents at once, listing their names.
     *
     * @param dataModels documents to check
     * @param allowNo    not used
     * @return 0 when fewer than two documents are unsaved, 1 when the dialog was confirmed, else the dialog result
     */
    public int confirmSaveAll(DataModel[] dataModels, boolean allowNo) {
        // Fewer than two documents return 0 without checking which are dirty, just like when at
        // most one is dirty. For example, [dirty] gives 0, [dirty, clean, clean] gives 0, and
        // [dirty, dirty] shows the dialog.
        if (dataModels.length < 2) {
            return 0;
        } else {
            List dirtyDocs = new ArrayList();
            for (DataModel dataModel : dataModels) {
                if (dataModel.isDirty()) {
                    dirtyDocs.add(dataModel);
                }
            }
            int dirtyCount = dirtyDocs.size();
            if (dirtyCount > 1) {
                // Template parameters come from the first document passed in, whether or not it is
                // dirty; dirtyCount adds the number of unsaved ones.
                Map params = createParams(dataModels[0], null);
                params.put("dirtyCount", dirtyDocs.size());
                String msg = getMessageTemplates().formatDirtyDocumentsMessage(params);

                DialogOptions options = DialogOptions.createOkCancel(getDialogText("discardChangesButtonText"), null);
                MessageDialogRequest d = new MessageDialogRequest(DialogOptions.getLocalizedText("exit") + " " + getApplication().getName(), msg, null, options, 1);
                d.setWidth(400);

                // Only the names go into the list, in the order the dirty documents were found.
                JPanel list = new JPanel(new BorderLayout());
                JList dataNames = new JList();
                DefaultListModel listModel = new DefaultListModel();
                for (Iterator iterator = dirtyDocs.iterator(); iterator.hasNext();) {
                    DataModel dirtyDoc = (DataModel) iterator.next();
                    listModel.addElement(dirtyDoc.getName());

                }
                dataNames.setModel(listModel);
                list.add(new JScrollPane(dataNames));

                // The panel is not placed in the dialog directly. The listener inserts it when the
                // dialog is about to show, and only if the dialog's component is a MessagePane.
                d.setListener(new DialogPanelInjector(this, list));

                int answer = MessageDialogRequest.dispatchRequest(getApplication(), d).getCode();
                // A result of 0 is turned into 1 and other codes pass through, so a shown dialog
                // never yields 0. A 0 from this method means no dialog was needed.
                if (answer == 0) {
                    return 1;
                }
                return answer;
            } else {
                return 0;
            }
        }
    }

    /**
     * @param params   i18n template parameter Map
     * @param allowAll whether a cancel button is offered
     * @return 1 when there is no data model, else the dialog result
     */
    @Override
    public int confirmSave(Map params, boolean allowAll) {
        DataModel context = (DataModel) params.get("dataModel");
        // Without a data model no dialog is shown and 1 is returned.
        if (context == null) {
            return 1;
        } else {
            params.put("timeStamp", ((DataModelTracker) getApplicationContext()).describeAge(context));
            String yesBtnTxt = DialogOptions.getLocalizedText("save");
            String noBtnTxt = getDialogText("dontSaveButtonText");
            String cancelBtnTxt = null;
            String title = DialogOptions.getLocalizedText("close") + " " + context.getSemanticName();
            String msg = getMessageTemplates().formatUnsavedChangesMessage(params);
            String dialogDetails = getMessageTemplates().formatUnsavedChangesDetails(params);
            MessageDialogRequest dialog = null;
            // allowAll only picks a three-option or a two-option set; both variants share the
            // title, message, details and number.
            if (allowAll) {
                DialogOptions options = DialogOptions.createYesNoCancel(yesBtnTxt, noBtnTxt, cancelBtnTxt);
                dialog = new MessageDialogRequest(title, msg, dialogDetails, options, 2);
            } else {
                DialogOptions options = DialogOptions.createYesNo(yesBtnTxt, noBtnTxt);
                dialog = new MessageDialogRequest(title, msg, dialogDetails, options, 2);

            }
            dialog.setAttribute("DialogOptions.suppressPositionalIcons", Boolean.TRUE);
            return MessageDialogRequest.dispatchRequest(getApplication(), dialog).getCode();
        }
    }

    @Override
    public int confirmOverwrite(Map params) {
        // The replace button text serves both as the dialog title and as the confirming button
        // label; the other button is the localized cancel text.
        String title = getDialogText("replaceButtonText");
        String msg = getMessageTemplates().formatReplaceMessage(params);
        String dialogDetails = getMessageTemplates().formatReplaceDetails(params);
        DialogOptions options = DialogOptions.createYesNo(title, DialogOptions.getLocalizedText("cancel"));
        MessageDialogRequest d = new MessageDialogRequest(title, msg, dialogDetails, options, 3);

        return MessageDialogRequest.dispatchRequest(getApplication(), d).getCode();

    }

    @Override
    public int askUnsaved(Map params) {
        DataModel dataModel = (DataModel) params.get("dataModel");
        if (dataModel != null) {
            // The revert action's localized name is both the title prefix and the confirming
            // button text.
            String raName = ResourceBundleManager.getFormattedString(RevertAction.class, "RevertAction.Name", "resources", (Object) null);
            String title = raName + " " + dataModel.getSemanticName();
            params.put("timeStamp", ((DataModelTracker) getApplicationContext()).describeAge(dataModel));
            String msg = getMessageTemplates().formatRevertMessage(params);
            String dialogDetails = getMessageTemplates().formatRevertDetails(params);
            MessageDialogRequest d = new MessageDialogRequest(title, msg, dialogDetails, DialogOptions.createYesNo(raName, null), 3);

            return MessageDialogRequest.dispatchRequest(getApplication(), d).getCode();
        }
        // With no data model nothing is shown and 1 is returned, as in confirmSave.
        return 1;
    }

    @Override
    public void showSaveMessage(Map params) {
        // Does the same as the inherited version, step for step.
        String msg = getMessageTemplates().formatSavedMessage(params);
        MessageDialogRequest.showMessage(getApplication(), msg, 0);
    }
}
