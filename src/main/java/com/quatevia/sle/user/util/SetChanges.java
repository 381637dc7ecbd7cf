package com.quatevia.sle.user.util;

import java.util.Collections;
import java.util.Set;

/**
 * Encapsulates changes made to a set.
 */

public class SetChanges<T> {

  protected final Set<T> additions;
  protected final Set<T> removals;

  /**
   * Constructor for value based operations.
   * @param additions added objects, an empty set is used when null.
   * @param removals removed objects, an empty set is used when null.
   */

  public SetChanges(Set<T> additions, Set<T> removals) {
    // Null becomes an immutable empty set, so the getters never return null. Non-null sets are
    // kept by reference, not copied.
    if (additions==null) this.additions = Collections.emptySet();
    else this.additions = additions;

    if (removals==null) this.removals = Collections.emptySet();
    else this.removals = removals;
  }

  /**
   * Returns the set of added elements.
   * @return the set of added elements
   */

  public Set<T> getAdditions() { return additions; }

  /**
   * Returns the set of removed elements
   * @return the set of removed elements
   */

  public Set<T> getRemovals() { return removals; }
}
