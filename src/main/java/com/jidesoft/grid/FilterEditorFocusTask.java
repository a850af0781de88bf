package com.jidesoft.grid;

class FilterEditorFocusTask implements Runnable {
    final HeaderFilterButton a;

    FilterEditorFocusTask(HeaderFilterButton owner) {
        this.a = owner;
    }

    /**
     * Acts only when the editor is a TextFieldEditor. Its text field then requests focus.
     */
    public void run() {
        boolean textEditor = this.a.editor instanceof TextFieldEditor;
        if (eu.jb == 0 && textEditor) {
            ((TextFieldEditor) this.a.editor).getTextField().requestFocusInWindow();
        }
    }
}
