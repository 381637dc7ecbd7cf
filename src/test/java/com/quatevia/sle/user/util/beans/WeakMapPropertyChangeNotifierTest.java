/*
 * Checks that WeakChangeSupportFactory keeps listeners per bean instance, even though NamedBean's
 * equals and hashCode follow its changeable name.
 */
package com.quatevia.sle.user.util.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Each bean keeps its own listeners, whatever its equals and hashCode say. */
class WeakMapPropertyChangeNotifierTest {

	/** A bean that compares by its name, as value beans do. */
	static class NamedBean implements WeakMapPropertyChangeNotifier {
		String name;

		NamedBean(String name) {
			this.name = name;
		}

		void setName(String name) {
			String old = this.name;
			this.name = name;
			WeakChangeSupportFactory.getChangeSupport(this).firePropertyChange("name", old, name);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof NamedBean && ((NamedBean) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}
	}

	@Test
	void listenersStayWithTheirBeanAcrossChangesAndEqualBeans() {
		List<PropertyChangeEvent> events = new ArrayList<>();
		NamedBean bean = new NamedBean("a");
		NamedBean twin = new NamedBean("a");
		bean.addPropertyChangeListener(events::add);
		// twin equals bean when this runs, yet its change must not reach the listener added to
		// bean.
		twin.setName("b");
		assertEquals(0, events.size());
		// Each setName changes the bean's hash code, yet both changes still reach the listener
		// that was added under the old name "a".
		bean.setName("c");
		bean.setName("d");
		assertEquals(2, events.size());
		assertEquals("d", events.get(1).getNewValue());
	}
}
