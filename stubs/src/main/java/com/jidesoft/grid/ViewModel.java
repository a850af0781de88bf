// Stand-in for JIDE's closed view model contract (not served by any registry): a table model shown through a page model.
package com.jidesoft.grid;

public interface ViewModel {
    /** The page model, or null. */
    PageModel getPageModel();
}
