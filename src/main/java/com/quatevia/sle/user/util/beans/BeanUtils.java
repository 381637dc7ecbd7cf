package com.quatevia.sle.user.util.beans;

import com.quatevia.sle.user.util.impl.JavaUtils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collection of Bean manipulation utilities.
 */




public class BeanUtils
{
    public final static Logger LOGGER = LoggerFactory.getLogger(BeanUtils.class);
    
    /**
     * Joins the names with dots, e.g. ("a", "b", "c") gives "a.b.c". At least one name is
     * required; with none, properties[-1] throws ArrayIndexOutOfBoundsException.
     */
    public static String propertyPath(String ...properties)
    {
    	StringBuilder sb  = new StringBuilder();
        for (int i = 0; i < properties.length - 1; i++) 
        {
        	sb.append(properties[i]).append('.');
        }
        sb.append(properties[properties.length - 1]);
        return sb.toString();
    }

    /**
     * Both caches are keyed by the bean's runtime class, so all instances of a class share one
     * lookup.
     */
    protected final static Map<Class<?>,Map<String,PropertyDescriptor>> PROPERTY_DESCRIPTOR_CACHE = new ConcurrentHashMap<>();
    protected static final Map<Class<?>,Map<String,Field>> DECLARED_FIELD_CACHE = new ConcurrentHashMap<>();


    /**
     * Compares the proporty value of the bean with the value given in arguments.
     * If the property name does not exist or the value is different from the value, the method returns false
     * @param bean to be checked
     * @param propertyName the name of the property to be checked
     * @param value the value to compare the bean's property value with. Can be null
     * @return true if it exists and is equals to the value, otherwise false.
     */
    public static boolean propertyEquals( Object bean, String propertyName, Object value ) 
    {
    	try
		{
	    	// An unknown property surfaces as IntrospectionException and gives false. A null bean
	    	// throws NullPointerException, which is not caught.
	    	Object val1 = getProperty( bean, propertyName);
			return JavaUtils.deepEquals(val1, value);
		}
		catch (IllegalArgumentException | IntrospectionException e)
		{
			return false;
		}
    }
    /**
     * Gets the property value indicated by the propertyName in the source object
     * and set it in the destination. Both property needs to be compatible.
     * @param propertyName name of the property value to be copied
     * @param source bean to read the value from
     * @param target bean to write the value to
     * @return true if the operation was successful, otherwise false.
     */
	public static boolean copyProperty( String propertyName, Object source, Object target )
	{
		Object value;
		try
		{
			// A null value is still copied. Setter failures come back as false from setProperty.
			value = getProperty( source, propertyName );
		} 
		catch (IntrospectionException e)
		{
			e.printStackTrace();
			return false;
		}
		if ( ! setProperty( target, propertyName, value ) )
		{
			return false;
		}
		return true;
	}

	/**
	 * Call the setter defined by propertyName on bean with the value indicated by newValue.
	 * @param bean to use the setter on.
	 * @param propertyName name of the property.
	 * @param newValue to be set
	 * @return true if the set succeeded otherwise false
	 */
	public static boolean setProperty( Object bean, String propertyName, Object newValue )
	{
		boolean succesful = false;
		try 
		{
			// Null means the property is unknown or read-only.
			Method setter = getWriteMethod(bean,propertyName);
			if ( setter == null )
			{
				LOGGER.warn("setProperty could not find the write method for {}. " , propertyName );
				return false;
			}
			// A wrong argument type raises IllegalArgumentException. An exception thrown by the
			// setter is wrapped in InvocationTargetException. Both are logged and give false.
			setter.invoke(bean, newValue);
			succesful = true;
		} 
		catch ( IntrospectionException
				| IllegalAccessException
				| IllegalArgumentException
				| InvocationTargetException e) 
		{
			LOGGER.warn("Unexpected exception: {}",e.getMessage() );
		}
		return succesful;
	}
	
	/**
	 * Compute all class's fields by scanning the class and all its parent.
	 * @param type class to look at for fields
	 * @return the field list.
	 */

