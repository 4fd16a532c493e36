package json.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

/**
 * Decode-only converter. Whatever Set subtype is declared, the result is a HashSet.
 */
public final class SetConverter implements TypeConverter{

  @Override
  public boolean supports(Class<?> type) {
    return Set.class.isAssignableFrom(type);
  }

  @Override
  public Object fromValue(Object value, Type type){
    if (!value.getClass().equals(a.class)) {
      return null;
    }
    a jsonArray = (a) value;
    // A declared SortedSet or EnumSet still gets a HashSet, and equal decoded elements collapse
    // into one.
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
