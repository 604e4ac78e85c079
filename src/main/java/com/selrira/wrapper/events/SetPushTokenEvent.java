/*
 * Event carrying a push token, plus static helpers that each run one call chosen by an integer op
 * code. Each helper casts its untyped arguments and returns null for any op it does not handle.
 */
package com.selrira.wrapper.events;

import com.selrira.wrapper.Future;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SetPushTokenEvent extends EventFrameworkEvent
{
  private String pushToken;

  // Dispatches String.charAt by operation code
  public static Object invokeCharAt(Object[] args, int op)
  {
    // Arguments of the wrong type throw ClassCastException.
    if (5 == op)
    {
      return ((String) args[0]).charAt((Integer) args[1]);
    }
    return null;
  }

  // Dispatches string, builder and executor calls by operation code
  public static Object invokeStringOrExecutorCall(Object[] args, int op)
  {
    // Only op 8 ends the loop, by setting state 3, and then returns the length of args[0]. Every
    // other op returns on the first pass; for example, op 9 with ("abc", 1) gives 'b'.
    int state = 0;
    while (state != 3)
    {
      if (12 == op)
      {
        return Executors.newCachedThreadPool();
      }
      if (11 == op)
      {
        return ((StringBuilder) args[0]).toString();
      }
      if (10 == op)
      {
        return ((String) args[0]).charAt((Integer) args[1]);
      }
      if (9 == op)
      {
        return ((String) args[0]).charAt((Integer) args[1]);
      }
      if (8 == op)
      {
        state = 3;
        continue;
      }
      if (7 == op)
      {
        return ((StringBuilder) args[0]).toString();
      }
      if (6 == op)
      {
        return ((String) args[0]).charAt((Integer) args[1]);
      }
      return null;
    }
    return ((String) args[0]).length();
  }

  // Dispatches String.length by operation code
  public static Object invokeLength(Object[] args, int op)
  {
    if (4 == op)
    {
      return ((String) args[0]).length();
    }
    return null;
  }

  // Dispatches blocking waits by operation code
  public static Object invokeAwait(Object[] args, int op) throws InterruptedException
  {
    if (3 == op)
    {
      // Waits at most args[1] in units of args[2] and returns await's boolean: true if the count
      // reached zero, false on timeout.
      return ((CountDownLatch) args[0]).await(((Long) args[1]).longValue(), (TimeUnit) args[2]);
    }
    if (2 == op)
    {
      ((CountDownLatch) args[0]).await();
      return null;
    }
    if (1 == op)
    {
      ((Future) args[0]).waitResult();
    }
    return null;
  }

  // Dispatches CountDownLatch.countDown by operation code
  public static Object invokeCountDown(Object[] args, int op)
  {
    // Any op other than 0 does nothing and returns null.
    if (op == 0)
    {
      ((CountDownLatch) args[0]).countDown();
    }
    return null;
  }
  
  public SetPushTokenEvent(String pushToken)
  {
    this.pushToken = pushToken;
  }
  
  public String getPushToken()
  {
    return pushToken;
  }

  @Override
  public String toString()
  {
      // The token is replaced by a fixed mask so it never reaches logs.
      return "SetPushTokenEvent [pushToken="+"*******"+", toString()="+super.toString()+"]";
  }
}