	public static List<Field> getAllFields(Class<?> type)
	{
		List<Field> fields = new ArrayList<Field>();
		// Walks up to Object. Subclass fields come first, and static and private fields are
		// included. For an interface, getSuperclass is null, so only its own fields are listed.
		for ( Class<?> c = type; c != null; c = c.getSuperclass() ) 
		{
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}

	/**
	 * Return the declared type of the property propertyName of bean.
	 * returns null if no field is declared with this name.
	 * @param bean bean to look at.
	 * @param propertyName property to return the type.
	 * @return the type of this property.
	 */
	public static Class<?> getDeclaredFieldType(Object bean, String propertyName)
	{
		Field f = getBeanDeclaredField(bean,propertyName);
		if ( f != null )
		{
			return f.getType();
		}
		return null;
	}
	
	/**
	 * Returns the generic type matching the field/property name propertyName
	 * in the bean object.
	 * @param bean bean to look at.
	 * @param propertyName name of the field.
	 * @return the generic type of the field, or null if no such field is declared.
	 */
	public static Type getGenericFieldType(Object bean, String propertyName)
	{
		Field f = getBeanDeclaredField(bean,propertyName);
		if ( f != null )
		{
			return f.getGenericType();
		}
		return null;
	}
	
	/**
	 * Throws IntrospectionException both for a missing getter, including write-only properties,
	 * and for any failure while invoking it.
	 */
	public static Object getProperty(Object bean, String propertyName) throws IntrospectionException
    {
        Method getter = getReadMethod(bean,propertyName);
        if ( getter == null )
        {
            throw new IntrospectionException("Unknown property '" + propertyName + "' on class '"+bean.getClass()+"'");
        }
        try
        {
            Object x = getter.invoke(bean);
            return x;
        }
        catch ( IllegalAccessException | IllegalArgumentException
        | InvocationTargetException e )
        {
            throw new IntrospectionException("Illegal Access to property '" + propertyName + "' on class '"+bean.getClass()+"': "+e.getMessage());
        }
    }
	
	public static Method getReadMethod(Object bean, String propertyName) throws IntrospectionException
	{
		PropertyDescriptor pd = getBeanPropertyDescriptorsCache(bean).get(propertyName);
		if ( pd == null )
		{
			return null;
		}
		// Null for a write-only property.
		return pd.getReadMethod();
	}
	
	public static Method getWriteMethod(Object bean, String propertyName) throws IntrospectionException
	{
		PropertyDescriptor pd = getBeanPropertyDescriptorsCache(bean).get(propertyName);
		if ( pd == null )
		{
			return null;
		}
		return pd.getWriteMethod();
	}
	
	
	
	/**
	 * Cache the Bean Info property descriptors for the bean's class in the map
	 * and return this map. If the cached map is not found compute it and cache it.
	 * @param bean the bean to cache the info
	 * @return the property descriptors of the bean's class by property name
	 * @throws IntrospectionException if the bean info cannot be computed
	 */

	protected static Map<String, PropertyDescriptor> getBeanPropertyDescriptorsCache(Object bean) throws IntrospectionException
	{
		// No lock: two threads may both introspect the same class. The last put wins, and both
		// maps hold the same descriptors.
		Map<String, PropertyDescriptor> cache = PROPERTY_DESCRIPTOR_CACHE.get(bean.getClass());
		if ( cache == null )
		{
			cache = cacheBeanDescriptors(bean);
		}
		return cache;
	}

	private static Map<String, PropertyDescriptor> cacheBeanDescriptors(Object bean) throws IntrospectionException
	{
		Map<String,PropertyDescriptor> cache = new HashMap<>();
		// Introspector also reports the "class" property derived from getClass().
		for ( PropertyDescriptor des :Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors() )
		{
			cache.put(des.getName(), des);
		}
		PROPERTY_DESCRIPTOR_CACHE.put(bean.getClass(),cache);
		return cache;
	}
    
	/**
	 * Given a collection generic type return the type of this collection element.
	 * collectionGenericType should be a ParameterizedType, if not return null.
	 * @param collectionGenericType the generic type of the collection
	 * @return the first type argument, or null
	 */
	public static Type getCollectionElementType(Type collectionGenericType)
	{
		if ( collectionGenericType == null )
		{
			return null;
		}
		if ( collectionGenericType instanceof ParameterizedType )
		{
			// Only the first type argument is returned, e.g. String for List<String>, K for
			// Map<K,V>. A raw Class gives null.
			return ((ParameterizedType) collectionGenericType).getActualTypeArguments()[0];
		}
		return null;
	}
	
	/**
	 * Return the field named fieldName declared in the bean's class or its parents,
	 * without using Bean Info. The fields of each class are cached.
	 * @param bean bean to look at.
	 * @param fieldName name of the field.
	 * @return the field, or null if no such field is declared.
	 */
	public static Field getBeanDeclaredField(Object bean, String fieldName)
	{
		Map<String, Field> fieldCache = DECLARED_FIELD_CACHE.get(bean.getClass());
		if ( fieldCache == null )
		{
			fieldCache = new ConcurrentHashMap<String, Field>();
			for ( Field f : getAllFields(bean.getClass()))
			{
				fieldCache.put( f.getName(), f);
			}
			DECLARED_FIELD_CACHE.put(bean.getClass(),fieldCache);
		}
		Field f = fieldCache.get(fieldName);
		if ( f == null )
		{
			LOGGER.debug("No field {} defined in bean {}",fieldName,bean.getClass());
		}
		return f;
	}
	
	/*
	 * Property comparison functions
	 * 
	 *          
	 */
	
	
	/**
	 * Compare the property value of 2 beans. Return true if values are equals.
	 * @param propertyName property name.
	 * @param bean1 first bean
	 * @param bean2 second bean
	 * @return true if property values are the equivalent, false otherwise.
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IntrospectionException 
	 */
	public static boolean sameProperty(String propertyName, Object bean1, Object bean2) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, IntrospectionException
	{
		return sameProperty(propertyName, bean1, bean2, false);
	}
	public static boolean sameProperty(String propertyName, Object bean1, Object bean2, boolean silent) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, IntrospectionException
	{
		Object val1 = getProperty(bean1,propertyName);
		Object val2 = getProperty(bean2,propertyName);
		
		// The silent flag is passed through unchanged.
		return JavaUtils.deepEquals(val1,val2,silent);

	}
	
	public static boolean sameAs( Collection<String> propertyList, Object bean1, Object bean2 )
	{
		return sameAs( propertyList, bean1, bean2, false );
	}
	public static boolean sameAs( Collection<String> propertyList, Object bean1, Object bean2, boolean silent )
	{
		try
		{
			for ( String property : propertyList )
			{
				// Stops at the first differing property. An empty list returns true.
				if ( ! sameProperty( property, bean1, bean2,silent) )
				{
					if ( ! silent )
					{
						LOGGER.debug("{} Property {} not equal.",bean1.getClass(),property);
					}
					return false;
				}
			}
		}
		catch ( Throwable t )
		{
			// Any failure, such as an unknown property or a null bean, makes the beans count as
			// different.
			if ( ! silent )
			{
				LOGGER.error( "Unexpected exception: ",t);
			}
			return false;
		}
		return true;
	}
	
	public static boolean sameAsTraceLogs( Collection<String> propertyList, Object bean1, Object bean2)
	{
		try
		{
			for ( String property : propertyList )
			{
				LOGGER.trace(" checking property {}" , property);
				// Uses the non-silent comparison.
				if ( ! sameProperty( property, bean1, bean2) )
				{

					LOGGER.debug( "Property {} has not the same value." ,property);
					return false;
				}
			}
		}
		catch ( Throwable t )
		{
			LOGGER.error( "Unexpected exception: ",t);
			return false;
		}
		return true;
	}
}
