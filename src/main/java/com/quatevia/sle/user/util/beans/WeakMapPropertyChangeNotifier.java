package com.quatevia.sle.user.util.beans;

import java.beans.PropertyChangeListener;
import java.util.Map;

import com.google.common.collect.MapMaker;

/**
 * Provides default implementation for maintaining the change support of each bean
 * through the use of a weak identity map.
 *
 */

public interface WeakMapPropertyChangeNotifier {

	  /**
	   * Avoids memory leaks by relying on a weak identity map to ensure that
	   * beans and their change support get garbage collected.
	   * Implements the interface default methods of <code>WeakMapPropertyChangeNotifier</code>.
	   */

	  static class WeakChangeSupportFactory {
		  
		  // ensure that the mapping object => change support is weak.
		  
	    private static final Map<Object, WeakPropertyChangeSupport> changeSupportMap = new MapMaker().weakKeys().makeMap();
	    
	    /*
	     * If no change support is mapped to the bean, create it otherwise return the existing change support 
	     */
	    
	    public static synchronized WeakPropertyChangeSupport getChangeSupport(WeakMapPropertyChangeNotifier bean) {
	      // Weak keys compare by identity, so each bean keeps its own change support whatever its
	      // equals/hashCode say; the methods are synchronized so a bean gets only one.
	      WeakPropertyChangeSupport pcs = changeSupportMap.get(bean);
	      if (pcs==null) {
	        // The entry disappears after the bean becomes unreachable only if the value holds no
	        // strong reference to the bean.
	        pcs = new WeakPropertyChangeSupport(bean);
	        changeSupportMap.put(bean,pcs);
	      }
	      return pcs;
	    }
	    
	    /**
	     * Useful method to count the number of change support associated to beans of a specific class,
	     * hence at the base type of a specific bean implementation.
	     * @param clazz the class the beans are instances of
	     * @param <T> the class type
	     * @return the number of change supports of beans that are instances of clazz
	     */
	    protected static synchronized <T> int getChangeSupportCountForClass(Class<T> clazz) {
	    	int counter = 0;
	    	// Counts only beans not yet collected, so the result can drop between calls without
	    	// any explicit removal.
	    	for (Object obj: changeSupportMap.keySet()) {
	    		if (clazz.isInstance(obj)) counter++;
	    	}
	    	return counter;
	    }
	  }

	  default public void addPropertyChangeListener(PropertyChangeListener listener) {
	    WeakPropertyChangeSupport cs =  WeakChangeSupportFactory.getChangeSupport(this);
	    cs.addPropertyChangeListener(listener);
	  }

	  default public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	    WeakPropertyChangeSupport cs =  WeakChangeSupportFactory.getChangeSupport(this);
	    cs.addPropertyChangeListener(propertyName,listener);
	  }

	  default public void removePropertyChangeListener(PropertyChangeListener listener) {
	    // Removing from a bean with no change support creates one first.
	    WeakChangeSupportFactory.getChangeSupport(this).removePropertyChangeListener(listener);
	  }

	  default public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	    WeakChangeSupportFactory.getChangeSupport(this).removePropertyChangeListener(propertyName,listener);
	  }
}
