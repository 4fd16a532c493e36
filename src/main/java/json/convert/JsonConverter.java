/*
 * Turns JSON text into typed objects. parse hands bracketed text to a and braced text to b. decode
 * asks the registered converters in list order and returns the first non-null result. Converters
 * call decode back for their elements, so nested values recurse through the same list.
 */
package json.convert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import json.util.TypeUtils;
import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonConverter {

  public static List<TypeConverter> converters = new ArrayList<TypeConverter>();
  
  public static final Object parse(String json, Type type) {
    if (json == null || json.length() ==0) {
      return null;
    }
    json = json.trim();
    Object source = null;
    // Only the first and last characters are checked; text such as a bare number or quoted string
    // goes on as a plain String.
    if ( json.startsWith("[") && json.endsWith("]") ) {
      source = new a(json);
    } else if (json.startsWith("{") && json.endsWith("}") ){
      source = new b(json);
    } else {
      source = json;
    }
    return decode(source, type);
  }

  @SuppressWarnings("unchecked")
  public static final <T> T decode(Object value, Type type) {
    for (TypeConverter conv : converters) {
      Class<?> clz = TypeUtils.getRawClass(type);
      // A supporting converter that returns null does not end the search; the next one is tried,
      // and null comes back when none succeeds.
      if (conv.supports(clz)) {
        Object result = conv.fromValue(value, type);
        if (result != null) {
          return (T)result;
        }
      }
    }
    return null;
  }

  static {
    // SetConverter precedes CollectionConverter, so Set types a HashSet fits get a HashSet; other
    // Set types fall through to CollectionConverter. BeanConverter accepts every class and must stay
    // last.
    converters.add(new PassThroughConverter());
    converters.add(new EnumConverter());
    converters.add(new DateConverter());
    converters.add(new MapConverter());
    converters.add(new SetConverter());
    converters.add(new CollectionConverter());
    converters.add(new ArrayConverter());
    converters.add(new BeanConverter());
  }
}
