/*
 * Carries a filter-change notification: the filter, the set of elements whose filtered state
 * changed, and the object passed as locksmith. The set is kept as given. SimpleFilter passes the
 * change's source as locksmith, and null when it clears everything.
 */
package com.daltevex.filter;

import java.util.Set;

public class SimpleFilterEvent<E> extends AbstractFilterEvent<E> {

  private final Filter<E> filter;
  private final Set<E> affected;
  private final Object locksmith;

  public SimpleFilterEvent(Filter<E> filter, Set<E> affected, Object locksmith) {
    this.filter = filter;
    this.affected = affected;
    this.locksmith = locksmith;
  }

  public Filter<E> getModel() {
    return filter;
  }

  public boolean isAffected(E element) {
    return affected.contains(element);
  }

  public Set<E> getAffected() {
    return affected;
  }

  public Object getLocksmith() {
    return locksmith;
  }
}
