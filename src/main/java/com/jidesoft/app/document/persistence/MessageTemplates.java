/*
 * Holds the text templates for the document dialogs and turns each one into a message by
 * substituting a parameter map. The constructor binds resource values into the string fields
 * through the public setters. After that, callers such as the dialog helpers fetch this object and
 * call one format method per message. For example, the multi-document close dialog puts
 * "dirtyCount" into the map before formatting the dirty-documents message. Each format method
 * reads only its own field and the map it is passed.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.BeanPropertyBinder;
import com.jidesoft.application.SubstitutionString;
import com.jidesoft.application.ResourceBindingException;
import com.jidesoft.application.ResourceBundleManager;

import java.util.Map;

/** Message templates, bound on construction and formatted with a parameter map. */
public class MessageTemplates {
    /**
     * These fields are filled only by the resource binding in the constructor, through their
     * setters; those without a setter are never filled.
     */
    private String unsavedChangesMessage;
    private String unsavedChangesDetails;
    private String replaceMessage;
    private String replaceDetails;
    private String revertMessage;
    private String revertDetails;
    private String savedMessage;
    private String supplementaryMessage;
    private String auxiliaryMessage;
    private String characterMessage;
    private String secondaryMessage;
    private String dotCharacterMessage;
    private String possibleDataLossMessage;
    private String dirtyDocumentsMessage;
    private String alternateMessage;
    private String additionalMessage;
    private String extraMessage;
    private String spareMessage;
    private String reserveMessage;
    private String saveFailureMessage;
    private String saveOrDiscardMessage;
    private String missingFileMessage;


    /**
     * Binding runs once per instance. A ResourceBindingException is rethrown unchecked, so
     * construction fails rather than leaving the templates unfilled.
     */
    public MessageTemplates() {
        try {
            // Passing this lets the binder fill the instance itself, and doing it here means
            // binding has run before any format method can be called.
            ResourceBundleManager.bindObject(this, new BeanPropertyBinder());
        } catch (ResourceBindingException e) {
            // The checked exception is wrapped with the original as its cause, so the reason for
            // the binding failure stays in the stack trace.
            throw new RuntimeException(e);
        }
    }


    /**
     * Each format method passes one bound template and the caller's map to SubstitutionString.format.
     * The map supplies the template's named parameters, and the same map may be reused across
     * several templates.
     */
    public String formatPossibleDataLossMessage(Map params) {

        // Used by the discard confirmation, whose dialog title comes from a separate dialog text
        // rather than from this class.
        return SubstitutionString.format(possibleDataLossMessage, params);

    }

    public String formatSavedMessage(Map params) {

        // Used by both save-message paths in the dialog helpers, which show the result in a plain
        // message dialog.
        return SubstitutionString.format(savedMessage, params);

    }

    public String formatDotCharacterMessage(Map params) {

        // askCharacter chooses this only when the map's "character" value equals ".";
        // formatCharacterMessage below serves every other value.
        return SubstitutionString.format(dotCharacterMessage, params);

    }

    public String formatAdditionalMessage(Map params) {

        return SubstitutionString.format(additionalMessage, params);

    }

    public String formatCharacterMessage(Map params) {

        return SubstitutionString.format(characterMessage, params);

    }

    public String formatSecondaryMessage(Map params) {

        return SubstitutionString.format(secondaryMessage, params);

    }

    public String formatAuxiliaryMessage(Map params) {

        return SubstitutionString.format(auxiliaryMessage, params);

    }

    public String formatReplaceMessage(Map params) {

        // One dialog pairs this with formatReplaceDetails using the same map, while the other
        // shows it alone under its own title.
        return SubstitutionString.format(replaceMessage, params);

    }

    public String formatReplaceDetails(Map params) {

        return SubstitutionString.format(replaceDetails, params);

    }

