package com.jidesoft.grid;

class FilterEditorFocusTask implements Runnable {
    final HeaderFilterButton a;

    FilterEditorFocusTask(HeaderFilterButton owner) {
        this.a = owner;
    }

    /**
     * Acts only when e_4 is a TextFieldEditor. Its text field then requests focus.
     */
    public void run() {
        boolean textEditor = this.a.e_4 instanceof TextFieldEditor;
        if (eu.jb == 0 && textEditor) {
            ((TextFieldEditor) this.a.e_4).getTextField().requestFocusInWindow();
        }
    }
}
