// Stand-in for the framework class com.ibm.db2.tools.common.CommonTrace, written from its callers
// here: traces to System.err when the system property common.trace is "true".
package com.ibm.db2.tools.common;

import java.util.Arrays;

public class CommonTrace
{
  private final String name;

  private CommonTrace(String name)
  {
    this.name = name;
  }

  public static boolean isTrace()
  {
    return Boolean.getBoolean("common.trace");
  }

  public static CommonTrace create(String component, String className, String method)
  {
    return create(component, className, null, method, null);
  }

  public static CommonTrace create(String component, String className, Object object, String method)
  {
    return create(component, className, object, method, null);
  }

  public static CommonTrace create(String component, String className, Object object, String method, Object[] args)
  {
    CommonTrace trace = new CommonTrace(component + "." + className + "." + method);
    System.err.println("entry " + trace.name + (args == null ? "" : " " + Arrays.deepToString(args)));
    return trace;
  }

  public static void write(CommonTrace trace, String text)
  {
    if (trace != null)
      System.err.println("  " + trace.name + ": " + text);
  }

  public static void catchBlock(CommonTrace trace)
  {
    write(trace, "exception caught");
  }

  public static void exit(CommonTrace trace)
  {
    if (trace != null)
      System.err.println("exit " + trace.name);
  }

  public static Object exit(CommonTrace trace, Object value)
  {
    if (trace != null)
      System.err.println("exit " + trace.name + " = " + value);
    return value;
  }

  public static boolean exit(CommonTrace trace, boolean value)
  {
    exit(trace, Boolean.valueOf(value));
    return value;
  }
}
