/*
 * Maps integer codes 0 to 122 to single operations: class lookup by name, public method lookup,
 * method invocation, setting a method's accessible flag, a two-string Logger.log call, a
 * ValueTable.get lookup, and the String or StringBuilder calls charAt, length and toString. Each
 * public static method covers one unbroken block of codes (0–17, 18–25, 26–31 and so on up to 122)
 * and tests them from highest to lowest. A code outside a method's block falls through to null, so
 * a caller must send each code to the method whose block holds it. The class holds no fields of
 * its own.
 */
package unnamed;

import com.selrira.wrapper.ValueTable;
import com.selrira.wrapper.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dispatches reflection, logging and string calls selected by an integer code.<br>
 * The arguments of each call are passed as an array.
 */
public class ReflectionDispatcher {

    /**
     * Covers codes 0 to 17. Several codes run the same operation: 0, 1, 6, 7, 11, 16 and 17 all
     * call Class.forName. The branches never overlap, so the order of the tests does not change
     * any result. Operands are read by position from args and cast. A wrong type therefore throws
     * ClassCastException, and too short an array throws ArrayIndexOutOfBoundsException. Neither is
     * among the declared checked exceptions.
     */
    public static Object dispatchForName(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if (17 == index) {
            // The one-argument Class.forName uses the class loader that defined this class and
            // initializes the named class. An unknown name throws ClassNotFoundException.
            return Class.forName((String) args[0]);
        }
        if (16 == index) {
            return Class.forName((String) args[0]);
        }
        if (15 == index) {
            // args[0] and args[1] go to Logger.log unchanged. The null returned afterwards looks
            // the same as the result for an unmatched code.
            Logger.log((String) args[0], (String) args[1]);
            return null;
        }
        if (14 == index) {
            // args[1] is the receiver, and it may be null for a static method. args[2] holds the
            // call's arguments. Anything the target method throws comes back wrapped in
            // InvocationTargetException.
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (13 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (12 == index) {
            // getMethod finds only public methods, inherited ones included. args[2] lists the
            // parameter types in order. An absent name or signature throws NoSuchMethodException.
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (11 == index) {
            return Class.forName((String) args[0]);
        }
        if (10 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (9 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (8 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (7 == index) {
            return Class.forName((String) args[0]);
        }
        if (6 == index) {
            return Class.forName((String) args[0]);
        }
        if (5 == index) {
            // args[0] must be a non-null Integer. It is unboxed and passed to ValueTable.get, and
            // whatever that returns is passed back unchanged.
            return ValueTable.get(((Integer) args[0]).intValue());
        }
        if (4 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (3 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (2 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (1 == index) {
            return Class.forName((String) args[0]);
        }
        if (index == 0) {
            return Class.forName((String) args[0]);
        }
        // Reached for any code outside 0–17, including negative codes and codes served by the
        // other dispatchers.
        return null;
    }


    /**
     * Covers codes 18 to 25. It has the same argument layouts as the other dispatchers: invoke
     * reads Method, receiver and Object[]; getMethod reads Class, name and Class[]; setAccessible
     * reads Method and Boolean; the ValueTable call reads one Integer.
     */
    public static Object dispatchAccessibleOrLookup(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (25 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (24 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (23 == index) {
            return Class.forName((String) args[0]);
        }
        if (22 == index) {
            return Class.forName((String) args[0]);
        }
        if (21 == index) {
            // Code 21 is one of the five codes, with 5, 37, 53 and 69, that reach ValueTable.get.
            return ValueTable.get(((Integer) args[0]).intValue());
        }
        if (20 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (19 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (18 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        // Any code outside 18–25 returns null here, without an exception.
        return null;
    }


    /**
     * Covers codes 26 to 31. Codes 26 and 30 both invoke a method, and code 31 logs.
     */
    public static Object dispatchLogOrLookup(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (31 == index) {
            Logger.log((String) args[0], (String) args[1]);
            return null;
        }
        if (30 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (29 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (28 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (27 == index) {
            return Class.forName((String) args[0]);
        }
        if (26 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        // Codes outside 26–31 return null.
        return null;
    }


    /**
     * Covers codes 32 to 40. Codes 34 and 40 both look up a public method, and codes 32, 33, 38
     * and 39 all resolve a class by name.
     */
    public static Object dispatchGetMethodOrInvoke(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (40 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (39 == index) {
            return Class.forName((String) args[0]);
        }
        if (38 == index) {
            return Class.forName((String) args[0]);
        }
        if (37 == index) {
            return ValueTable.get(((Integer) args[0]).intValue());
        }
        if (36 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (35 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (34 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (33 == index) {
            return Class.forName((String) args[0]);
        }
        if (32 == index) {
            return Class.forName((String) args[0]);
        }
        // Codes outside 32–40 return null.
        return null;
    }


    /**
     * Covers codes 41 to 46. Codes 42 and 46 invoke a method, and codes 41 and 45 set the
     * accessible flag.
     */
    public static Object dispatchSetAccessibleOrInvoke(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (46 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (45 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (44 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (43 == index) {
            return Class.forName((String) args[0]);
        }
        if (42 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        // Code 41 has no return of its own. After setting the flag it falls through to the final
        // null, the same value that code 45 returns.
        if (41 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        }
        return null;
    }


    /**
     * Covers only codes 47 and 48. Only ClassNotFoundException is declared, since neither branch
     * uses a call that throws another checked exception.
     */
    public static Object dispatchLogOrForName(final Object[] args, final int index)
            throws ClassNotFoundException {
        if (48 == index) {
            return Class.forName((String) args[0]);
        }
        // Logging for code 47 falls through to the final null, like every code this method does
        // not handle.
        if (47 == index) {
            Logger.log((String) args[0], (String) args[1]);
        }
        return null;
    }


    /**
     * Covers codes 49 to 52, one of each kind of operation: forName, getMethod, setAccessible and
     * invoke.
     */
    public static Object dispatchAccessibleOrForName(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (52 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (51 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (50 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (49 == index) {
            return Class.forName((String) args[0]);
        }
        return null;
    }


    /**
     * Covers code 53, the ValueTable lookup, and code 54, the class lookup. Any other code returns
     * null.
     */
    public static Object dispatchWrapperOrForName(final Object[] args, final int index)
            throws ClassNotFoundException {
        if (54 == index) {
            return Class.forName((String) args[0]);
        }
        if (53 == index) {
            return ValueTable.get(((Integer) args[0]).intValue());
        }
        return null;
    }


    /**
     * Covers code 55, the class lookup, and code 56, the public method lookup.
     */
    public static Object dispatchGetMethodOrForName(final Object[] args, final int index)
            throws ClassNotFoundException, NoSuchMethodException {
        // An absent name or signature throws NoSuchMethodException.
        if (56 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (55 == index) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * Dispatcher handling reflection calls only setting the accessible flag of a method.
     * @param args arguments of the reflection call
     * @param index determining the actual reflection method
     */
    public static Object dispatchSetAccessibleOnly(final Object[] args, final int index) {
        // Any code other than 57 leaves the Method untouched. The result is null either way.
        if (57 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        }
        return null;
    }

    /**
     * Dispatcher handling reflection calls only invoking a given method.
     * @param args arguments of the reflection call
     * @param index determining the actual reflection method
     */
    public static Object dispatchInvokeOnly(final Object[] args, final int index)
            throws IllegalAccessException, InvocationTargetException {
        // Any code other than 58 returns null without invoking anything. A null return therefore
        // cannot tell an unmatched code apart from a method that returned null or is void.
        if (58 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return null;
    }

    /**
     * Dispatcher handling reflection calls only get a Method Object or applying
     * a Class lookup.
     * @param args arguments of the reflection call
     * @param index determining the actual reflection method
     */
    public static Object dispatchGetMethodOrClassLookup(final Object[] args, final int index)
            throws ClassNotFoundException, NoSuchMethodException {
        // Codes 59 and 60 are the only ones handled here.
        if (60 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (59 == index) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * Dispatcher handling mixed reflection calls.
     * @param args arguments of the reflection call
     * @param index determining the actual reflection method
     */
    public static Object dispatchMixedLookup(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Covers codes 61 to 70. It has the widest mix of operations, including the ValueTable
        // lookup at 69 and logging at 63.
        if (70 == index) {
            return Class.forName((String) args[0]);
        }
        if (69 == index) {
            return ValueTable.get(((Integer) args[0]).intValue());
        }
        if (68 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (67 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (66 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (65 == index) {
            return Class.forName((String) args[0]);
        }
        if (64 == index) {
            return Class.forName((String) args[0]);
        }
        if (63 == index) {
            // Logging for code 63 returns null, just as code 61 does after setting the flag.
            Logger.log((String) args[0], (String) args[1]);
            return null;
        }
        if (62 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        // Code 61 has no return of its own and reaches the final null after changing the flag.
        if (61 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        }
        // Any code outside 61–70 also ends here with null.
        return null;
    }

    /**
     * Dispatcher handling mixed reflection calls.
     * @param args arguments of the reflection call
     * @param index determining the actual reflection method
     */
    public static Object dispatchAccessibleOrGetMethod(final Object[] args, final int index)
            throws ClassNotFoundException, NoSuchMethodException {
        // Covers codes 71 to 73. IllegalAccessException is not declared, since neither
        // setAccessible nor the lookups here throw it.
        if (73 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (72 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (71 == index) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * Dispatcher handling mixed reflection calls.
     * @param args arguments of the reflection call
     * @param index determining the actual reflection method
     */
    public static Object dispatchInvokeOrGetMethod(final Object[] args, final int index)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Covers codes 74 to 78. Codes 74 and 78 both invoke a method.
        if (78 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (77 == index) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (76 == index) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (75 == index) {
            return Class.forName((String) args[0]);
        }
        if (74 == index) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return null;
    }

    /**
     * Dispatcher returning a string's length or writing a log entry.
     * @param args arguments of the call
     * @param index determining the actual method
     */
    public static Object dispatchStringLength(final Object[] args, final int index) {
        if (80 == index) {
            // The length is boxed as an Integer. For example, code 80 with args[0] equal to "abc"
            // returns Integer 3.
            return Integer.valueOf(((String) args[0]).length());
        }
        if (79 == index) {
            // Code 79 logs and then falls through to null, the same result as an unmatched code.
            Logger.log((String) args[0], (String) args[1]);
        }
        return null;
    }

    /**
     * Dispatcher handling various string calls.
     * @param args arguments of the call
     * @param index determining the actual method
     */
    public static Object dispatchCharAtOrLength(final Object[] args, final int index) {
        // Covers codes 81 to 93 in one repeating pattern of charAt, length and
        // StringBuilder.toString. Eight codes read a character, three read a length and two copy a
        // builder.
        if (93 == index) {
            // args[1] is an Integer index that must lie in 0 to length minus 1. Otherwise charAt
            // throws StringIndexOutOfBoundsException. For example, args "abc" and 1 give Character
            // 'b'.
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (92 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (91 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (90 == index) {
            // args[0] here must be a StringBuilder. Passing a String throws ClassCastException.
            return ((StringBuilder) args[0]).toString();
        }
        if (89 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (88 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (87 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (86 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (85 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (84 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (83 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (82 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (81 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        // Codes outside 81–93 return null.
        return null;
    }

    /**
     * Dispatcher handling various string calls.
     * @param args arguments of the call
     * @param index determining the actual method
     */
    public static Object dispatchStringOps(final Object[] args, final int index) {
        // Covers codes 94 to 110 with the same three string operations. Codes 94, 97, 100, 103,
        // 106 and 110 each turn a StringBuilder into a String.
        if (110 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (109 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (108 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (107 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (106 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (105 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (104 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (103 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (102 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (101 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (100 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (99 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (98 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (97 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (96 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (95 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (94 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        // Codes outside 94–110 return null.
        return null;
    }

    /**
     * Dispatcher returning a character or the length of a string.
     * @param args arguments of the call
     * @param index determining the actual method
     */
    public static Object dispatchCharAtOnly(final Object[] args, final int index) {
        // Covers codes 111 to 113. Code 111 returns a length, and codes 112 and 113 return a
        // character.
        if (113 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (112 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (111 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        return null;
    }

    /**
     * Dispatcher handling various string calls.
     * @param args arguments of the call
     * @param index determining the actual method
     */
    public static Object dispatchCharOps(final Object[] args, final int index) {
        // Covers codes 114 to 121. Codes 114 and 118 copy a builder's contents, 115 and 119 return
        // a length, and the other four return a character.
        if (121 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (120 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (119 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (118 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        if (117 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (116 == index) {
            return Character.valueOf(((String) args[0]).charAt(((Integer) args[1]).intValue()));
        }
        if (115 == index) {
            return Integer.valueOf(((String) args[0]).length());
        }
        if (114 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        // Codes outside 114–121 return null.
        return null;
    }

    /**
     * Dispatcher returning the content of a StringBuilder.
     * @param args arguments of the call
     * @param index determining the actual method
     */
    public static Object dispatchToStringOnly(final Object[] args, final int index) {
        // Code 122 is the highest code any dispatcher here handles.
        if (122 == index) {
            return ((StringBuilder) args[0]).toString();
        }
        // Any other code returns null.
        return null;
    }
}
