package com.jidesoft.grid;

class FilterEditorFocusTask implements Runnable {
    final HeaderFilterButton owner;

    FilterEditorFocusTask(HeaderFilterButton owner) {
        this.owner = owner;
    }

    /**
     * Acts only when the editor is a TextFieldEditor. Its text field then requests focus.
     */
    public void run() {
        boolean textEditor = this.owner.editor instanceof TextFieldEditor;
        if (eu.jb == 0 && textEditor) {
            ((TextFieldEditor) this.owner.editor).getTextField().requestFocusInWindow();
        }
    }
}
