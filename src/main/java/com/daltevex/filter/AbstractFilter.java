/*
 * Base for filters. It holds an enabled flag and a listener list in which each entry is either the
 * listener itself or a WeakListener wrapper. The wrapper forwards events until its target has been
 * garbage collected, and then removes itself. notifyFilteredChanged walks the copy-on-write list,
 * so that self-removal during a notification does not disturb the loop.
 */
package com.daltevex.filter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractFilter<E> implements Filter<E> {

  private boolean enabled = true;

  private final List<FilterListener<E>> listeners =
      new CopyOnWriteArrayList<FilterListener<E>>();

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Changing the flag sends no event to listeners.
   */
  protected void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
    }
  }

  public void addFilterListener(FilterListener<E> filterListener) {

    synchronized (listeners) {
      listeners.add(filterListener);
    }
  }

  /**
   * The caller must keep a strong reference to the listener elsewhere. Otherwise it can be
   * collected and is then dropped on the next notification without being called.
   */
  public void addWeakFilterListener(FilterListener<E> filterListener) {
    synchronized (listeners) {
      listeners.add(new WeakListener<E>(filterListener));
    }
  }

  public void removeFilterListener(FilterListener<E> filterListener) {

    synchronized (listeners) {

      // A plain listener may be stored directly or inside a wrapper, so the scan matches either
      // form. The last match wins, so each call removes at most one entry, and duplicates need
      // repeated calls.
      if (filterListener instanceof WeakListener) {
        boolean ok = listeners.remove(filterListener);
        assert ok : filterListener;
      } else {
        // It's possible that the given filterListener is a WeakListener stored in the listeners list.
        // In that case we will have to clean it from there
        FilterListener<E> o = null;
        for (FilterListener<E> fl : listeners) {
          if (fl instanceof WeakListener) {
            if (filterListener.equals(((WeakListener<E>) fl).get())) {
              o = fl;
            }
          } else {
            if (filterListener.equals(fl)) {
              o = fl;
            }
          }
        }
        if (o != null) {
          boolean ok = listeners.remove(o);
          assert ok : filterListener;
        }
      }
    }
  }

  public void removeFilterListeners() {
    synchronized (listeners) {
      listeners.clear();
    }
  }

  /**
   * No lock is needed because iterating a CopyOnWriteArrayList walks a snapshot taken when the
   * loop starts.
   */
  protected void notifyFilteredChanged(FilterEvent<E> event) {

    for (FilterListener<E> listener : listeners) {
      listener.filterChanged(event);
    }
  }

  private class WeakListener<E> implements FilterListener<E> {

    private final WeakReference<FilterListener<E>> listenerRef;

    public WeakListener(FilterListener<E> listener) {
      listenerRef = new WeakReference<FilterListener<E>>(listener);
    }

    /**
     * Once the reference is cleared, this event is not delivered and the wrapper removes itself
     * from the outer filter.
     */
    public void filterChanged(FilterEvent event) {
      FilterListener<E> listener = get();
      if (listener != null) {
        listener.filterChanged(event);
      } else {
        // Clean up as the weakly referenced listener was garbage collected
        AbstractFilter.this.removeFilterListener((FilterListener) this);
      }
    }

    public FilterListener<E> get() {
      return listenerRef.get();
    }
  }
}
