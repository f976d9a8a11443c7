package com.obtaren.common.util.animate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This class provides animation of properties of objects from given start value to end value.
 * Supported properties are all properties that have public ${getProperty} and ${setProperty} methods and are
 * in types 
 * <ul>
 * <li>Integer,
 * <li>Long,
 * <li>Double,
 * <li>Float,
 * <li>Short,
 * <li>Byte,
 * <li>Dimension,
 * <li>{@link Rectangle},
 * <li>{@link Point},
 * <li>{@link Color}
 * </ul>
 * <br>
 * Input value for setting on target is changed, so the animation starts exactly from 
 * specified start value (using first calculation in {@link #actionPerformed(ActionEvent)} method.<br>
 * For an easy usage of this animator use static {@link #animate(Object, String, Object, Object, int)} method.
 */
public class Animator implements ActionListener {
	
	private final static Logger log = Logger.getLogger(Animator.class); 

	public Animator() {
		// Ticks every 30 ms on the event dispatch thread, so all setters and listener callbacks
		// run there.
		timer = new Timer(30, this);
	}

	private static class SingletonHolder {
		private final static Animator INSTANCE = new Animator();
	}
	
	public static Animator getInstance() {
		// The holder class defers creating the shared instance and its timer until first use.
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * 
	 * @param target object whose property will be changed over time (animated). Required precondition is that <br>
	 * target has public methods called "set<PropertyName>" and "get<PropertyName>".<br>
	 * @param property name of the property to change<br>
	 * @param startValue type of object of this parameter have to be the same as
	 * the parameter of property setter mentioned below.
	 * @param endValue type of this object have to be the same (or castable - for numbers)
	 * as value object in target setProperty parameter.
	 * @param durationInMilis time the transition from start value to end value should take.
	 */
	public static void animate(final Object target, final String property, final Object startValue, final Object endValue, final int durationInMilis) {
		animate(target, property, startValue, endValue, durationInMilis, null);
	}
	
	/**
	 * Will start animation after given delay.
	 * @param target object whose property will be changed over time (animated). Required precondition is that <br>
	 * target has public methods called "set<PropertyName>" and "get<PropertyName>".<br>
	 * @param property name of the property to change<br>
	 * @param startValue type of object of this parameter have to be the same as
	 * the parameter of property setter mentioned below.
	 * @param endValue type of this object have to be the same (or castable - for numbers)
	 * as value object in target setProperty parameter.
	 * @param durationInMilis time the transition from start value to end value should take.
	 * @param animListener listener for animation actions
	 * @param startDelay number of milis to wait with the start of animation of property.
	 */
	public static void animate(final Object target, final String property, final Object startValue, final Object endValue, final int durationInMilis, 
			final AnimationListener animListener, int startDelay) {
		// The delayed start runs on the event dispatch thread through a one-shot Swing timer, so
		// the inner animate call goes straight to doAnimate.
		Timer startTimer = new Timer(startDelay, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				animate(target, property, startValue, endValue, durationInMilis, animListener);
			}
		});
		startTimer.setRepeats(false);
		startTimer.start();
	}
	
	/**
	 * @param target object whose property will be changed over time (animated). Required precondition is that <br>
	 * target has public methods called "set<PropertyName>" and "get<PropertyName>".<br>
	 * @param property name of the property to change<br>
	 * @param startValue type of object of this parameter have to be the same as
	 * the parameter of property setter mentioned below.
	 * @param endValue type of this object have to be the same (or castable - for numbers)
	 * as value object in target setProperty parameter.
	 * @param durationInMilis time the transition from start value to end value should take.
	 * @param animListener listener for animation actions
	 */
	public static void animate(final Object target, final String property, final Object startValue, final Object endValue, final int durationInMilis, 
			final AnimationListener animListener) {
		// All map and timer access is kept on the event dispatch thread; calls from other threads
		// are queued there.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getInstance().doAnimate(target, property, startValue, endValue, durationInMilis, animListener);
				}
			});
		} else {
			getInstance().doAnimate(target, property, startValue, endValue, durationInMilis, animListener);
		}
	}
	
	/**
	 * Will search for getter and setter method on the target class
	 * and put data about it to the target collection, to be animated on next
	 * animation turn.
	 * 
	 * @param target
	 * @param property
	 * @param startValue
	 * @param endValue
	 * @param durationInMilis
	 */
	public void doAnimate(Object target, String property, Object startValue, Object endValue, int durationInMilis, AnimationListener animListener) {
		String setterMethodName = getBeanMethodName(property, true);
		// The setter is matched by startValue's runtime class, so a Double start finds only
		// setters whose parameter accepts a Double; a null startValue throws NullPointerException
		// here.
		Method setMethod = findGetSetMethod(target, property, startValue, true);
		if (setMethod == null)
			throw new IllegalArgumentException("specified target is missing setter method: "+setterMethodName+"("+startValue.getClass().getSimpleName()+") in class " + target.getClass());
		// The getter is matched by name alone; the first public method with that name wins.
		Method getMethod = findGetSetMethod(target, property, startValue, false);
		if (getMethod == null) {
			final String methodName = getBeanMethodName(property, false);
			throw new IllegalArgumentException("specified target is missing getter method: "+methodName+"("+startValue.getClass().getSimpleName()+") in class " + target.getClass());
		}
		// Registering the same target and property again replaces the running entry, restarting
		// from the new start value and time.
		targetProps.put(
				createKey(target, property), 
				new PropertyData(
						target, property, startValue, endValue, System.currentTimeMillis(),
						durationInMilis,setMethod,getMethod,animListener)
				);
		// Restarting only when stopped keeps the tick phase of animations already in progress.
		if (!timer.isRunning())
			timer.restart();
	}
	
	/**
	 * Assumes that the name of the set method name is set+[capitalized property name]
	 * and the name of the get method is get+[capitalized property name].
	 * @param property
	 * @return
	 */
	private String getBeanMethodName(String property, boolean setter) {
		if (setter)
			return "set"+capitalizeFirstLetter(property);
		else
			return "get" + capitalizeFirstLetter(property);
	}

	private String capitalizeFirstLetter(String property) {
		// An empty property name makes substring throw StringIndexOutOfBoundsException.
		return property.substring(0, 1).toUpperCase() + property.substring(1);
	}
	
	/**
	 * Searches for public method named get+[property] if setter is false;
	 * Searches for public method named set+[property] with one parameter compatible with startValue if setter is true;
	 * @param property
	 * @param startValue
	 * @param setter
	 * @return
	 */
	private Method findGetSetMethod(Object target, String property, Object startValue, boolean setter) {
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			String name = method.getName();
			if (setter && name.equals(getBeanMethodName(property, setter)) && matchArguments(new Class[] {startValue.getClass()}, method.getParameterTypes()))
				return method;
			if (!setter && name.equals(getBeanMethodName(property, setter)))			
				return method;
		}
		return null;
	}
	
	/**
	 * Returns the end value of the currently registered animation of
	 * the given property of the target.
	 * @param prop
	 * @return
	 */
	public Object getEndValue(Object target, String prop) {
		PropertyData propData = targetProps.get(createKey(target, prop));
		// Throws NullPointerException when nothing is registered for that target and property,
		// including after the animation has finished and been removed.
		return propData.endValue;
	}
	
	protected String createKey(Object target, String property) {
		// Two targets whose hash codes and property names concatenate to the same string share one
		// entry and replace each other.
		return ""+target.hashCode()+property;
	}
	
	int count = 0;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		long now = System.currentTimeMillis();
		// Iterates over a snapshot of the entries because setters and listeners called below may
		// call animate again and put into targetProps, which would break a live iterator.
		ArrayList<Map.Entry<String, PropertyData>> entries = new ArrayList<Map.Entry<String,PropertyData>>(targetProps.entrySet());
		Iterator<Map.Entry<String, PropertyData>> iterator = entries.iterator();
		boolean propsToAnimateExist = false;
		ArrayList<String> keysToRemove = null;
		while (iterator.hasNext()) {
			propsToAnimateExist = true;
			Map.Entry<String, PropertyData> current = iterator.next();
			PropertyData propData = current.getValue();
			// delayBeforeStart is never assigned and stays 0, so elapsed time counts from the
			// moment doAnimate registered the entry; startValue is first applied on the tick after
			// that, at a small positive t.
			long deltaFromStart = now - (propData.startTime + propData.delayBeforeStart);
			// Worked example: 600 ms elapsed of a 2000 ms animation gives t = 0.3; a duration of 0
			// yields NaN or Infinity, which the next check treats as finished.
			double t = deltaFromStart / (double)propData.durationInMilis;
			// end of transition
			if (t >= 1 || Double.isNaN(t) || Double.isInfinite(t)) {
				setValue(propData, propData.endValue);
				if (propData.animListener != null)
					propData.animListener.animationFinished();
				// A newer animate call on the same target and property, also one from the listener
				// just called, replaces the map entry, so the finished entry is removed only if it
				// is still the registered one; otherwise the replacement keeps running.
				PropertyData propertyData = targetProps.get(createKey(propData.target, propData.property));
				if (keysToRemove == null) keysToRemove = new ArrayList<String>();
				if (propertyData == propData)
					keysToRemove.add(current.getKey());
				revalidateAndRepaintIfNeeded(propData);
			} else {
				Object newVal = calculateNewVal(t, propData);
				if (newVal != null) {
					setValue(propData, newVal);
					if (propData.firstTime && propData.animListener != null) {
						propData.animListener.animationStarted();
						propData.firstTime = false;
					}
					if (propData.animListener != null) {
						propData.animListener.animationProgress(t, newVal);
					}
					revalidateAndRepaintIfNeeded(propData);
				} else {
					log.warn("Could not calculate animation value: property=" + propData.property+" t="+t);
				}
			}
		}
		// Removal happens after the loop so the snapshot and the map are not changed while being
		// walked.
		if (keysToRemove != null)
			for (String key : keysToRemove)
				targetProps.remove(key);
		// The timer stops only on a tick that found the map already empty, so one extra tick runs
		// after the last animation finishes.
		if (!propsToAnimateExist)
			timer.stop();
		count++;
	}

	private void revalidateAndRepaintIfNeeded(PropertyData propData) {
		if (propData.target instanceof JComponent) {
			((JComponent)propData.target).revalidate();
			((JComponent)propData.target).repaint();
		}
	}

	private static Object calculateNewVal(double t, PropertyData propData) {
		Object startValue = propData.startValue;
		Object endValue   = propData.endValue;
		if (startValue instanceof Number) {
			// Every Number start value is interpolated as a Double; setValue converts it to the
			// setter's parameter type afterwards.
			return new Double(interpolate(t, (Number)startValue, (Number)endValue));
		} else if (startValue instanceof Dimension) {
			Dimension dim = (Dimension)startValue;
			Dimension dimEnd = (Dimension)endValue;
			// Integer components are truncated toward zero, so from 0 to 600 at t = 0.3 gives 180
			// and 0 to 5 at t = 0.3 gives 1.
			Dimension newDimension = new Dimension 
			(
				(int)interpolate(t, dim.width, dimEnd.width),
				(int)interpolate(t, dim.height, dimEnd.height)
			);
			return newDimension;
		} else if (startValue instanceof Rectangle) {
			Rectangle startRect = (Rectangle)startValue;
			Rectangle endRect = (Rectangle)endValue;
			Rectangle newValue = new Rectangle();
			newValue.x = (int)interpolate(t, startRect.x, endRect.x);
			newValue.y = (int)interpolate(t, startRect.y, endRect.y);
			newValue.width = (int)interpolate(t, startRect.width, endRect.width);
			newValue.height = (int)interpolate(t, startRect.height, endRect.height);
			return newValue;
		} else if (startValue instanceof Point) {
			Point startPoint = (Point)startValue;
			Point endPoint = (Point)endValue;
			Point newPoint = new Point 
			(
				(int)interpolate(t, startPoint.x, endPoint.x),
				(int)interpolate(t, startPoint.y, endPoint.y)
			);
			return newPoint;
		} else if (startValue instanceof Color) {
			Color startColor = (Color)startValue;
			Color endColor = (Color)endValue;
			int r = (int)interpolate(t, startColor.getRed(), endColor.getRed());
			int g = (int)interpolate(t, startColor.getGreen(), endColor.getGreen());
			int b = (int)interpolate(t, startColor.getBlue(), endColor.getBlue());
			int a = (int)interpolate(t, startColor.getAlpha(), endColor.getAlpha());
			// Each channel stays within 0..255 because both ends do and t is below 1 here; the
			// final end value is set directly.
			return new Color(r,g,b,a);
		}
		// Any other type yields null, which the caller logs instead of setting.
		return null;
	}
	
	private static double interpolate(double t, Number startValue, Number endValue) {
		double delta = endValue.doubleValue() - startValue.doubleValue();
		// Linear interpolation: start 140, end 300, t = 0.25 gives 0.25 * 160 + 140 = 180.
		return t * delta + startValue.doubleValue();
	}
	
	/**
	 * Reflection failures are only logged, so one bad target does not stop the other animations on
	 * the same tick.
	 */
	private void setValue(PropertyData propData, Object value) {
		try {
			Class<?> targetType = propData.setMethod.getParameterTypes()[0];
			value = castValue(value, targetType);
			propData.setMethod.invoke(propData.target, value);
		} catch (IllegalArgumentException e) {
			log.warn(e);
		} catch (IllegalAccessException e) {
			log.warn(e);
		} catch (InvocationTargetException e) {
			log.warn(e);		}
	}

	/**
	 * Takes the type of setter method param and takes start and end parameter to be of typ of setter method, 
	 * but the calculated value that has always type of start or end value, have to be casted at the end of calculation
	 * to target field.
	 * 
	 * Tries to figure out Number.X constructor and calculates the value on an object of that type
	 * @param val
	 * @param targetType
	 * @return
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object castValue(Object val, Class<?> targetType) {
		if (!(val instanceof Number))
			return val;
		try {
			// Wrapper classes are built through their String constructor; a primitive setter
			// parameter such as int maps to Integer first.
			Class classType = typeToClass(targetType);
			Constructor<?> declaredCons = classType.getDeclaredConstructor(new Class[] { String.class });
			String stringVal = val.toString();
			// Double.toString(180.0) is "180.0", which Integer's String constructor rejects, so
			// the fraction is cut off for integral types: "180.7" becomes "180", a truncation
			// rather than rounding.
			int dotIndex = stringVal.indexOf(".");
			// non-floating types cannot parse a fractional part
			if (dotIndex != -1 && !classType.equals(Float.class) && !classType.equals(Double.class)){
				stringVal = stringVal.substring(0, dotIndex);
			}
			return declaredCons.newInstance(new Object[] {stringVal} );
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// On any reflection failure the value goes to the setter unconverted.
		return val;
	}
	
	HashMap<String, PropertyData> targetProps = new HashMap<String, PropertyData>();

	Timer timer = null;

	/**
	 * One registered animation; its key in targetProps is built by createKey from the target's
	 * hashCode and the property name.
	 */
	class PropertyData {
		Object target;
		String property;
		Object startValue;
		Object endValue;
		long startTime;
		long delayBeforeStart;
		int durationInMilis;
		Method setMethod;
		Method getMethod;
		AnimationListener animListener;

		/**
		 * @param target
		 * @param property
		 * @param startValue
		 * @param endValue
		 * @param startTime
		 * @param durationInMilis
		 * @param setMethod
		 */
		public PropertyData(Object target, String property,
				Object startValue, Object endValue, long startTime, int durationInMilis, Method setMethod, Method getMethod,
				AnimationListener animListener) {
			super();
			this.target = target;
			this.property = property;
			this.startValue = startValue;
			this.endValue = endValue;
			this.startTime = startTime;
			this.durationInMilis = durationInMilis;
			this.setMethod = setMethod;
			this.getMethod= setMethod;
			this.animListener = animListener;
		}
		
		/**
		 * Cleared after the first successful progress step so animationStarted fires only once,
		 * and only when a listener is present.
		 */
		boolean firstTime = true;
	}

	/**
	 * Find best match of the specified public method. If there is only one method with the 
	 * specified method name and compatible arguments, it is returned, if there are more, the one 
	 * returned is the one matching argClasses exactly (specified argClasses matches 
	 * the argTypes in exactly the same order). If there is no method matching 
	 * exactly, then most specific is returned. Argument classes can have null values 
	 * as members, which match any argument type.
	 * 
	 * In case of number of args is zero, the method is searched via getMethod and null
	 * is returned if it does not exist.
	 * 
	 * @param declaringClass the class declaring searched method
	 * @param methodName name of the searched method
	 * @param argClasses classes of arguments to method - for find more specific (generic) method
	 * @return method proper for specified arguments or null if there is no method with
	 *  	  such name and such number of arguments.
	 * @see #getMostSpecificMethod(List, Class[])
	 */
	private static Method findPublicMethod(Class declaringClass, String methodName, Class[] argClasses)
	{
		if (argClasses.length == 0) {
			try {
				return declaringClass.getMethod(methodName, argClasses);
			} catch (NoSuchMethodException e) {
				return null;
			} catch(SecurityException se) {
				// ignore, the public methods are searched below
			}
		}
		Method[] methods = declaringClass.getMethods();
		List list = new ArrayList();
		// filter out methods with same name and compatible arguments
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			if (method.getName().equals(methodName) && matchArguments(argClasses, method.getParameterTypes())) {
				list.add(method);
			}
		}
		if (list.size() > 0) {
			if (list.size() == 1)
				return (Method) list.get(0);
			else {
				// try to find exact match first
				for (ListIterator iterator = list.listIterator(); iterator.hasNext();) {
					Method method = (Method) iterator.next();
					// An exact match ignores primitive versus wrapper, since primitive parameters
					// are compared as their wrappers.
					if (matchExplicitArguments(argClasses, method.getParameterTypes()))
						return method;
				}
				// try to find most specific method
				return getMostSpecificMethod(list, argClasses);
			}
		}
		return null;
	}

	
	/**
	 * Returns the method with most concrete arguments, that match the 
	 * specified arguments. In case of ambiguous matching with concrete
	 * arguments, null is returned.
	 * 
	 * @param methods list of method to filter to one proper for specified arguments
	 * @param args classes of arguments for that function
	 * @return the method that closest fits to specified classes of arguments
	 * or null if the most concrete match is ambiguous
	 */
	private static Method getMostSpecificMethod(List methods, Class[] args)
	{
		Method m;
		Method returnMethod = null;
		int matches = 0;
		int lastMatch = matches;

		for (ListIterator iterator = methods.listIterator(); iterator.hasNext();) {
			m = (Method) iterator.next();
			Class[] mArgs = m.getParameterTypes();
			matches = 0;
			for (int i = 0; i < args.length; i++) {
				Class mArg = mArgs[i];
				if (mArg.isPrimitive()) {
					mArg = typeToClass(mArg);
				}
				// Counts parameters whose type equals the argument class exactly, with primitives
				// compared as their wrappers.
				if (args[i] == mArg) {
					matches++;
				}
			}
			if (matches == 0 && lastMatch == 0) {
				if (returnMethod == null) {
					returnMethod = m;
				} else if (!matchArguments(returnMethod.getParameterTypes(), m.getParameterTypes())) {
					returnMethod = m;
				}
			} else if (matches > lastMatch) {
				lastMatch = matches;
				returnMethod = m;


			} else if (matches == lastMatch) {
				// A tie at the best count so far makes the result null, even if a later method
				// beats it.
				returnMethod = null;
			}

		}
		return returnMethod;
	}

	/**
	 * Checks if classes described by object params are compatible with
	 * classes in array on params of a method. A parameter is compatible if
	 * (arg[i] == null) || param[i].isAssignableFrom(arg[i]).
	 *
	 * @param argClasses Array of classes from arguments objects
	 * @param argTypes Array of parameters of method
	 * @return boolean true if params are compatible
	 */
	private static boolean matchArguments(Class[] argClasses, Class[] argTypes) {
		return matchArguments(argClasses, argTypes, false);
	}

	/**
	 * Checks if classes described by object params are explicitly compatible with
	 * classes in array on params of a method. A parameter is compatible if
	 * (arg[i] == param[i])
	 *
	 * @param argClasses Array of classes from arguments objects
	 * @param argTypes Array of parameters of method
	 * @return boolean true if params are compatible
	 */
	private static boolean matchExplicitArguments(Class[] argClasses, Class[] argTypes) {
		return matchArguments(argClasses, argTypes, true);
	}
	
	private static boolean matchArguments(Class[] argClasses, Class[] argTypes, boolean explicit) {
		// A difference in argument count fails at once without comparing any types.
		boolean match = argClasses.length == argTypes.length;

		for (int j = 0; j < argClasses.length && match; j++) {
			Class argType = argTypes[j];
			if (argType.isPrimitive()) {
				argType = typeToClass(argType);
			}
			if (explicit) {
				if (argClasses[j] != argType) {
					match = false;
				}
			} else {
				if (! (argClasses[j] == null)) {
					if (!argType.isAssignableFrom(argClasses[j])) {
						match = false;
					}
				}
			}
		}
		return match;
	}


	/**
	 * Translates a primitive type to its wrapper Class.
	 * Eg. the primitive <code>int</code> type translates into
	 * <code>Integer.class</code>
	 */
	private static Class typeToClass(Class type) {
		return type.isPrimitive() ? typeNameToClass(type.getName()) : type;
	}

	/**
	 * Checks whether the given class is a wrapper of a primitive type,
	 * such as <code>Integer.class</code>
	 */
	private static boolean isPrimitive(Class type) {
		return primitiveTypeFor(type) != null;
	}

	public static Class typeNameToClass(String s) {
		// String.intern is used here so we can just use '==' to compare strings
		s = s.intern();
		if (s == "byte") {
			return Byte.class;
		} else if (s == "short") {
			return Short.class;
		} else if (s == "boolean") {
			return Boolean.class;
		} else if (s == "char") {
			return Character.class;
		} else if (s == "int") {
			return Integer.class;
		} else if (s == "void") {
			return Void.class;
		} else if (s == "float") {
			return Float.class;
		} else if (s == "long") {
			return Long.class;
		} else if (s == "double") {
			return Double.class;
		} else
			return null;
	}

	/**
	 * Resolves the equivalent primitive type for the given wrapper type.
	 * Such as converting <code>Integer.class</code> into an <code>Integer.TYPE</code> 
	 * (which is <code>int.class</code>)
	 */
	private static Class primitiveTypeFor(Class wrapper) {
		if (wrapper == Boolean.class)
			return Boolean.TYPE;
		if (wrapper == Byte.class)
			return Byte.TYPE;
		if (wrapper == Character.class)
			return Character.TYPE;
		if (wrapper == Short.class)
			return Short.TYPE;
		if (wrapper == Integer.class)
			return Integer.TYPE;
		if (wrapper == Long.class)
			return Long.TYPE;
		if (wrapper == Float.class)
			return Float.TYPE;
		if (wrapper == Double.class)
			return Double.TYPE;
		if (wrapper == Void.class)
			return Void.TYPE;
		return null;
	}
	
	/**
	 * Simple demo of the animation.
	 * 
	 * @param args are ignored
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final JFrame f = new JFrame();
				f.setVisible(true);
				JPanel p = new JPanel(null);
				f.setContentPane(p);
				JLabel l = new JLabel("AAAAAAA");
				p.add(l);
				f.setSize(new Dimension(800, 600));
				l.setBounds(0, 0, 50, 100);
				animate(l, "location", 	new Point(0, 140), new Point(600, 300), 2000);
			}
		});
	}
}
