package json.convert;

import java.lang.reflect.Type;

import json.util.TypeUtils;

/**
 * Returns values of simple types unchanged in both directions, with no conversion to the requested
 * type.
 */
public final class PassThroughConverter implements TypeConverter, ValueConverter {

  @Override
  public boolean supports(Class<?> type) {
    return TypeUtils.isSimpleType(type);
  }

  @Override
  public Object fromValue(Object value, Type type) {
    return value;
  }

  @Override
  public Object toValue(Object value) {
    return value;
  }

}
