/*
 * Set contract extended with observer registration, plus factories that wrap a plain set so its
 * changes are reported, or give a read-only view of an observable set.
 */
package com.quatevia.sle.user.util;

import java.util.Set;

public interface ObservableSet<T> extends Set<T> {

	public void addObserver(SetObserver<T> observer);
	
	public void removeObserver(SetObserver<T> observer);
	
	public Set<SetObserver<T>> observers();

	/**
	 * The set is wrapped without copying, so changes made directly on it reach no observer.
	 */
	public static <T> ObservableSet<T> decorate(Set<T> set) {
		return new ObservableSetWrapper<T>(set);
	}
	
	public static <T> ObservableSet<T> unmodifiable(ObservableSet<T> observableSet) {
		return new ReadOnlyObservableSetWrapper<T>(observableSet);
	}
	
}
