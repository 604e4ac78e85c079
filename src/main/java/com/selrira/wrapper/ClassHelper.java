package com.selrira.wrapper;

/**
 * Names of Java types in the form the native side (JNI) uses.
 */
public final class ClassHelper {

  private ClassHelper() {
  }

  /**
   * JNI class name, e.g. "com/selrira/wrapper/events/EventFrameworkEvent".
   */
  public static Object fromClass(Class<?> type) {
    return type.getName().replace('.', '/');
  }

  /**
   * JNI method signature of a void method taking the given parameter types, e.g.
   * "(Lcom/selrira/wrapper/events/EventFrameworkEvent;)V".
   */
  public static Object describe(Class<?>[] parameterTypes) {
    StringBuilder signature = new StringBuilder("(");
    for (Class<?> type : parameterTypes) {
      signature.append(descriptor(type));
    }
    return signature.append(")V").toString();
  }

  private static String descriptor(Class<?> type) {
    if (type.isArray()) {
      return "[" + descriptor(type.getComponentType());
    }
    if (!type.isPrimitive()) {
      return "L" + fromClass(type) + ";";
    }
    if (type == long.class) {
      return "J";
    }
    if (type == boolean.class) {
      return "Z";
    }
    return String.valueOf(Character.toUpperCase(type.getName().charAt(0)));
  }
}
