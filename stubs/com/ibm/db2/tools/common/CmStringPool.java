// Stand-in for the framework class com.ibm.db2.tools.common.CmStringPool, written from its callers
// here: numbered strings come from strings.properties beside it.
package com.ibm.db2.tools.common;

import java.util.ResourceBundle;

public class CmStringPool
{
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.ibm.db2.tools.common.strings");

  public static String get(int number)
  {
    return strings.getString(String.valueOf(number));
  }
}
