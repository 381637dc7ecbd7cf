/*
 * Decorates a set so that mutations which really change its contents are reported to registered
 * observers as a SetChanges of added and removed elements. Reads and iteration go straight to the
 * wrapped set. add, remove, addAll, removeAll and clear work out the elements actually changed and
 * notify only when there are some, and retainAll notifies only when the wrapped set reports a
 * change. Observers are held in a copy-on-write set, so they can be added or removed while a
 * notification is being delivered, and each delivery walks a snapshot of them.
 */
package com.quatevia.sle.user.util;

import com.quatevia.sle.user.util.impl.JavaUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ObservableSetWrapper<T> implements ObservableSet<T> {
	
	private final CopyOnWriteArraySet<SetObserver<T>> observers = new CopyOnWriteArraySet<SetObserver<T>>();	
	/**
	 * Live read-only view handed out by observers(), so callers see later registrations but cannot
	 * change the list.
	 */
	private final Set<SetObserver<T>> readOnlyObservers = Collections.unmodifiableSet(observers);
	
	private final Set<T> wrappedSet;
	
	public ObservableSetWrapper() {
		wrappedSet = new CopyOnWriteArraySet<T>();
	}
	
	public ObservableSetWrapper(Set<T> set) {
		wrappedSet = set;
	}
	
	public void addObserver(SetObserver<T> observer) {
		observers.add(observer);
	}
	
	public void removeObserver(SetObserver<T> observer) {
		observers.remove(observer);
	}
	
	protected void notifyChange(SetChanges<T> change) {
		// Observers run synchronously on the mutating thread, after the wrapped set has already
		// changed.
		for (SetObserver<T> observer : observers) observer.notifyChange(this, change);
	}

	
	// Delegate simple transactions with the wrapped set

	@Override
	public int size() {
		return wrappedSet.size();
	}

	@Override
	public boolean isEmpty() {
		return wrappedSet.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return wrappedSet.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return wrappedSet.containsAll(c);
	}

	@Override
	public Iterator<T> iterator() {
		// The wrapper has no remove(), so the Iterator default throws
		// UnsupportedOperationException and no removal can skip notification.
		return new ObservableSetIterator(wrappedSet.iterator());
	}

	@Override
	public Object[] toArray() {
		return wrappedSet.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return wrappedSet.toArray(a);
	}	
	
	
	// Implement not delegated transactions 

	@Override
	public boolean add(T e) {
		boolean added = wrappedSet.add(e);
		// A duplicate add returns false and sends nothing.
		if (added) notifyChange(new SetChanges<T>(Collections.singleton(e),Collections.<T>emptySet()));
		return added;
	}
	
	@Override
	public boolean remove(Object o) {
		boolean removed = wrappedSet.remove(o);
		if (removed) notifyChange(new SetChanges<T>(Collections.<T>emptySet(),Collections.singleton((T)o)));
		return removed;
	}
	

	@Override
	public boolean addAll(Collection<? extends T> c) {
		// Elements already present, or repeated in c, are kept out of additions, and one
		// notification covers the whole batch. Example: set {a}, addAll [a, b, b] notifies added
		// {b} and returns true.
		Set<T> additions = new HashSet<T>();
		for (T element : c) {
			if (wrappedSet.add(element)) additions.add(element);
		}
		if (additions.size() > 0) {
			notifyChange(new SetChanges<T>(additions,Collections.<T>emptySet()));
			return true;
		}
		else return false;
	}

	
	@Override
	public boolean retainAll(Collection<?> c) {
		// Snapshot taken before retaining, because the removed elements can only be found by
		// comparing the contents before and after.
		Set<T> oldData = new HashSet<T>(wrappedSet);
		boolean changed = wrappedSet.retainAll(c);
		if (changed) {
			Set<T> removes = JavaUtils.difference(oldData, wrappedSet);
			notifyChange(new SetChanges<T>(Collections.<T>emptySet(),removes));
		}
		return changed;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean removeAll(Collection<?> c) {
		// Only elements the wrapped set really removed are reported, in one notification; elements
		// of c that are absent are ignored.
		Set<T> removes = new HashSet<T>();
		for (Object element : c) {
			if (wrappedSet.remove(element)) removes.add((T) element);
		}
		if (removes.size() > 0) {
			notifyChange(new SetChanges<T>(Collections.<T>emptySet(),removes));
			return true;
		}
		else return false;
	}


	@Override
	public void clear() {
		// Copy taken before clearing so observers still get the removed elements; clearing an
		// empty set sends nothing.
		Set<T> old = new HashSet<T>(wrappedSet);
		wrappedSet.clear();
		if (!old.isEmpty()) notifyChange(new SetChanges<T>(Collections.<T>emptySet(),old));
	}
	
	
	
	// Removal through the iterator is not supported and therefore not notified
	protected class ObservableSetIterator implements Iterator<T> {
		
		private final Iterator<T> wrappedIterator;
		
		public ObservableSetIterator(Iterator<T> wrappedIterator) {
			this.wrappedIterator = wrappedIterator;
		}

		@Override
		public boolean hasNext() {
			return wrappedIterator.hasNext();
		}

		@Override
		public T next() {
			return wrappedIterator.next();
		}
	}

	
	@Override
	public Set<SetObserver<T>> observers() {
		return readOnlyObservers;
	}
}