    public String formatRevertMessage(Map params) {

        // The multi-document revert dialog adds "timeStamp" to the map before this call, so the
        // template may refer to it.
        return SubstitutionString.format(revertMessage, params);

    }

    public String formatRevertDetails(Map params) {

        return SubstitutionString.format(revertDetails, params);

    }

    public String formatDirtyDocumentsMessage(Map params) {

        // The map holds the first document's parameters plus "dirtyCount", the number of dirty
        // documents, e.g. 3 when three of five open documents are dirty.
        return SubstitutionString.format(dirtyDocumentsMessage, params);

    }

    public String formatAlternateMessage(Map params) {

        return SubstitutionString.format(alternateMessage, params);

    }

    public String formatUnsavedChangesMessage(Map params) {

        // The multi-document dialog adds "timeStamp" before calling this, while the overwrite
        // dialog calls it without that key and uses the result as the dialog title.
        return SubstitutionString.format(unsavedChangesMessage, params);

    }

    public String formatUnsavedChangesDetails(Map params) {

        // Callers format this with the same map as the message above, so both templates see the
        // same parameters.
        return SubstitutionString.format(unsavedChangesDetails, params);

    }

    public String formatSupplementaryMessage(Map params) {

        return SubstitutionString.format(supplementaryMessage, params);

    }


    public String formatExtraMessage(Map params) {

        return SubstitutionString.format(extraMessage, params);

    }


    public String formatSpareMessage(Map params) {

        return SubstitutionString.format(spareMessage, params);

    }

    public String formatReserveMessage(Map params) {

        return SubstitutionString.format(reserveMessage, params);

    }

    /**
     * Unlike the methods above, these three use a get prefix, yet they still take a map and
     * substitute it into the template.
     */
    public String getSaveFailureMessage(Map params) {

        return SubstitutionString.format(saveFailureMessage, params);

    }

    public String getSaveOrDiscardMessage(Map params) {

        return SubstitutionString.format(saveOrDiscardMessage, params);

    }

    public String getMissingFileMessage(Map params) {

        return SubstitutionString.format(missingFileMessage, params);

    }

    public void setUnsavedChangesMessage(String unsavedChangesMessage) {
        // Setters only store the value. They are public so the binder in the constructor can reach
        // them, and any later call replaces the template for every following format.
        this.unsavedChangesMessage = unsavedChangesMessage;
    }

    public void setUnsavedChangesDetails(String unsavedChangesDetails) {
        this.unsavedChangesDetails = unsavedChangesDetails;
    }

    public void setReplaceMessage(String replaceMessage) {
        this.replaceMessage = replaceMessage;
    }

    public void setReplaceDetails(String replaceDetails) {
        this.replaceDetails = replaceDetails;
    }

    public void setRevertMessage(String revertMessage) {
        this.revertMessage = revertMessage;
    }

    public void setRevertDetails(String revertDetails) {
        this.revertDetails = revertDetails;
    }

    public void setSavedMessage(String savedMessage) {
        this.savedMessage = savedMessage;
    }

    public void setCharacterMessage(String characterMessage) {
        this.characterMessage = characterMessage;
    }

    public void setDotCharacterMessage(String dotCharacterMessage) {
        this.dotCharacterMessage = dotCharacterMessage;
    }

    public void setPossibleDataLossMessage(String possibleDataLossMessage) {
        this.possibleDataLossMessage = possibleDataLossMessage;
    }

    public void setDirtyDocumentsMessage(String dirtyDocumentsMessage) {
        this.dirtyDocumentsMessage = dirtyDocumentsMessage;
    }

    public void setSaveFailureMessage(String saveFailureMessage) {
        this.saveFailureMessage = saveFailureMessage;
    }

    public void setSaveOrDiscardMessage(String saveOrDiscardMessage) {
        this.saveOrDiscardMessage = saveOrDiscardMessage;
    }

    public void setMissingFileMessage(String missingFileMessage) {
        this.missingFileMessage = missingFileMessage;
    }
}
