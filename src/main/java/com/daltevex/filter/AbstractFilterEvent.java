/*
 * Splits the affected elements into those the event's filter currently reports as filtered and
 * those it does not. It checks getModel().isFiltered for each element through an
 * Iterables.conditional view.
 */
package com.daltevex.filter;

import com.daltevex.utils.Iterables;

public abstract class AbstractFilterEvent<E> implements FilterEvent<E> {

  public Iterable<E> getFiltered() {

    return Iterables.conditional(getAffected(), new Iterables.Condition<E>() {

      public boolean apply(E element) {
        return getModel().isFiltered(element);
      }
    });
  }

  public Iterable<E> getUnfiltered() {

    return Iterables.conditional(getAffected(), new Iterables.Condition<E>() {

      public boolean apply(E element) {
        return !getModel().isFiltered(element);
      }
    });
  }
}
