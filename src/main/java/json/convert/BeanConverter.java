/*
 * Maps plain objects to and from values of class b by reflection over declared fields, walking
 * from the class up to but not including Object. Decoding builds the object with its no-argument
 * constructor and decodes each present key into the field's generic type through JsonConverter.
 * Encoding collects non-null instance fields into a TreeMap, so keys come out sorted by name.
 */
package json.convert;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

public final class BeanConverter implements TypeConverter, ValueConverter{

  @Override
  public boolean supports(Class<?> type) {
    // Accepting every class makes this the fallback, and both converter lists put it last;
    // fromValue still returns null for values that are not of class b.
    return true;
  }

  @Override
  public Object fromValue(Object value, Type type) {
    if (!value.getClass().equals(b.class)) {
      return null;
    }
    b objValue = (b) value;
    Object result = null;
    // For a parameterized type such as Box<String>, the raw Box class is instantiated, and each
    // field's generic type carries its own type arguments.
    Class<?> type_class = (Class<?>)(type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    try {
      // Needs an accessible no-argument constructor; without one, the exception reaches the caller
      // unchecked.
      result = type_class.newInstance();
      while(!type_class.equals(Object.class)) {
        Field[] fields = type_class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
          for (Field field : fields) {
            String name = field.getName();
            Type fieldType = field.getGenericType(); // copy for parameterized
            // Only instance fields whose name is present are set, so absent keys keep the
            // constructor's values.
            if(objValue.b(name) && !Modifier.isStatic(field.getModifiers())) {
              field.setAccessible(true);
              field.set(result, JsonConverter.decode(objValue.a(name), fieldType));
            }
          }
        }
        type_class = type_class.getSuperclass();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
    return result;
  }

  @Override
  public Object toValue(Object value) {
    Map inmap = new TreeMap();
    Class type_class = value.getClass();
    while (true) {
      java.lang.reflect.Field[] fields = type_class.getDeclaredFields();
      if(type_class.equals(Object.class)) {
        break;
      }
      if (fields != null && fields.length > 0) {
        for (Field field : fields) {
          Object _value = null;
          String name = field.getName();
          // this$0 is the hidden reference an inner class holds to its enclosing instance;
          // skipping it keeps the outer object out of the map.
          if(field != null && !"this$0".equals(name) && !Modifier.isStatic(field.getModifiers())) {
            boolean prev = field.isAccessible();
            field.setAccessible(true);
            Object fv = null;
            try {
              fv = field.get(value);
            } catch (Throwable throwable) {
              throw rethrow(throwable);
            }
            // Null field values are left out of the map, so they are missing from the output
            // rather than written as null.
            if (fv != null) {
              field.setAccessible(prev);
              _value = JsonSerializer.toJsonValue(fv);
            }

          }
          if ( _value != null) {
            // The subclass is walked first, so a superclass field with the same name overwrites
            // the subclass value here.
            inmap.put(field.getName(), _value);
          }
        }
      }
      type_class = type_class.getSuperclass();
    }
    return inmap;
  }

  // Rethrows a checked exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
