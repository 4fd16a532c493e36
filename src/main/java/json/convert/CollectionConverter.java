/*
 * Converts between values of class a and Java collections. Decoding picks a concrete collection
 * for the requested raw type, then decodes each element with JsonConverter against the first type
 * argument. Encoding turns every element into a value with JsonSerializer and returns them in an
 * ArrayList in iteration order, so sets come out as lists.
 */
package json.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import json.util.TypeUtils;
import org.json.alipay.a;

public final class CollectionConverter implements TypeConverter, ValueConverter {

  @Override
  public boolean supports(Class<?> type) {
    return Collection.class.isAssignableFrom(type);
  }

  @Override
  public Object fromValue(Object value, Type type) {
    if (!value.getClass().equals(a.class)) {
      return null;
    }
    Class<?> clz = TypeUtils.getRawClass(type);
    Collection result = null;
    a jsonArray = (a) value;
    // The branches run in order, each checking whether the requested type can hold the candidate.
    // Collection gets a HashSet, List an ArrayList and SortedSet a TreeSet. Anything else needs a
    // no-argument constructor.
    if (clz == AbstractCollection.class) {
      result = new ArrayList();
    }else if (clz.isAssignableFrom(HashSet.class)) {
      result = new HashSet();
    }else if (clz.isAssignableFrom(LinkedHashSet.class)) {
      result = new LinkedHashSet();
    }else if (clz.isAssignableFrom(TreeSet.class)) {
      result = new TreeSet();
    }else if (clz.isAssignableFrom(ArrayList.class)) {
      result = new ArrayList();
    }else if (clz.isAssignableFrom(EnumSet.class)) {
      Class elementType = Object.class;
      if(type instanceof ParameterizedType) {
        elementType =
          (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
      }
      // EnumSet has no public constructor, so noneOf builds the empty set for the element type.
      result = ((EnumSet)EnumSet.noneOf(elementType));
    } else{
      try {
        result = (Collection) clz.newInstance();
      } catch (Exception exc) {
        throw new IllegalArgumentException("create instane error, class " + clz.getName());
      }
    }
    // A type without type arguments is rejected even for an empty array, so callers must pass a
    // ParameterizedType such as List<String>.
    if (type instanceof ParameterizedType) {
      ParameterizedType tp = (ParameterizedType) type;
      Type argType =
          tp.getActualTypeArguments()[0];
      for (int i = 0; i < jsonArray.a(); i++) {
        result.add( JsonConverter.decode( jsonArray.a(i), argType));
      }
    } else {
      throw new IllegalArgumentException("Does not support the implement for generics.");
    }
    return result;
  }

  @Override
  public Object toValue(Object value) {
    Collection inlist = (Collection)value;
    List result = new ArrayList();
    for(Object next : inlist) {
      result.add(JsonSerializer.toJsonValue(next));
    }
    return result;
  }
}
