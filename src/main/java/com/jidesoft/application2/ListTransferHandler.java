/*
 * Clipboard and drag support for JList. It exports the selected values as newline-separated text
 * and as an HTML list, and imports newline-separated text into a DefaultListModel at the
 * selection. Imported items are reported to the component's undo handler, found through
 * EditActions, as a ListDeleteUndoableEdit, and a finished move fires the component's own "delete"
 * action.
 */
package com.jidesoft.application2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import com.jidesoft.app.action.ComponentActionProxy;
import com.jidesoft.utils.BasicTransferable;

public class ListTransferHandler extends TransferHandler {
    protected Transferable createTransferable(JComponent c) {
        JList list = c instanceof JList ? (JList) c : null;

        if (list == null) {
            return null;
        }
        else {
            // Null entries export as empty strings; a non-empty selection guarantees at least one
            // newline, so the trailing one can be deleted below.
            Object[] values = list.getSelectedValues();

            if (values == null || values.length == 0) {
                return null;
            }

            StringBuffer plainBuf = new StringBuffer();
            StringBuffer htmlBuf = new StringBuffer();
            htmlBuf.append("<html>\n<body>\n<ul>\n");
            for (Object o : values) {
                String val = o == null ? "" : o.toString();
                plainBuf.append(val + "\n");
                htmlBuf.append("  <li>" + val + "\n");
            }

            // remove the last newline
            plainBuf.deleteCharAt(plainBuf.length() - 1);
            htmlBuf.append("</ul>\n</body>\n</html>");

            return new BasicTransferable(plainBuf.toString(), htmlBuf.toString());
        }
    }

    public boolean importData(JComponent comp, Transferable t) {
        boolean debuggable = true;
        if (comp instanceof JList) {
            JList list = (JList) comp;
            int firstIndex = list.getSelectedIndex();
            debuggable = list.getModel() instanceof DefaultListModel;
            if (debuggable) {
                DefaultListModel model = (DefaultListModel) list.getModel();
                try {
                    if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        String data = (String) t
                                .getTransferData(DataFlavor.stringFlavor);

                        // Each line becomes one list item, with tabs turned into spaces;
                        // String.split drops trailing empty lines, so "a\nb\n" adds two items.
                        String[] values = data.split("\n");
                        int[] indices = new int[values.length];


                        for (int i = 0; i < values.length; i++) {
                            values[i] = values[i].replace('\t', ' ');

                            // With a selection, items go in one after another from the selected
                            // index, e.g. selection 2 and "a\nb" puts a at 2 and b at 3 with
                            // indices {2, 3}; without one they are appended. Either way the
                            // selection ends on the last inserted item.
                            if (firstIndex != -1) {
                                model.insertElementAt(values[i], firstIndex);
                                list.setSelectedIndex(firstIndex);
                                indices[i] = firstIndex;
                                firstIndex++;
                            } else {
                                model.addElement(values[i]);
                                indices[i] = model.getSize() - 1;
                                list.setSelectedIndex(indices[i]);
                            }
                        }

                        // Without an undo handler the insert still counts as a success, just with
                        // no undo entry.
                        UndoableDocument handler = EditActions.findUndoHandler(comp);
                        if (handler == null) {
                            return true;
                        }
                        handler.postUndoableEdit(comp, new ListDeleteUndoableEdit(model, values, indices, false));
                        return true;
                    }
                }
                catch (Exception e) {
                }
            }
        }

        // Reached for non-list components, models other than DefaultListModel, data not offered as
        // a string, or any exception during the import.
        return false;
    }

    protected void exportDone(JComponent c, Transferable t, int movementType) {
        // Same value as TransferHandler.MOVE; a copy leaves the source list unchanged.
        int MOVE = 2;
        if (movementType == MOVE) {
            if (c.getActionMap().get("delete") == null) {
                return;
            }
            // After a move the source's bound "delete" action is fired through
            // ComponentActionProxy; with none bound nothing happens.
            ComponentActionProxy.fireAction(c, c.getActionMap().get("delete"), null);
        }
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }
}
