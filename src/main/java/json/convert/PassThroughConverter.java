package json.convert;

import java.lang.reflect.Type;

import json.util.TypeUtils;
import org.json.alipay.b;

/**
 * Returns values of simple types unchanged in both directions, except that a decoded JSON null
 * becomes null and a decoded number is converted to a requested Long, Double, Float or String.
 */
public final class PassThroughConverter implements TypeConverter, ValueConverter {

  @Override
  public boolean supports(Class<?> type) {
    return TypeUtils.isSimpleType(type);
  }

  @Override
  public Object fromValue(Object value, Type type) {
    // A JSON null is parsed to the b.a marker, which no simple-typed field can hold.
    if (value == b.a) {
      return null;
    }
    Class<?> clz = TypeUtils.getRawClass(type);
    // The parser gives Integer, Long or Double by the text alone, while a field takes only its own
    // boxed type: a number is widened to the requested number type, or given as text for a String.
    if (value instanceof Number) {
      Number number = (Number) value;
      if ((clz == Long.class || clz == long.class) && value instanceof Integer) {
        return number.longValue();
      } else if (clz == Double.class || clz == double.class) {
        return number.doubleValue();
      } else if (clz == Float.class || clz == float.class) {
        return number.floatValue();
      } else if (clz == String.class) {
        return number.toString();
      }
    }
    return value;
  }

  @Override
  public Object toValue(Object value) {
    return value;
  }

}
