/*
 * Keeps a map from each filtered element to the set of sources that filtered it; an element counts
 * as filtered exactly when it is a key. Mutators change the map only while the filter is enabled.
 * They fire one SimpleFilterEvent that lists just the elements whose filtered state flipped, along
 * with the source used. Adding a source to an element that is already filtered, or removing one of
 * several sources, changes the map without firing an event.
 */
package com.daltevex.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A filter that only stores filtered decisions, remembering per element the
 * sources that filtered it.
 * <p/>
 * An element stays filtered until it has been unfiltered by every source that
 * filtered it. To remove a single source from all elements, a
 * {@code clearFilter(source)} call can be used.
 */
public final class SimpleFilter<E> extends AbstractMutableFilter<E> {

  /**
   * Filter decisions are remembered per element. The associated sources of the
   * filter decision are remembered.
   */
  private final Map<E, Set<Object>> filteredBy;

  public SimpleFilter() {
    filteredBy = new HashMap<E, Set<Object>>();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isActive() {
    // The filter is active as soon as at least one element is filtered.
    return !filteredBy.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isFiltered(E element) {
    return filteredBy.containsKey(element);
  }

  /**
   * {@inheritDoc}
   */
  public void clearFilter() {

    if (isEnabled() && isActive()) {

      // The keys are copied before the map is cleared because the event keeps this set. The
      // event's source is null.
      final Set<E> elements = new HashSet<E>();
      elements.addAll(filteredBy.keySet());

      filteredBy.clear();
      notifyFilteredChanged(new SimpleFilterEvent<E>(this, elements, null));
    }
  }

  /**
   * {@inheritDoc}
   */
  public void clearFilter(Object source) {

    if (isEnabled() && isActive()) {

      // Emptied elements are collected first and removed afterwards, because removing from
      // filteredBy while iterating its keySet would throw ConcurrentModificationException. For
      // example, with A filtered by {s1} and B by {s1, s2}, clearFilter(s1) removes and reports A,
      // while B stays filtered by {s2}.
      List<E> list = new ArrayList<E>();
      for (E element : filteredBy.keySet()) {
        Set<Object> sources = filteredBy.get(element);
        if (sources.contains(source)) {
          sources.remove(source);
          if (sources.isEmpty()) {
            list.add(element);
          }
        }
      }

      if (!list.isEmpty()) {

        Set<E> elements = new HashSet<E>();
        for (E element : list) {
          elements.add(element);

          filteredBy.remove(element);
        }

        notifyFilteredChanged(new SimpleFilterEvent<E>(this, elements, source));
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isFiltered(E element, Object source) {

    if (filteredBy.containsKey(element)) {
      Set<Object> sources = filteredBy.get(element);
      return sources != null && sources.contains(source);
    } else {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isOnlyFiltered(E element, Object source) {

    if (filteredBy.containsKey(element)) {
      Set<Object> sources = filteredBy.get(element);
      // With A filtered by {s1}, this is true for s1. With A filtered by {s1, s2}, it is false for
      // both sources.
      return sources != null && sources.size() == 1 && sources.contains(source);
    } else {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public int getFilteredCount() {
    return filteredBy.size();
  }

  /**
   * {@inheritDoc}
   */
  public void setFiltered(E element, boolean filtered, Object source) {

    // While the filter is disabled, the call is ignored: nothing changes and no event fires.
    if (isEnabled()) {
      if (filtered) {
        if (!filteredBy.containsKey(element)) {
          Set<Object> sources = new HashSet<Object>();
          sources.add(source);
          filteredBy.put(element, sources);

          Set<E> elements = new HashSet<E>();
          elements.add(element);

          notifyFilteredChanged(new SimpleFilterEvent<E>(this, elements, source));
        } else {
          // No event fires here because the element was already filtered.
          filteredBy.get(element).add(source);
        }
      } else {
        if (filteredBy.containsKey(element)) {
          Set<Object> sources = filteredBy.get(element);
          // Removing a source that never filtered the element leaves the element filtered.
          sources.remove(source);
          if (sources.isEmpty()) {
            filteredBy.remove(element);

            Set<E> elements = new HashSet<E>();
            elements.add(element);

            notifyFilteredChanged(new SimpleFilterEvent<E>(this, elements, source));
          }
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setFiltered(Iterable<E> elements, boolean filtered, Object source) {

    if (isEnabled()) {
      // The whole batch produces one event. For example, with filtered true and source s1, an
      // unfiltered A gets {s1}, and a B already filtered by {s2} becomes {s2, s1}; the event lists
      // only A.
      final Set<E> modified = new HashSet<E>();
      for (E element : elements) {
        if (filtered) {
          if (!filteredBy.containsKey(element)) {
            Set<Object> sources = new HashSet<Object>();
            sources.add(source);
            filteredBy.put(element, sources);
            modified.add(element);
          } else {
            Set<Object> sources = filteredBy.get(element);
            sources.add(source);
          }
        } else {
          if (filteredBy.containsKey(element)) {
            Set<Object> sources = filteredBy.get(element);
            sources.remove(source);
            if (sources.isEmpty()) {
              filteredBy.remove(element);

              modified.add(element);
            }
          }
        }
      }

      if (modified.size() > 0) {
        notifyFilteredChanged(new SimpleFilterEvent<E>(this, modified, source));
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setFiltered(Iterable<E> filtered, Iterable<E> unfiltered, Object source) {

    // The filtered pass runs before the unfiltered pass. An element that appears in both and had
    // no other source is first added and then removed, so it ends unfiltered and still appears in
    // the event.
    if (isEnabled()) {
      final Set<E> modified = new HashSet<E>();
      for (E element : filtered) {
        if (!filteredBy.containsKey(element)) {
          Set<Object> sources = new HashSet<Object>();
          sources.add(source);
          filteredBy.put(element, sources);
          modified.add(element);
        } else {
          Set<Object> sources = filteredBy.get(element);
          sources.add(source);
        }
      }

      for (E element : unfiltered) {
        if (filteredBy.containsKey(element)) {
          Set<Object> sources = filteredBy.get(element);
          sources.remove(source);
          if (sources.isEmpty()) {
            filteredBy.remove(element);

            modified.add(element);
          }
        }
      }

      if (modified.size() > 0) {
        notifyFilteredChanged(new SimpleFilterEvent<E>(this, modified, source));
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<E> iterator() {
    // This iterates the live key set. Changing the filter during the iteration makes the HashMap
    // iterator throw ConcurrentModificationException.
    return filteredBy.keySet().iterator();
  }
}
