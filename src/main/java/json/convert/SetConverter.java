package json.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

/**
 * Decode-only converter for the Set types a HashSet can be assigned to; other Set types (sorted,
 * linked, EnumSet, own classes) are left to CollectionConverter.
 */
public final class SetConverter implements TypeConverter{

  @Override
  public boolean supports(Class<?> type) {
    return Set.class.isAssignableFrom(type) && type.isAssignableFrom(HashSet.class);
  }

  @Override
  public Object fromValue(Object value, Type type){
    if (!value.getClass().equals(a.class)) {
      return null;
    }
    a jsonArray = (a) value;
    // Equal decoded elements collapse into one.
    Set result = new HashSet();
    Type argType = Object.class; //默认为Object使decode方法对具体类型进行判断.
    if(type instanceof ParameterizedType) {
      ParameterizedType tp = (ParameterizedType) type;
      argType = tp.getActualTypeArguments()[0];
    }
    for (int i=0; i<jsonArray.a();i++) {
      result.add(JsonConverter.decode(jsonArray.a(i), argType));
    }
    return result;
  }

}
