/*
 * Serializes objects in two steps. toJsonValue turns a value into a tree of simple values, Lists
 * and Maps by asking the registered converters in order. toJson then builds the text from that
 * tree, passing simple values through b.c, a Collection result to a and a Map result to b. A null
 * object gives null.
 */
package json.convert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import json.util.TypeUtils;
import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonSerializer {

  public static List<ValueConverter> valueConverters = new ArrayList<ValueConverter>();

  public static String toJson(Object object) {
    if (object == null) {
      return null;
    }
    Object value = toJsonValue(object);
    if (TypeUtils.isSimpleType(value.getClass())) {
      return b.c(value.toString());
    } else if(Collection.class.isAssignableFrom(value.getClass())) {
      // CollectionConverter and ArrayConverter both return ArrayLists, so the cast to List holds
      // for them.
      List aValue = (List<?>)value;
      return new a(aValue).toString();
    } else if (Map.class.isAssignableFrom(value.getClass())) {
      Map aValue = (Map<?, ?>) value;
      return new b(aValue).toString();
    } else {
      throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(value.getClass()));
    }
  }

  public static Object toJsonValue(Object value) {
    if (value == null) {
      return null;
    }
    for (ValueConverter conv : valueConverters) {
      if (conv.supports(value.getClass())){
        Object result = conv.toValue(value);
        if (result != null) {
          return result;
        }
      }
    }
    throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(value.getClass()));
  }

  static {
    valueConverters.add(new PassThroughConverter());
    valueConverters.add(new EnumConverter());
    valueConverters.add(new DateConverter());
    valueConverters.add(new MapConverter());
    // SetConverter is absent because it only decodes; sets are encoded here by CollectionConverter
    // as lists.
    valueConverters.add(new CollectionConverter());
    valueConverters.add(new ArrayConverter());
    valueConverters.add(new BeanConverter());
  }
}
