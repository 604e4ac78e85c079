/*
 * Carries the audience, scope and client id of an IAM access token request, and also holds static
 * dispatch tables. Each table takes an argument array and an int op code. It casts the entries to
 * the types that op expects, makes one String, StringBuilder, CountDownLatch, reflection, logging
 * or fragment call, and returns the boxed result or null. Op code ranges do not overlap between
 * tables, so any other table returns null for a given code. Only the context and reflection tables
 * catch failures, which they pass on unchanged through rethrow.
 */
package com.selrira.wrapper.events;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.selrira.wrapper.biometric.BiometricDialogFragment;
import com.selrira.wrapper.logger.Logger;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class GetIamAccessTokenEvent extends EventFrameworkEvent {
  /**
   * The three request values are set only in the constructor and have no setters, so they stay
   * fixed for the event's life; none is checked for null.
   */
  private String audience;
  private String scope;
  private String clientId;

  public GetIamAccessTokenEvent(String audience, String scope, String clientId) {
    this.audience = audience;
    this.scope = scope;
    this.clientId = clientId;
  }

  public String getAudience() {
    return audience;
  }

  public String getClientId() {
    return clientId;
  }

  public String getScope() {
    return scope;
  }

  @Override
  public String toString() {
    return "GetIamAccessTokenEvent [audience="
        + audience
        + ", scope="
        + scope
        + ", clientId="
        + clientId
        + super.toString()
        + "]";
  }

  // Indirect call tables: the op code selects one operation on args; unknown op codes return null.

  public static Object stringOps39to40(Object[] args, int op) {
    switch (op) {
      case 40:
        // Returns a boxed Character, so args {"abc", 1} gives 'b'; an index outside 0 to length-1
        // throws StringIndexOutOfBoundsException.
        return ((String) args[0]).charAt((Integer) args[1]);
      case 39:
        return ((String) args[0]).length();
      // Op codes outside this table fall through to null, which callers cannot tell apart from an
      // operation that returns nothing.
      default:
        return null;
    }
  }

  public static Object stringOrLatchOps21to22(Object[] args, int op) {
    switch (op) {
      case 22:
        return ((String) args[0]).length();
      // Decrements the latch, releasing threads waiting on it when the count reaches zero; at zero
      // a further call has no effect.
      case 21:
        ((CountDownLatch) args[0]).countDown();
        return null;
      default:
        return null;
    }
  }

  public static Object stringOps41to44(Object[] args, int op) {
    switch (op) {
      case 44:
        return ((String) args[0]).charAt((Integer) args[1]);
      case 43:
        return ((String) args[0]).length();
      case 42:
        return ((StringBuilder) args[0]).toString();
      case 41:
        return ((String) args[0]).charAt((Integer) args[1]);
      default:
        return null;
    }
  }

  public static Object contextOps0to2(Object[] args, int op) {
    // The catch below covers checked exceptions such as ClassNotFoundException, which this method
    // does not declare.
    try {
      switch (op) {
        case 2:
          return Class.forName((String) args[0]);
        case 1:
          // Gives an Executor that runs submitted tasks on the main thread of the given Context.
          return androidx.core.content.ContextCompat.getMainExecutor((Context) args[0]);
        // Shows the dialog with args[1] as its FragmentManager and args[2] as its tag, then
        // returns null.
        case 0:
          ((BiometricDialogFragment) args[0]).show((FragmentManager) args[1], (String) args[2]);
          return null;
        default:
          return null;
      }
    } catch (Throwable thrown) {
      // rethrow never returns; the throw keyword here only lets the compiler see that the catch
      // block ends.
      throw rethrow(thrown);
    }
  }

  public static Object reflectionOps3to20(Object[] args, int op) {
    try {
      switch (op) {
        case 20:
          Logger.d((String) args[0], (String) args[1]);
          return null;
        // Calls method args[0] on receiver args[1] with args[2] as its arguments; an exception
        // thrown by the target arrives wrapped in InvocationTargetException and leaves here still
        // wrapped.
        case 19:
        case 15:
        case 10:
        case 6:
          return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        // Sets or clears the access-check flag on that Method object, which later invoke calls
        // through the same object depend on.
        case 18:
        case 14:
        case 9:
        case 5:
          ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
          return null;
        // Looks up a public method, inherited ones included, by name and parameter types; no match
        // throws NoSuchMethodException.
        case 17:
        case 13:
        case 8:
        case 4:
          return ((Class<?>) args[0]).getMethod((String) args[1], (Class<?>[]) args[2]);
        case 16:
        case 12:
        case 11:
        case 7:
        case 3:
          return Class.forName((String) args[0]);
        default:
          return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static Object stringOps50to51(Object[] args, int op) {
    switch (op) {
      case 51:
        return ((String) args[0]).charAt((Integer) args[1]);
      case 50:
        return ((String) args[0]).length();
      default:
        return null;
    }
  }

  public static Object stringOps24to31(Object[] args, int op) {
    switch (op) {
      case 31:
        return ((StringBuilder) args[0]).toString();
      case 30:
      case 29:
        return ((String) args[0]).charAt((Integer) args[1]);
      case 28:
        return ((String) args[0]).length();
      case 27:
        return ((StringBuilder) args[0]).toString();
      case 26:
        return ((String) args[0]).charAt((Integer) args[1]);
      case 25:
        return ((String) args[0]).length();
      case 24:
        return ((StringBuilder) args[0]).toString();
      default:
        return null;
    }
  }

  public static Object stringOps33to34(Object[] args, int op) {
    switch (op) {
      case 34:
      case 33:
        return ((String) args[0]).charAt((Integer) args[1]);
      default:
        return null;
    }
  }

  public static Object stringOps23(Object[] args, int op) {
    if (op == 23) {
      return ((String) args[0]).charAt((Integer) args[1]);
    }
    return null;
  }

  public static Object stringOps35to38(Object[] args, int op) {
    switch (op) {
      case 38:
        return ((StringBuilder) args[0]).toString();
      case 37:
        return ((String) args[0]).charAt((Integer) args[1]);
      case 36:
        return ((String) args[0]).length();
      case 35:
        return ((StringBuilder) args[0]).toString();
      default:
        return null;
    }
  }

  public static Object stringOps32(Object[] args, int op) {
    if (op == 32) {
      return ((String) args[0]).length();
    }
    return null;
  }

  public static Object stringOps52to53(Object[] args, int op) {
    switch (op) {
      case 53:
        return ((StringBuilder) args[0]).toString();
      case 52:
        return ((String) args[0]).charAt((Integer) args[1]);
      default:
        return null;
    }
  }

  public static Object stringOps45to49(Object[] args, int op) {
    switch (op) {
      case 49:
        return ((StringBuilder) args[0]).toString();
      case 48:
      case 47:
        return ((String) args[0]).charAt((Integer) args[1]);
      case 46:
        return ((String) args[0]).length();
      case 45:
        return ((StringBuilder) args[0]).toString();
      default:
        return null;
    }
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable, checked or not, is thrown as
    // is; the RuntimeException return type is never produced and only lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }
}
