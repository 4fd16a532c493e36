/*
 * Decodes a value of class a into a typed Java array by decoding each element with JsonConverter
 * against the component type. Encodes an array as a List of values built by JsonSerializer.
 */
package json.convert;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

/**
 * Converts Java arrays. toValue reads elements reflectively, so it accepts both object and primitive
 * arrays.
 */
public final class ArrayConverter implements TypeConverter, ValueConverter {

  @Override
  public boolean supports(Class<?> type) {
    return type.isArray();
  }

  @Override
  public Object fromValue(Object value, Type type) {
    // Returning null for anything but class a lets JsonConverter.decode try its next converter.
    if (!value.getClass().equals(a.class)) {
      return null;
    }
    a jsonArray = (a) value;
    if (type instanceof GenericArrayType) {
      throw new IllegalArgumentException("Does not support generic array!");
    }
    // The component type sets the element class: for int[], an a of length 3 becomes new int[3],
    // each slot filled from decode(element, int.class).
    Class<?> argType = ((Class<?>) type).getComponentType();
    int len = jsonArray.a();
    Object array = Array.newInstance(argType, len);
    for (int i = 0; i < len; i++) {
      Array.set(array, i, JsonConverter.decode(jsonArray.a(i), argType));
    }
    return array;
  }

  @Override
  public Object toValue(Object value) {
    int len = Array.getLength(value);
    List innerList = new ArrayList();
    for (int i = 0; i < len; i++) {
      innerList.add(JsonSerializer.toJsonValue(Array.get(value, i)));
    }
    return innerList;
  }
}
