/*
 * Shows a FileDocument's data as editable, word-wrapped plain text and writes the edited text back
 * to the model. updateView fills the text area from the model, and updateModel stores the text
 * area's string into it. Typing or deleting marks the pane dirty through a document listener,
 * which is detached while the view is refilled. Printing goes through a ComponentPrintable that
 * wraps the text area.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application2.ComponentPrintable;
import com.jidesoft.application2.DataViewPane;
import com.jidesoft.application.DataModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.Pageable;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextView extends DataViewPane {
    private JTextArea textArea;
    private DocumentListener documentListener;

    @Override
    protected void initializeComponents() {
        setPreferredSize(new Dimension(550, 400));
        setBackground(Color.WHITE);
        setBorder(null);

        textArea = new JTextArea();
        textArea.setFont(textArea.getFont().deriveFont(12f));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);

        // Inserts and removals mark the pane dirty, while attribute-only changes leave it
        // untouched.
        documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                makeDirty(true);
            }

            public void removeUpdate(DocumentEvent e) {
                makeDirty(true);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };
        textArea.getDocument().addDocumentListener(documentListener);

        textArea.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 4));
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);

        add(scrollPane);
        installEditables();
    }

    @Override
    public void updateView(DataModel dataModel) {
        // dataModel must be a FileDocument, or the cast throws ClassCastException.
        FileDocument rtfDocument = (FileDocument) dataModel;
        // The listener is detached first so the setText below fires no insert or remove events
        // that would mark a freshly loaded document as dirty.
        textArea.getDocument().removeDocumentListener(documentListener);
        // Null data shows as an empty area; any other value is shown through its toString().
        textArea.setText(rtfDocument.getData() != null ? rtfDocument.getData().toString() : "");
        // The caret moves back to the start so the text opens scrolled to the top rather than
        // wherever setText left it.
        textArea.setCaretPosition(0);
        textArea.getDocument().addDocumentListener(documentListener);
    }

    @Override
    public void updateModel(DataModel dataModel) {
        FileDocument rtfDocument = (FileDocument) dataModel;
        // This always stores a String, whatever type getData held before.
        rtfDocument.setData(textArea.getText());
    }

    @Override
    public Pageable getPageable() {
        // Printing renders the text area component itself rather than the raw model data.
        return new ComponentPrintable(textArea);
    }
}
