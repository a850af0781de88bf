package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

/**
 * GridFilter is a Filter used in the grid package.
 */
public interface GridFilter extends Filter {

}
