package com.quatevia.sle.user.util.concurrent.actors.impl;

import com.quatevia.sle.user.util.SLEUtils;
import com.quatevia.sle.user.util.beans.PropertyChangeNotificationBuncher;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Collects property changes during a fixed window opened by the first change, then fires one
 * change per property, from its first old value to its last new value, on the actor.
 */
public class PropertyChangeNotificationActorBuncher implements PropertyChangeNotificationBuncher {

	private final WeakPropertyChangeSupport changeSupport;
	private final ActorFacade actor;
	private final int delayMillis;

	/** Property name to { first old value, last new value }; null while no window is open. */
	private Map<String, Object[]> pending = null;

	public PropertyChangeNotificationActorBuncher(WeakPropertyChangeSupport changeSupport, ActorFacade actor, int delayMillis) {
		this.changeSupport = changeSupport;
		this.actor = actor;
		this.delayMillis = delayMillis;
	}

	@Override
	public synchronized void bunch(String propertyName, Object oldValue, Object newValue) {
		if (pending == null) {
			pending = new LinkedHashMap<>();
			SLEUtils.getSleScheduler().schedule(() -> actor.tell(this::flush), delayMillis, TimeUnit.MILLISECONDS);
		}
		final Object[] change = pending.get(propertyName);
		if (change == null) {
			pending.put(propertyName, new Object[] { oldValue, newValue });
		} else {
			change[1] = newValue;
		}
	}

	private void flush() {
		final Map<String, Object[]> changes;
		synchronized (this) {
			changes = pending;
			pending = null;
		}
		for (Map.Entry<String, Object[]> change : changes.entrySet()) {
			changeSupport.firePropertyChange(change.getKey(), change.getValue()[0], change.getValue()[1]);
		}
	}
}
