package com.quatevia.sle.user.util.impl;

import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.beans.BeanUtils;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility and helper methods related to Java
 */

public class JavaUtils {

	protected static final Logger log = LoggerFactory.getLogger("com.quatevia.commons.util.JavaUtils");

	/**
	 * Decided once at class load from os.name; any name containing "win" counts.
	 */
	private static final boolean IS_WINDOWS;

	static {
		String os = System.getProperty("os.name").toLowerCase();
		IS_WINDOWS = (os.indexOf("win") >= 0);
	}

	public static boolean isWindows() {
		return IS_WINDOWS;
	}

	public static void printClassPath() {
		ClassLoader sysClassLoader = ClassLoader.getSystemClassLoader();
		// The cast requires the system class loader to be a URLClassLoader, otherwise it throws
		// ClassCastException.
		URL[] urls = ((URLClassLoader) sysClassLoader).getURLs();
		for (int i = 0; i < urls.length; i++) {
			System.out.println(urls[i].getFile());
		}
	}

	/**
	 * Converts a group of objects to array
	 * 
	 * @param args
	 *            A group of objects
	 * @return Object[]
	 */
	public static Object[] toObjArr(Object... args) {
		return args;
	}

	/**
	 * Sleeps for given milliseconds. no interrupt
	 * 
	 * @param milli
	 *            Milliseconds
	 */
	public static void sleep(int milli) {
		// An interrupt ends the sleep early, and catching it clears the thread's interrupt flag.
		try {
			Thread.sleep(milli);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * check a condition, else throw an assertion error
	 * 
	 * @param pred
	 *            Predicate
	 * @param format
	 *            Format
	 * @param objects
	 *            Objects
	 */
	public static void check(boolean pred, String format, Object... objects) {
		// The message is formatted only on failure, so passing checks cost no formatting.
		if (!pred) {
			String msg = String.format(format, objects);
			throw new AssertionError(msg);
		}
	}

	/**
	 * poll from queue anyway blocks until timeout after max milliseconds
	 * 
	 * @param queue
	 *            Queue
	 * @param max
	 *            longest time until return
	 */
	public static <T> T poll(BlockingQueue<T> queue, long max) {
		try {
			// Returns null on timeout; an interrupt becomes an unchecked exception.
			return queue.poll(max, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException("interrupted", e);
		}
	}

	/**
	 * Waits in queue and get elements
	 * 
	 * @param queue
	 *            Objects to deal with
	 * @param min
	 *            Min waiting time
	 * @param max
	 *            Max waiting time
	 */
	public static <T> T expect(BlockingQueue<T> queue, long min, long max) {
		// Fails unless an element arrives and the measured wait lies within [min, max]. Example:
		// min 100, max 500, an element after 50 ms fails as too soon.
		long start = System.currentTimeMillis();
		T obj = poll(queue, max);
		long delta = System.currentTimeMillis() - start;
		check(obj != null, "nothing received");
		check(delta >= min, "received too soon: '%s' after %d < %d", obj, delta, min);
		// The clock is read after poll returns, so an element taken right at the deadline can
		// still measure a little over max.
		check(delta <= max, "received too late: '%s' after %d > %d", obj, delta, max);
		return obj;
	}

	/**
	 * blocks until timeout after max milliseconds. Throws exception if anything
	 * received
	 * 
	 * @param queue
	 *            Objects to deal with
	 * @param max
	 *            longest time until return
	 */
	public static void expectNot(BlockingQueue<?> queue, long max) {
		// Waits the full max time when the queue stays empty.
		Object o = poll(queue, max);
		check(o == null, "found %s when expecting nothing", o);
	}

	/**
	 * Converts to List<Integer>
	 * 
	 * @param intArr
	 *            Integer Array
	 */
	public static List<Integer> toIntArrayList(int[] intArr) {
		return IntStream.of(intArr).boxed().collect(Collectors.<Integer>toList());
	}

	/**
	 * Converts to List<Long>
	 * 
	 * @param intArr
	 *            Integer Array
	 */
	public static List<Long> toLongArrayList(int[] intArr) {
		ArrayList<Long> list = new ArrayList<Long>();
		for (int i : intArr) {
			list.add((long) i);
		}
		return list;
	}

	/**
	 * Converts to List<Long>
	 * 
	 * @param intArr
	 *            Integer Array
	 */
	public static List<Long> toLongArrayList(Integer[] intArr) {
		ArrayList<Long> list = new ArrayList<Long>();
		// Each Integer is unboxed, so a null element throws NullPointerException.
		for (int i : intArr) {
			list.add((long) i);
		}
		return list;
	}

	/**
	 * Converts to List<Long>
	 * 
	 * @param longArr
	 *            Long Array
	 */
	public static List<Long> toLongArrayList(long[] longArr) {
		ArrayList<Long> list = new ArrayList<Long>();
		for (long l : longArr) {
			list.add(l);
		}
		return list;
	}

	/**
	 * Converts to List<Float>
	 * 
	 * @param floatArr
	 *            Float Array
	 */
	public static List<Float> toFloatArrayList(float[] floatArr) {
		ArrayList<Float> list = new ArrayList<Float>();
		for (float d : floatArr) {
			list.add(d);
		}
		return list;
	}

	/**
	 * Converts to List<Float>
	 * 
	 * @param doubleArr
	 *            Double Array
	 */
	public static List<Float> toFloatArrayList(double[] doubleArr) {
		ArrayList<Float> list = new ArrayList<Float>();
		for (double d : doubleArr) {
			// Narrowing to float may lose precision; values beyond float range become infinity.
			list.add((float) d);
		}
		return list;
	}

	/**
	 * Converts to List<Float>
	 * 
	 * @param doubleArr
	 *            Double Array
	 */
	public static List<Float> toFloatArrayList(Double[] doubleArr) {
		ArrayList<Float> list = new ArrayList<Float>();
		// A null element throws on unboxing; values are narrowed as in the double[] variant.
		for (double d : doubleArr) {
			list.add((float) d);
		}
		return list;
	}

	/**
	 * Converts to List<Double>
	 * 
	 * @param doubleArr
	 *            Double Array
	 */
	public static List<Double> toDoubleArrayList(double[] doubleArr) {
		ArrayList<Double> list = new ArrayList<Double>();
		for (double d : doubleArr) {
			list.add(d);
		}
		return list;
	}

	/**
	 * Gets the system property indicated by the specified key. If the Throws
	 * exception return null
	 * 
	 * @param key
	 *            The name of the system property
	 */
	public static String getSystemProperty(String key) {
		String value = null;
		// Any exception from the lookup, such as SecurityException or an empty key, yields null.
		try {
			value = System.getProperty(key);
		} catch (Exception e) {
			value = null;
		}
		return value;
	}

	/**
	 * Gets the system property indicated by the specified key. If the Throws
	 * exception return null
	 * 
	 * @param key
	 *            The name of the system property
	 * @param def
	 *            default value if key does not exist
	 * @return property value
	 */
	public static String getSystemProperty(String key, String def) {
		String value = getSystemProperty(key);
		if (value == null) {
			value = def;
		}
		return value;
	}

	/**
	 * Gets the system property indicated by the specified key. If the Throws
	 * exception return null
	 * 
	 * @param key
	 *            The name of the system property
	 * @param def
	 *            default value if key does not exist
	 * @return property value
	 */
	public static int getSystemProperty(String key, int def) {
		String value = getSystemProperty(key);
		if (value == null) {
			return def;
		}
		// Accepts only an optional minus sign and digits, so "+5" or " 5" give def. Digits beyond
		// int range still match, and parseInt then throws NumberFormatException.
		if (Pattern.matches("-?[0-9]+", value)) {
			return Integer.parseInt(value);
		}
		return def;
	}

	
	/**
	 * Elements of source not in target, as a new set; membership is decided by target.contains.
	 */
	public static <T> Set<T> difference(Set<T> source, Set<T> target){
		return source
	        .stream()
	        .filter(obj -> !target.contains(obj))
	        .collect(Collectors.toSet());
	}

	public static <T> Set<T> intersection(Set<T> source, Set<T> target){
		return source
	        .stream()
	        .filter(target::contains)
	        .collect(Collectors.toSet());
	}
	

	/**
	* Updates Set target with new content of other set expected over target set.
	* TODO Define equal behaviour. Compare references or compare equal method.
	* @param source Source Set
	* @param target Set to update
	*/	
	public static <T> void updateSet(Set<T> source, Set<T> target){
		// Removals are computed and applied first, then additions are computed against the trimmed
		// target. target ends with the same content as source but keeps its own instance and the
		// elements it already held.
		Set<T> itemsToRemove = JavaUtils.<T>difference(target, source);
		target.removeAll(itemsToRemove);
		Set<T> itemsToAdd = JavaUtils.<T>difference(source, target);
		target.addAll(itemsToAdd);
	}
	

	/**
	* Filter objects by type. Generates a new structure. 
	*/	
	@SuppressWarnings("unchecked")
	public static <T> Set<T> filterSetByType(Set<?> c, Class<T> type){	
		// The result is a new HashSet; null elements are skipped because isInstance is false for
		// null.
		Set<T> target = new HashSet<T>();	
		for(Object obj: c) {		
			if( type.isInstance( obj ) ) {
				target.add( (T) type.cast( obj ) );			
			}		
		}    
		return target;
	}
	

	/**
	* Find first item in the collection whose given property equals the key 
	*/		
	public static <T,K> T getItemByKey(Collection<T> c, String propertyName, K key) {
		// The iteration order of c decides which match wins; null when nothing matches.
		for(T bean : c) {
			if(BeanUtils.propertyEquals(bean, propertyName, key)) {
				return bean;
			}
		}
		return null;
	
	}

	public static boolean deepEquals(Object obj1, Object obj2) {
		return deepEquals(obj1, obj2, false);
	}

	/**
	 * Identical references or two nulls give true; exactly one null gives false.
	 */
	public static boolean deepEquals(Object obj1, Object obj2, boolean silent) {
		if (obj1 == obj2) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		return deepEquals0(obj1, obj2, silent);
	}

	public static <T extends Collection<?>> boolean collectionDeepEquals(T c1, T c2) {
		// Two Lists compare in order and two Sets ignore order; any other mix falls back to
		// iteration order.
		if (c1.size() != c2.size()) {
			return false;
		}
		if ((c1 instanceof List<?>) && (c2 instanceof List<?>)) {
			return linearDeepEquals((List<?>) c1, (List<?>) c2);
		}
		if ((c1 instanceof Set<?>) && (c2 instanceof Set<?>)) {
			return setDeepEquals((Set<?>) c1, (Set<?>) c2);
		}
		// TODO: check also sortedSet
		return linearDeepEquals(c1, c2);
	}

	/**
	 * Walks both iterators in step and compares with deepEquals, so nested arrays and collections
	 * recurse.
	 */
	static boolean linearDeepEquals(Collection<?> c1, Collection<?> c2) {
		if (c1.size() != c2.size()) {
			return false;
		}
		Iterator<?> it1 = c1.iterator();
		Iterator<?> it2 = c2.iterator();
		for (int i = 0; i < c1.size(); i++) {
			Object o1 = it1.next();
			Object o2 = it2.next();
			if (!deepEquals(o1, o2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each element of c1 must match some element of c2 by identity or deepEquals0. The match is
	 * not one-to-one, and the cost is quadratic in size.
	 */
	static boolean setDeepEquals(Set<?> c1, Set<?> c2) {
		if (c1.size() != c2.size()) {
			return false;
		}
		for (Object s1Item : c1) {
			boolean found = false;
			for (Object s2Item : c2) {
				// equal is looking for same object!!
				if (s1Item == s2Item) {
					found = true;
					break;
				}
				if (s1Item != null) {
					if (s2Item != null) {
						if (deepEquals0(s1Item, s2Item, true)) {
							found = true;
							break;
						}
					}
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	static boolean mapDeepEquals(Map<?, ?> m1, Map<?, ?> m2) {
		if (m1.size() != m2.size()) {
			return false;
		}

		// Each entry of m1 must match an entry of m2 whose key and value are deep-equal, whatever
		// the iteration order of either map.
		for (Map.Entry<?, ?> e1 : m1.entrySet()) {
			boolean found = false;
			for (Map.Entry<?, ?> e2 : m2.entrySet()) {
				if (deepEquals(e1.getKey(), e2.getKey(), true) && deepEquals(e1.getValue(), e2.getValue(), true)) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The caller guarantees e1 is non-null, while e2 may be null and then reaches the equals
	 * branch. Arrays go through java.util.Arrays, collections and maps recurse, ByteBlock uses
	 * sameAs, anything else uses equals.
	 */
	static boolean deepEquals0(Object e1, Object e2, boolean silent) {
		assert e1 != null;
		boolean eq;
		if (e1 instanceof Object[] && e2 instanceof Object[])
			eq = Arrays.deepEquals((Object[]) e1, (Object[]) e2);
		else if (e1 instanceof byte[] && e2 instanceof byte[])
			eq = Arrays.equals((byte[]) e1, (byte[]) e2);
		else if (e1 instanceof short[] && e2 instanceof short[])
			eq = Arrays.equals((short[]) e1, (short[]) e2);
		else if (e1 instanceof int[] && e2 instanceof int[])
			eq = Arrays.equals((int[]) e1, (int[]) e2);
		else if (e1 instanceof long[] && e2 instanceof long[])
			eq = Arrays.equals((long[]) e1, (long[]) e2);
		else if (e1 instanceof char[] && e2 instanceof char[])
			eq = Arrays.equals((char[]) e1, (char[]) e2);
		else if (e1 instanceof float[] && e2 instanceof float[])
			eq = Arrays.equals((float[]) e1, (float[]) e2);
		else if (e1 instanceof double[] && e2 instanceof double[])
			eq = Arrays.equals((double[]) e1, (double[]) e2);
		else if (e1 instanceof boolean[] && e2 instanceof boolean[])
			eq = Arrays.equals((boolean[]) e1, (boolean[]) e2);
		else if (e1 instanceof Collection<?> && e2 instanceof Collection<?>) {
			eq = collectionDeepEquals((Collection<?>) e1, (Collection<?>) e2);
		} else if (e1 instanceof Map<?, ?> && e2 instanceof Map<?, ?>) {
			eq = mapDeepEquals((Map<?, ?>) e1, (Map<?, ?>) e2);
		} else if (e1 instanceof ByteBlock && e2 instanceof ByteBlock) {
			ByteBlock b1 = (ByteBlock) e1;
			ByteBlock b2 = (ByteBlock) e2;
			eq = b1.sameAs(b2);
		} else {
			eq = e1.equals(e2);
		}
		return eq;
	}

}
