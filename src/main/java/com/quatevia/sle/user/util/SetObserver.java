package com.quatevia.sle.user.util;

import java.util.Set;

/**
 * Interface supporting set changed notifications
 *
 */

public interface SetObserver<T> {

	
	  /**
	   * Partial information is provided through {@link SetChanges},
	   * view the result through the source.
	   * @param source the updated set.
	   * @param changes the specific changes.
	   */

	  public void notifyChange(Set<T> source, SetChanges<T> changes);
}
