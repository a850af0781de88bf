// Stand-in for the JIDE application framework's tree transfer handler (closed JIDE code, not on Maven Central).
package com.jidesoft.application2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import com.jidesoft.app.action.ComponentActionProxy;
import com.jidesoft.utils.BasicTransferable;

/**
 * Copies the selected tree nodes as text (one line each) and pastes text lines as new child nodes of
 * the selected node of a DefaultTreeModel; a move removes the source nodes through the tree's "delete" action.
 */
public class TreeTransferHandler extends TransferHandler {
    protected Transferable createTransferable(JComponent c) {
        if (!(c instanceof JTree)) return null;
        TreePath[] paths = ((JTree) c).getSelectionPaths();
        if (paths == null || paths.length == 0) return null;
        StringBuffer plain = new StringBuffer();
        StringBuffer html = new StringBuffer("<html>\n<body>\n<ul>\n");
        for (int i = 0; i < paths.length; i++) {
            Object node = paths[i].getLastPathComponent();
            String val = node == null ? "" : node.toString();
            if (i > 0) plain.append('\n');
            plain.append(val);
            html.append("  <li>").append(val).append('\n');
        }
        html.append("</ul>\n</body>\n</html>");
        return new BasicTransferable(plain.toString(), html.toString());
    }

    public boolean importData(JComponent comp, Transferable t) {
        if (!(comp instanceof JTree) || t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor)) return false;
        JTree tree = (JTree) comp;
        if (!(tree.getModel() instanceof DefaultTreeModel)) return false;
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        TreePath target = tree.getSelectionPath();
        Object parent = target != null ? target.getLastPathComponent() : model.getRoot();
        if (!(parent instanceof MutableTreeNode)) return false;
        try {
            String[] values = ((String) t.getTransferData(DataFlavor.stringFlavor)).split("\n");
            MutableTreeNode parentNode = (MutableTreeNode) parent;
            for (String value : values) {
                model.insertNodeInto(new DefaultMutableTreeNode(value.replace('\t', ' ')), parentNode, parentNode.getChildCount());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void exportDone(JComponent c, Transferable t, int movementType) {
        if (movementType == MOVE && c.getActionMap().get("delete") != null) {
            ComponentActionProxy.fireAction(c, c.getActionMap().get("delete"), null);
        }
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }
}
