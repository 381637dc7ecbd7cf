package com.quatevia.sle.user.util;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Converts an ObservableSet to a read only ObservableSet.
 * The wrapper listens to the original set and propagates change events to
 * the read observers listening to the wrapper.
 *
 * @param <T> parameterized type for ObservableSet
 */

public class ReadOnlyObservableSetWrapper<T> implements ObservableSet<T> {

    // registered observers

    private final CopyOnWriteArraySet<SetObserver<T>> observers = new CopyOnWriteArraySet<>();

    // decorated set
    private final ObservableSet<T> decoratedSet;

    // a bridge between the decorated set and the observers
    private final SetObserver<T> observerBridge = bridge(new WeakReference<>(this), observers);

    private static <T> SetObserver<T> bridge(final WeakReference<ReadOnlyObservableSetWrapper<T>> wrapper,
                                             final Set<SetObserver<T>> observers) {
        return new SetObserver<T>() {
            // The source passed on is the wrapper, not the decorated set, so observers only ever
            // receive a read-only view. The change object is forwarded unchanged.
            @Override
            public void notifyChange(Set<T> source, SetChanges<T> change) {
                ReadOnlyObservableSetWrapper<T> owner = wrapper.get();
                if (owner == null) return;
                // Iterating a CopyOnWriteArraySet walks a snapshot, so observers may add or remove
                // themselves during a notification without a ConcurrentModificationException.
                for (SetObserver<T> observer : observers) {
                    observer.notifyChange(owner, change);
                }
            }
        };
    }

    /**
     * Constructor decorating the observable set
     * @param set the observable set to be wrapped
     */

    public ReadOnlyObservableSetWrapper(ObservableSet<T> set) {
        // register the set
        decoratedSet = set;
        // creates the bridge between the decorated set and the observers
        decoratedSet.addObserver(observerBridge);
    }

    /**
     * Adds a {@link SetObserver} to the set
     * @param observer to add
     */

    @Override
    public void addObserver(SetObserver<T> observer) {
        // Set semantics: registering the same observer twice is ignored, and it is notified once
        // per change.
        observers.add(observer);
    }

    /**
     * Remove {@link SetObserver} from the set
     *
     * @param observer to remove
     */

    @Override
    public void removeObserver(SetObserver<T> observer) {
        observers.remove(observer);
    }

    /*
        Collection Interface implementation
        ===================================

        Read operations are delegated to the decorated set, modifications are rejected.
     */

    @Override
    public int size() {
        return decoratedSet.size();
    }

    @Override
    public boolean isEmpty() {
        return decoratedSet.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return decoratedSet.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return decoratedSet.containsAll(c);
    }


    @Override
    public Iterator<T> iterator() {
        // Reads are not snapshots; they reflect the decorated set's current content.
        return decoratedSet.iterator();
    }


    @Override
    public Object[] toArray() {
        return decoratedSet.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return decoratedSet.toArray(a);
    }

    @Override
    public boolean add(T e) {
        // All mutators throw, so content changes only through the decorated set, which then
        // notifies the wrapper's observers via the bridge.
        throw new UnsupportedOperationException("Read Only ObservableSet.");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Read Only ObservableSet.");
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException("Read Only ObservableSet.");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Read Only ObservableSet.");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("Read Only ObservableSet.");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Read Only ObservableSet.");
    }

    /**
     * Ensure that the bridge is removed to avoid memory leaks.
     * @throws Throwable any exception
     */

    @Override
    public void finalize() throws Throwable {
        // decoratedSet can be null here when the constructor was given null and failed at
        // addObserver before completing.
        if (decoratedSet != null) decoratedSet.removeObserver(observerBridge);
        super.finalize();
    }

    /**
     * Returns the observers of the decorated set.
     * @return the observers of the decorated set.
     */

    @Override
    public Set<SetObserver<T>> observers() {
        return decoratedSet.observers();
    }



}
