/*
 * Maps string parameters onto an object's annotated setters by reflection. The constructor scans
 * the class's public methods once and builds one invoker for each method carrying an Attribute
 * annotation, chosen by the setter's first parameter type. initObject then runs these invokers
 * against a parameter map keyed by each annotation's first value, converting text to the setter's
 * type. It then hands the whole map to the object's own init. A setter that fails is logged and
 * skipped, so one bad value does not stop the rest.
 */
package com.obtaren.manager;

import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.core.common.util.IMsmsParameterValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AnnotationsFirstInitializer implements ObjectsInitializer {

	private static final Logger log = Logger.getLogger(AnnotationsFirstInitializer.class);

	public Class<?> objectClass;

	/**
	 * Invokers in the order initObject runs them; a setIndex(Integer) invoker, if any, is kept at
	 * position 0.
	 */
	List<SetMethodInvoker> invokers = new ArrayList<SetMethodInvoker>();

	public AnnotationsFirstInitializer (Class<?> objectClass) {
		this.objectClass = objectClass;
		initInvokers();
	}

	private void initInvokers(){
		// getMethods returns public methods only, including inherited ones, so annotated
		// non-public setters are never picked up.
		for (Method m : objectClass.getMethods()) {
			//look for all Attribute annotations on each method.
			if(m.isAnnotationPresent(Attribute.class)){

				Attribute attrAnnotation = m.getAnnotation(Attribute.class);
				// An annotation with no values has no parameter key, so the method is skipped.
				// This check also lets the invoker constructor read value()[0] without going out
				// of bounds.
				if (attrAnnotation.value().length == 0){
					Level level = (attrAnnotation.value().length == 0)?Level.WARN:Level.DEBUG;
					log.log(level, "couldn't find any attribute to set for Class: " + this.getClass().getName() + " Method: " + m.getName());
					continue;
				}

				SetMethodInvoker invoker = null;
				Class<?> parameterTypeClass = m.getParameterTypes()[0];

				// Types are matched exactly against boxed classes, so a setter taking a primitive
				// such as int, or any type not listed, gets no invoker.
				if (parameterTypeClass == String.class) {
					invoker = new SetMethodInvokerString(m, attrAnnotation);
				} else if (parameterTypeClass == Integer.class) {
					invoker = new SetMethodInvokerInteger(m, attrAnnotation);
				} else if (parameterTypeClass == Double.class) {
					invoker = new SetMethodInvokerDouble(m, attrAnnotation);
				} else if (parameterTypeClass == Long.class) {
					invoker = new SetMethodInvokerLong(m, attrAnnotation);
				} else if (parameterTypeClass == Float.class) {
					invoker = new SetMethodInvokerFloat(m, attrAnnotation);
				} else if (parameterTypeClass == Boolean.class) {
					invoker = new SetMethodInvokerBoolean(m, attrAnnotation);
				} else if (parameterTypeClass == List.class) {
					invoker = new SetMethodInvokerList(m, attrAnnotation);
				}

				else{
					log.warn("couldn't find any attribute to set for Class: " + getClass().getName() + " Method: " + m.getName());
				}

				if (invoker != null){
					// Putting the setIndex invoker first makes the index the first value set on
					// each new instance, before any other annotated setter runs.
					if(m.getName().equals("setIndex") && (m.getParameterTypes().length == 1) && (m.getParameterTypes()[0] == Integer.class)){
						this.invokers.add(0, invoker);
					} else {
						this.invokers.add(invoker);
					}
				}
			}
		}
	}

	public void initObject(Map<String, IMsmsParameterValue> objParams, XIVAbstractObject newInstance) {
		for (SetMethodInvoker invoker : invokers){
			try {
				// A key absent from the map leaves the setter uncalled and the object's current
				// value in place.
				IMsmsParameterValue msmsParameterValue = objParams.get(invoker.getParamKey());
				if (msmsParameterValue == null) {
					continue;
				}

				Object msmsVal = msmsParameterValue.getValue();
				if(msmsVal instanceof String){
					String value = (String) msmsVal;
					if(value != null ){
						invoker.invoke(newInstance, value);
					}
				} else if (msmsVal instanceof List<?>){
					List<String> value = (List<String>)msmsVal;
					if(value != null) {
						invoker.invoke(newInstance, value);
					}
				} else {
					log.error("Failed to set " + invoker.getParamKey() + " for " + this.objectClass.getSimpleName());
				}
			} catch (Exception e) {
				log.error("Failed to set " + invoker.getParamKey() + " for " + this.objectClass.getSimpleName(), e);
			}
		}
		// init runs after all setters with the full map, whether or not the setters succeeded.
		newInstance.init(objParams);
	}

	/**
	 * Base for the per-type setters: it holds the reflected method, its annotation and the lookup
	 * key taken from the annotation's first value.
	 */
	abstract class SetMethodInvoker{

		protected Method methodToInvoke = null;
		protected Attribute attributeAnnotation = null;
		private String paramKey;

		public SetMethodInvoker(Method m, Attribute attributeAnnotation){
			this.methodToInvoke = m;
			this.attributeAnnotation = attributeAnnotation;
			this.paramKey = attributeAnnotation.value()[0];
		}

		public String getParamKey() {
			return paramKey;
		}

		public abstract void invoke(Object instance, Object value) throws Exception;
	}

	class SetMethodInvokerList extends SetMethodInvoker{

		public SetMethodInvokerList(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		public void invoke(Object instance, Object value) throws Exception {
			methodToInvoke.invoke(instance, value);
		}
	}

	class SetMethodInvokerString extends SetMethodInvoker{


		public SetMethodInvokerString(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		public void invoke(Object instance, Object value) throws Exception {
			methodToInvoke.invoke(instance, value);
		}
	}

	class SetMethodInvokerInteger extends SetMethodInvoker{

		public SetMethodInvokerInteger(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		/**
		 * Empty text is skipped, leaving the field untouched. Otherwise "42" is parsed and passed
		 * as 42, while "4x" throws NumberFormatException, which initObject catches and logs.
		 */
		public void invoke(Object instance, Object value) throws Exception {
			if(!((String)value).isEmpty()){
				methodToInvoke.invoke(instance, Integer.parseInt((String) value));
			}
		}
	}

	class SetMethodInvokerDouble extends SetMethodInvoker{

		public SetMethodInvokerDouble(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		public void invoke(Object instance, Object value) throws Exception {
			if(!((String)value).isEmpty()){
				methodToInvoke.invoke(instance, Double.valueOf((String) value));
			}
		}
	}

	class SetMethodInvokerLong extends SetMethodInvoker{

		public SetMethodInvokerLong(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		public void invoke(Object instance, Object value) throws Exception {
			if(!((String)value).isEmpty()){
				methodToInvoke.invoke(instance, Long.valueOf((String) value));
			}
		}
	}

	class SetMethodInvokerFloat extends SetMethodInvoker{

		public SetMethodInvokerFloat(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		public void invoke(Object instance, Object value) throws Exception {
			if(!((String)value).isEmpty()){
				methodToInvoke.invoke(instance, Float.valueOf((String) value));
			}
		}
	}

	class SetMethodInvokerBoolean extends SetMethodInvoker{

		public SetMethodInvokerBoolean(Method m, Attribute attributeAnnotation) {
			super(m, attributeAnnotation);
		}

		public void invoke(Object instance, Object value) throws Exception {
			// The annotation's second value is the text that means true, compared ignoring case.
			// With values {"visible", "yes"}, "YES" sets true and "no" sets false. An annotation
			// with only one value makes value()[1] throw, which initObject logs.
			if(!((String)value).isEmpty()){
				methodToInvoke.invoke(instance, new Boolean(((String)value).equalsIgnoreCase(this.attributeAnnotation.value()[1])));
			}
		}
	}
}
