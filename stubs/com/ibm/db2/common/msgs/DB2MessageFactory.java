// Stand-in for the framework class com.ibm.db2.common.msgs.DB2MessageFactory, written from its
// callers here: message texts come from messages.properties beside it.
package com.ibm.db2.common.msgs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class DB2MessageFactory
{
  private static final ResourceBundle catalog = ResourceBundle.getBundle("com.ibm.db2.common.msgs.messages");

  /** The text of id with the tokens put in; an id not in the catalog gives the id and the tokens. */
  public static String getMsg(String id, String[] tokens)
  {
    if (catalog.containsKey(id))
      return MessageFormat.format(catalog.getString(id), (Object[]) tokens);
    return tokens == null ? id : id + " " + String.join(" ", tokens);
  }
}
