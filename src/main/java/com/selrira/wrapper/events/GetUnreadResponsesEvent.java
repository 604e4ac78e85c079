package com.selrira.wrapper.events;

import com.selrira.wrapper.ClassHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Event type whose own behaviour is the toString override; the static helpers use no fields and
 * need no instance. Every helper casts the entries of args without checking them. A wrong type
 * throws ClassCastException, a short array throws ArrayIndexOutOfBoundsException, and a null
 * Integer or Boolean that gets unboxed throws NullPointerException. An opcode a helper does not
 * handle yields null, which a caller cannot tell apart from the null returned after setAccessible.
 */
public class GetUnreadResponsesEvent extends EventFrameworkEvent {

    // Each static helper runs the reflective or string operation selected by its opcode and returns the result.
    public static Object dispatchCharAt(Object[] args, int op) {
        if (op == 203) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        return null;
    }

    /**
     * Handles opcode 44. args[0] is the Method, args[1] the receiver (null for a static method)
     * and args[2] the argument array. An exception thrown by the target arrives wrapped in
     * InvocationTargetException.
     */
    public static Object dispatchMethodInvoke(Object[] args, int op) throws IllegalAccessException,
            InvocationTargetException {
        if (op == 44) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return null;
    }

    /**
     * The loop body runs exactly once, because its update sets state to 3. Opcodes 204, 207 and
     * 208 all return args[0].charAt(args[1]), 206 returns the length and 205 returns the
     * StringBuilder's text.
     */
    public static Object dispatchStringOpsA(Object[] args, int op) {
        for (int state = 0; state != 3; state = 3) {
            if (op == 208) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 207) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 206) {
                return ((String) args[0]).length();
            }
            if (op == 205) {
                return ((StringBuilder) args[0]).toString();
            }
            // 204 is the only opcode that leaves the loop, and it reaches the charAt after it;
            // every other unmatched value returns null here.
            if (op != 204) {
                return null;
            }
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 89, 93, 97 and 98 load a class by name, and 90, 94 and 99 look up a public method, including
     * inherited ones. 96 invokes directly, while 92 invokes through the return after both loops.
     * 91 and 95 call setAccessible and return null.
     */
    public static Object dispatchReflectionA(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        while (outer != 4) {
            int inner = 0;
            while (true) {
                Method method;
                Object accessible;
                if (inner != 3) {
                    if (op == 99) {
                        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                    }
                    if (op == 98) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 97) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 96) {
                        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                    }
                    if (op == 95) {
                        // 95 restarts the inner loop with inner at 3, so the next pass takes the
                        // else branch and ends in setAccessible.
                        inner = 3;
                        continue;
                    }
                    if (op == 94) {
                        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                    }
                    if (op == 93) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 92) {
                        // 92 marks the outer loop done and breaks the inner one, so the outer
                        // condition fails and control reaches the invoke at the end.
                        outer = 4;
                        break;
                    }
                    if (op != 91) {
                        if (op == 90) {
                            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                        }
                        if (op == 89) {
                            return Class.forName((String) args[0]);
                        }
                        return null;
                    }
                    method = (Method) args[0];
                    accessible = args[1];
                } else {
                    method = (Method) args[0];
                    accessible = args[1];
                }
                // Shared tail for 91 and 95. args[1] must be a Boolean, and the result is null,
                // not the Method.
                method.setAccessible(((Boolean) accessible).booleanValue());
                return null;
            }
        }
        // Reached only through opcode 92.
        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
    }

    /**
     * Handles opcode 88. The one-argument Class.forName initializes the class and resolves it with
     * the class loader that defined this class.
     */
    public static Object dispatchClassForName(Object[] args, int op) throws ClassNotFoundException {
        if (op == 88) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * 268, 272 and 273 return charAt, 267 and 271 return length, and 270 returns the
     * StringBuilder's text.
     */
    public static Object dispatchStringOpsB(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 273) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 272) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 271) {
                return ((String) args[0]).length();
            }
            if (op == 270) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 269) {
                // 269 ends the loop, and the charAt after it then answers, so 269 needs an Integer
                // index in args[1] like the other charAt opcodes.
                state = 3;
                continue;
            }
            if (op == 268) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 267) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 121, 122 and 127 load a class, 123 looks up a method, 125 invokes and 124 calls
     * setAccessible. 126 returns args[0] as a boolean.
     */
    public static Object dispatchReflectionB(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
                if (op == 127) {
                    return Class.forName((String) args[0]);
                }
                if (op == 126) {
                    // 126 ends only the inner loop, so the outer body falls to the booleanValue
                    // return and args[0] must be a Boolean.
                    inner = 2;
                    continue;
                }
                if (op == 125) {
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                }
                if (op == 124) {
                    ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                    // Ending the outer loop after setAccessible makes 124 return null.
                    outer = 3;
                    continue outerLoop;
                }
                if (op == 123) {
                    return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                }
                if (op == 122) {
                    return Class.forName((String) args[0]);
                }
                if (op == 121) {
                    return Class.forName((String) args[0]);
                }
                return null;
            }
            return ((Boolean) args[0]).booleanValue();
        }
        return null;
    }

    public static Object dispatchBuilderToString(Object[] args, int op) {
        if (op == 266) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    /**
     * The first pass of the innermost loop handles 84 to 87. Every other opcode sets innermost to
     * 3 and takes a second pass that handles 81 to 83. Anything still unmatched breaks out to the
     * checks for 73 to 80 below. 81 and 86 call setAccessible and return null, and 75 does the
     * same by ending the outer loop.
     */
    public static Object dispatchReflectionC(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        while (outer != 5) {
            int inner = 0;
            while (inner != 4) {
                int innermost = 0;
                while (true) {
                    Method method;
                    Object accessible;
                    if (innermost != 3) {
                        if (op == 87) {
                            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                        }
                        if (op != 86) {
                            if (op == 85) {
                                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                            }
                            if (op == 84) {
                                return Class.forName((String) args[0]);
                            }
                            // An opcode that misses here can still match in the second pass or in
                            // the outer checks.
                            innermost = 3;
                            continue;
                        }
                        method = (Method) args[0];
                        accessible = args[1];
                    } else {
                        if (op == 83) {
                            return Class.forName((String) args[0]);
                        }
                        if (op == 82) {
                            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                        }
                        if (op != 81) {
                            // Leaving the inner loop with inner at 4 hands the opcode to the
                            // checks after it. The outer loop never repeats: 75 sets outer to 5,
                            // and every other path returns or breaks.
                            inner = 4;
                            break;
                        }
                        method = (Method) args[0];
                        accessible = args[1];
                    }
                    method.setAccessible(((Boolean) accessible).booleanValue());
                    return null;
                }
            }
            if (op == 80) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            if (op == 79) {
                return Class.forName((String) args[0]);
            }
            if (op == 78) {
                return Class.forName((String) args[0]);
            }
            // 77 returns args[0] as a boxed boolean, not a reflective result.
            if (op == 77) {
                return ((Boolean) args[0]).booleanValue();
            }
            if (op == 76) {
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            if (op == 75) {
                ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                outer = 5;
                continue;
            }
            if (op == 74) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            if (op == 73) {
                return Class.forName((String) args[0]);
            }
            // Any opcode outside 73 to 87 ends here with null.
            break;
        }
        return null;
    }

    /**
     * 289 is tested in a one-pass loop before 286 to 288; since each opcode matches once, the
     * order does not change any result. 286 and 289 both return the length.
     */
    public static Object dispatchStringLengthA(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 289) {
                return ((String) args[0]).length();
            }
        }
        if (op == 288) {
            return ((StringBuilder) args[0]).toString();
        }
        if (op == 287) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        if (op == 286) {
            return ((String) args[0]).length();
        }
        return null;
    }

    /**
     * Covers 100 to 115. 103, 104, 109, 110 and 115 load a class, 105 and 111 look up a method,
     * and 101, 107 and 113 invoke. 102 and 108 return args[0] as a boolean, and 100, 106 and 112
     * call setAccessible and return null.
     */
    public static Object dispatchReflectionD(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
                if (op == 115) {
                    return Class.forName((String) args[0]);
                }
                if (op == 114) {
                    // 114 ends only the inner loop and returns args[0] as a boolean through the
                    // return after it.
                    inner = 2;
                    continue;
                }
                if (op == 113) {
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                }
                if (op == 112) {
                    ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                    // 112 reaches null by ending the outer loop, the same result 100 and 106 get
                    // from the shared tail.
                    outer = 3;
                    continue outerLoop;
                }
                if (op == 111) {
                    return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                }
                if (op == 110) {
                    return Class.forName((String) args[0]);
                }
                if (op == 109) {
                    return Class.forName((String) args[0]);
                }
                if (op == 108) {
                    return ((Boolean) args[0]).booleanValue();
                }
                if (op == 107) {
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                }
                Method method;
                Object accessible;
                if (op == 106) {
                    method = (Method) args[0];
                    accessible = args[1];
                } else {
                    if (op == 105) {
                        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                    }
                    if (op == 104) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 103) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 102) {
                        return ((Boolean) args[0]).booleanValue();
                    }
                    if (op == 101) {
                        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                    }
                    // Any opcode outside 100 to 115 returns null here.
                    if (op != 100) {
                        return null;
                    }
                    method = (Method) args[0];
                    accessible = args[1];
                }
                method.setAccessible(((Boolean) accessible).booleanValue());
                return null;
            }
            return ((Boolean) args[0]).booleanValue();
        }
        return null;
    }

    /**
     * 183, 187 and 190 return the StringBuilder's text, 184 and 191 return length, and 185, 186,
     * 189 and 192 return charAt.
     */
    public static Object dispatchStringOpsC(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 192) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 191) {
                return ((String) args[0]).length();
            }
            if (op == 190) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 189) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 188) {
                // 188 leaves the loop and returns the length after it, not a char.
                state = 3;
                continue;
            }
            if (op == 187) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 186) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 185) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 184) {
                return ((String) args[0]).length();
            }
            if (op == 183) {
                return ((StringBuilder) args[0]).toString();
            }
            return null;
        }
        return ((String) args[0]).length();
    }

    /**
     * Handles opcode 42. A null args[2] is treated by getMethod as an empty parameter list, and a
     * method that is not public throws NoSuchMethodException.
     */
    public static Object dispatchGetMethod(Object[] args, int op) throws NoSuchMethodException {
        if (op == 42) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        return null;
    }

    /**
     * Opcode 43 returns null after setAccessible, the same value every other opcode gets, so the
     * result cannot show whether the call ran.
     */
    public static Object dispatchSetAccessible(Object[] args, int op) {
        if (op == 43) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        }
        return null;
    }

    /**
     * Ignores both arguments and always returns null.
     */
    public static Object dispatchNoOpA(Object[] args, int op) {
        return null;
    }

    /**
     * Only opcode 0 loads a class; every other value returns null.
     */
    public static Object dispatchClassForNameIfZero(Object[] args, int op) throws ClassNotFoundException {
        if (op == 0) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * 254 returns the length of args[0], and 253 returns the StringBuilder's text.
     */
    public static Object dispatchStringLengthB(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 254) {
                return ((String) args[0]).length();
            }
        }
        if (op == 253) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    /**
     * 197 and 200 return charAt, 195 and 199 return length, and 198 returns the text.
     */
    public static Object dispatchStringOpsD(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 200) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 199) {
                return ((String) args[0]).length();
            }
            if (op == 198) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 197) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 196) {
                // 196 leaves the loop and returns charAt, so it needs an index in args[1].
                state = 3;
                continue;
            }
            if (op == 195) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    public static Object dispatchSetAccessibleB(Object[] args, int op) {
        if (op == 61) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        }
        return null;
    }

    /**
     * A one-pass loop handles 7 to 10: 10 looks up a method, 9 loads a class, 8 returns args[0] as
     * a boolean and 7 invokes.
     */
    public static Object dispatchReflectionE(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (int state = 0; state != 3; state = 3) {
            if (op == 10) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            if (op == 9) {
                return Class.forName((String) args[0]);
            }
            if (op == 8) {
                return ((Boolean) args[0]).booleanValue();
            }
            if (op == 7) {
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            // Only 6 gets past this check, and it reaches the setAccessible below, which returns
            // null.
            if (op != 6) {
                return null;
            }
        }
        ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        return null;
    }

    /**
     * 209, 213 and 216 return the text, 210 and 217 return length, and 211, 212, 215 and 218
     * return charAt.
     */
    public static Object dispatchStringOpsE(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 218) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 217) {
                return ((String) args[0]).length();
            }
            if (op == 216) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 215) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 214) {
                // 214 leaves the loop and returns the length, not a char.
                state = 3;
                continue;
            }
            if (op == 213) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 212) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 211) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 210) {
                return ((String) args[0]).length();
            }
            if (op == 209) {
                return ((StringBuilder) args[0]).toString();
            }
            return null;
        }
        return ((String) args[0]).length();
    }

    /**
     * 41 loads a class. 40 is the only opcode that leaves the one-pass loop, and it reaches the
     * invoke.
     */
    public static Object dispatchForNameAndInvoke(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, InvocationTargetException {
        for (int state = 0; state != 2; state = 2) {
            if (op == 41) {
                return Class.forName((String) args[0]);
            }
            if (op != 40) {
                return null;
            }
        }
        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
    }

    /**
     * 63 and 69 load a class, 64 looks up a method, 65 calls setAccessible and 66 invokes. 67 and
     * 68 both return args[0] as a boxed char, 68 by leaving the loop.
     */
    public static Object dispatchCharValue(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int state = 0;
        while (state != 2) {
            if (op == 69) {
                return Class.forName((String) args[0]);
            }
            if (op == 68) {
                state = 2;
                continue;
            }
            if (op == 67) {
                return ((Character) args[0]).charValue();
            }
            if (op == 66) {
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            if (op == 65) {
                ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                return null;
            }
            if (op == 64) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            if (op == 63) {
                return Class.forName((String) args[0]);
            }
            return null;
        }
        return ((Character) args[0]).charValue();
    }

    public static Object dispatchStringLengthC(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 220) {
                return ((String) args[0]).length();
            }
        }
        if (op == 219) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    public static Object dispatchCharAtB(Object[] args, int op) {
        if (op == 226) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        return null;
    }

    public static Object dispatchReflectionF(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (op == 16) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (op == 15) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (op == 14) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (op == 13) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * 179 and 182 return charAt, 181 returns length and 180 returns the text.
     */
    public static Object dispatchStringOpsF(Object[] args, int op) {
        for (int state = 0; state != 3; state = 3) {
            if (op == 182) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 181) {
                return ((String) args[0]).length();
            }
            if (op == 180) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 179) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            // 178 alone leaves the loop, and it returns charAt.
            if (op != 178) {
                return null;
            }
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 225 returns charAt and 224 returns the length.
     */
    public static Object dispatchCharAtLengthC(Object[] args, int op) {
        if (op == 225) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        if (op == 224) {
            return ((String) args[0]).length();
        }
        return null;
    }

    /**
     * Handles 55 to 58: 58 returns args[0] as a boolean, 57 invokes and 56 calls setAccessible.
     */
    public static Object dispatchGetMethodAndSetAccessible(Object[] args, int op) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        for (int outer = 0; outer != 3; outer = 3) {
            for (int inner = 0; inner != 2; inner = 2) {
                if (op == 58) {
                    return ((Boolean) args[0]).booleanValue();
                }
            }
            if (op == 57) {
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            if (op == 56) {
                ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                return null;
            }
            // 55 alone leaves both one-pass loops, and it reaches the getMethod after them.
            if (op != 55) {
                return null;
            }
        }
        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
    }

    /**
     * 246 returns the text, 244 returns the length, and 245 leaves the loop for charAt.
     */
    public static Object dispatchStringOpsG(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 246) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 245) {
                state = 2;
                continue;
            }
            if (op == 244) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 140 to 143 are handled inside a one-pass loop; 138 returns a boolean and 139 loads a class
     * after it.
     */
    public static Object dispatchReflectionG(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (int state = 0; state != 3; state = 3) {
            if (op == 143) {
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            if (op == 142) {
                ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                return null;
            }
            if (op == 141) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            if (op == 140) {
                return Class.forName((String) args[0]);
            }
        }
        if (op == 139) {
            return Class.forName((String) args[0]);
        }
        if (op == 138) {
            return ((Boolean) args[0]).booleanValue();
        }
        return null;
    }

    /**
     * 119 invokes, 118 calls setAccessible and 117 looks up a method; every other opcode returns
     * null.
     */
    public static Object dispatchReflectionH(Object[] args, int op) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (op == 119) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (op == 118) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
        }
        if (op == 117) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        return null;
    }

    /**
     * Covers 33 to 39. 37 loads a class, 38 looks up a method, 35 invokes, and 34 and 39 call
     * setAccessible and return null.
     */
    public static Object dispatchReflectionI(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 4) {
            int inner = 0;
            while (inner != 3) {
                int innermost = 0;
                while (true) {
                    if (innermost != 2) {
                        if (op == 39) {
                            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                            // After 39, innermost is 2, so the next pass skips every check and
                            // returns null.
                            innermost = 2;
                            continue;
                        }
                        if (op == 38) {
                            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                        }
                        if (op == 37) {
                            return Class.forName((String) args[0]);
                        }
                        if (op == 36) {
                            // 36 ends the inner loop and loads a class by name after it.
                            inner = 3;
                            break;
                        }
                        if (op == 35) {
                            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                        }
                        if (op == 34) {
                            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                            return null;
                        }
                        if (op == 33) {
                            // 33 ends the outer loop and looks up a method at the end.
                            outer = 4;
                            continue outerLoop;
                        }
                    }
                    // Reached on the first pass for any opcode outside 33 to 39, and on the second
                    // pass after 39.
                    return null;
                }
            }
            return Class.forName((String) args[0]);
        }
        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
    }

    public static Object dispatchMethodInvokeB(Object[] args, int op) throws IllegalAccessException,
            InvocationTargetException {
        if (op == 62) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return null;
    }

    public static Object dispatchClassForNameB(Object[] args, int op) throws ClassNotFoundException {
        if (op == 32) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    public static Object dispatchCharAtC(Object[] args, int op) {
        if (op == 265) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        return null;
    }

    /**
     * 194 returns the text, and 193 alone leaves the loop for charAt.
     */
    public static Object dispatchToStringCharAt(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 194) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op != 193) {
                return null;
            }
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 31 loads a class and 29 calls setAccessible. 30 ends the inner loop and invokes, 28 ends the
     * outer loop and looks up a method, and every other opcode returns null.
     */
    public static Object dispatchReflectionJ(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
                if (op == 31) {
                    return Class.forName((String) args[0]);
                }
                if (op == 30) {
                    inner = 2;
                    continue;
                }
                if (op == 29) {
                    ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                    return null;
                }
                if (op == 28) {
                    outer = 3;
                    continue outerLoop;
                }
                return null;
            }
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
    }

    /**
     * The first inner pass handles 134 to 137. Every other opcode sets inner to 3 for a second
     * pass, where 128 and 133 load a class, 129 looks up a method, 131 invokes and 132 returns a
     * boolean. 130 and 136 both end in setAccessible and return null.
     */
    public static Object dispatchReflectionK(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        Method method;
        Object accessible;
        outerLoop: while (true) {
            if (outer == 4) {
                method = (Method) args[0];
                accessible = args[1];
                break;
            }
            int inner = 0;
            while (true) {
                if (inner == 3) {
                    if (op == 133) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 132) {
                        return ((Boolean) args[0]).booleanValue();
                    }
                    if (op == 131) {
                        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                    }
                    // 130 restarts the outer loop, whose outer-is-4 check takes the Method and
                    // flag from args for setAccessible.
                    if (op == 130) {
                        outer = 4;
                        continue outerLoop;
                    }
                    if (op == 129) {
                        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                    }
                    if (op == 128) {
                        return Class.forName((String) args[0]);
                    }
                    return null;
                }
                if (op == 137) {
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                }
                if (op == 136) {
                    method = (Method) args[0];
                    accessible = args[1];
                    break;
                }
                if (op == 135) {
                    return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                }
                if (op == 134) {
                    return Class.forName((String) args[0]);
                }
                // Every opcode outside 134 to 137 takes the second pass.
                inner = 3;
            }
            // Reached only after 136 breaks the inner loop, so method and accessible are already
            // set on both paths that arrive below.
            break;
        }
        method.setAccessible(((Boolean) accessible).booleanValue());
        return null;
    }

    /**
     * 12 invokes, and 11 calls setAccessible and returns null.
     */
    public static Object dispatchInvokeSetAccessible(Object[] args, int op) throws IllegalAccessException,
            InvocationTargetException {
        if (op == 12) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        if (op == 11) {
            ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
        }
        return null;
    }

    public static Object dispatchMethodInvokeC(Object[] args, int op) throws IllegalAccessException,
            InvocationTargetException {
        if (op == 72) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return null;
    }

    public static Object dispatchLengthD(Object[] args, int op) {
        if (op == 278) {
            return ((String) args[0]).length();
        }
        return null;
    }

    /**
     * 60 looks up a method and 59 loads a class.
     */
    public static Object dispatchGetMethodB(Object[] args, int op) throws ClassNotFoundException,
            NoSuchMethodException {
        if (op == 60) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        if (op == 59) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * 227, 231 and 235 return the text, 228 and 232 return length, and 229, 230 and 233 return
     * charAt.
     */
    public static Object dispatchStringOpsH(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 235) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 234) {
                // 234 leaves the loop and returns charAt.
                state = 2;
                continue;
            }
            if (op == 233) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 232) {
                return ((String) args[0]).length();
            }
            if (op == 231) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 230) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 229) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 228) {
                return ((String) args[0]).length();
            }
            if (op == 227) {
                return ((StringBuilder) args[0]).toString();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 274 and 277 return the text, 275 returns the length, and 276 leaves the loop for charAt.
     */
    public static Object dispatchStringOpsBB(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 277) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 276) {
                state = 2;
                continue;
            }
            if (op == 275) {
                return ((String) args[0]).length();
            }
            if (op == 274) {
                return ((StringBuilder) args[0]).toString();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 2 to 5 are handled in a one-pass loop, and 1 looks up a method after it. 2 returns null
     * after setAccessible.
     */
    public static Object dispatchReflectionL(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (int state = 0; state != 3; state = 3) {
            if (op == 5) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            if (op == 4) {
                return Class.forName((String) args[0]);
            }
            if (op == 3) {
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            if (op == 2) {
                ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                return null;
            }
        }
        if (op == 1) {
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        return null;
    }

    public static Object dispatchClassForNameC(Object[] args, int op) throws ClassNotFoundException {
        if (op == 17) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * 251 and 252 return charAt, 247 and 250 return length, 249 returns the text, and 248 leaves
     * the loop for charAt.
     */
    public static Object dispatchStringOpsI(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 252) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 251) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 250) {
                return ((String) args[0]).length();
            }
            if (op == 249) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 248) {
                state = 3;
                continue;
            }
            if (op == 247) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 281 and 285 return the text, 280 and 283 return charAt, 282 returns the length, and 284
     * leaves the loop for charAt.
     */
    public static Object dispatchStringOpsJ(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 285) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 284) {
                state = 2;
                continue;
            }
            if (op == 283) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 282) {
                return ((String) args[0]).length();
            }
            if (op == 281) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 280) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    public static Object dispatchCharAtD(Object[] args, int op) {
        if (op == 279) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        return null;
    }

    public static Object dispatchBooleanValue(Object[] args, int op) {
        if (op == 120) {
            return ((Boolean) args[0]).booleanValue();
        }
        return null;
    }

    public static Object dispatchNoOpB(Object[] args, int op) {
        return null;
    }

    /**
     * 202 returns the length and 201 returns the text.
     */
    public static Object dispatchLengthE(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 202) {
                return ((String) args[0]).length();
            }
        }
        if (op == 201) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    /**
     * 155, 158 and 161 return the text, 152, 156 and 159 return length, and 153, 154 and 157
     * return charAt.
     */
    public static Object dispatchStringOpsK(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 161) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 160) {
                // 160 leaves the loop and returns charAt.
                state = 2;
                continue;
            }
            if (op == 159) {
                return ((String) args[0]).length();
            }
            if (op == 158) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 157) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 156) {
                return ((String) args[0]).length();
            }
            if (op == 155) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 154) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 153) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 152) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 292 returns the text; 290 and 291 both return charAt, 291 by leaving the loop.
     */
    public static Object dispatchStringOpsL(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 292) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 291) {
                state = 2;
                continue;
            }
            if (op == 290) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 223 returns the text; 221 and 222 both return charAt, 222 by leaving the loop.
     */
    public static Object dispatchStringOpsR(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 223) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 222) {
                state = 2;
                continue;
            }
            if (op == 221) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * Covers 18 to 27. 18, 22, 23 and 27 load a class, 19 looks up a method, 21 invokes, and 20
     * and 25 call setAccessible and return null.
     */
    public static Object dispatchReflectionM(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
                if (op == 27) {
                    return Class.forName((String) args[0]);
                }
                if (op == 26) {
                    // 26 ends the inner loop and invokes through the return after it.
                    inner = 2;
                    continue;
                }
                Method method;
                Object accessible;
                if (op == 25) {
                    method = (Method) args[0];
                    accessible = args[1];
                } else {
                    if (op == 24) {
                        // 24 ends the outer loop and looks up a method at the end.
                        outer = 3;
                        continue outerLoop;
                    }
                    if (op == 23) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 22) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 21) {
                        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                    }
                    if (op != 20) {
                        if (op == 19) {
                            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                        }
                        if (op == 18) {
                            return Class.forName((String) args[0]);
                        }
                        return null;
                    }
                    method = (Method) args[0];
                    accessible = args[1];
                }
                method.setAccessible(((Boolean) accessible).booleanValue());
                return null;
            }
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
        }
        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
    }

    /**
     * 255, 256, 259 and 262 return charAt, 261 returns length, and 257 and 260 return the text.
     */
    public static Object dispatchStringOpsN(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 262) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 261) {
                return ((String) args[0]).length();
            }
            if (op == 260) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 259) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 258) {
                // 258 leaves the loop and returns the length, not a char.
                state = 3;
                continue;
            }
            if (op == 257) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 256) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 255) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            return null;
        }
        return ((String) args[0]).length();
    }

    /**
     * Covers 144 to 151. 151 passes args[0], cast to Class, to ClassHelper.fromClass and returns
     * its result. 145 and 146 load a class, 147 looks up a method and 149 invokes.
     */
    public static Object dispatchReflectionWithClassHelper(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
                if (op == 151) {
                    return ClassHelper.fromClass((Class) args[0]);
                }
                if (op == 150) {
                    // 150 ends the inner loop and returns args[0] as a boolean, the same result
                    // 144 gives directly.
                    inner = 2;
                    continue;
                }
                if (op == 149) {
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                }
                if (op == 148) {
                    ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                    // 148 reaches null by ending the outer loop after setAccessible.
                    outer = 3;
                    continue outerLoop;
                }
                if (op == 147) {
                    return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                }
                if (op == 146) {
                    return Class.forName((String) args[0]);
                }
                if (op == 145) {
                    return Class.forName((String) args[0]);
                }
                if (op == 144) {
                    return ((Boolean) args[0]).booleanValue();
                }
                return null;
            }
            return ((Boolean) args[0]).booleanValue();
        }
        return null;
    }

    /**
     * 239 and 243 return the text, 236 and 240 return length, and 237, 238 and 241 return charAt.
     */
    public static Object dispatchStringOpsO(Object[] args, int op) {
        int state = 0;
        while (state != 2) {
            if (op == 243) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 242) {
                // 242 leaves the loop and returns charAt.
                state = 2;
                continue;
            }
            if (op == 241) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 240) {
                return ((String) args[0]).length();
            }
            if (op == 239) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 238) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 237) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 236) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    public static Object dispatchClassForNameD(Object[] args, int op) throws ClassNotFoundException {
        if (op == 116) {
            return Class.forName((String) args[0]);
        }
        return null;
    }

    /**
     * 163, 167 and 168 return charAt, 162 and 166 return length, 165 returns the text, and 164
     * leaves the loop for charAt.
     */
    public static Object dispatchStringOpsP(Object[] args, int op) {
        int state = 0;
        while (state != 3) {
            if (op == 168) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 167) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 166) {
                return ((String) args[0]).length();
            }
            if (op == 165) {
                return ((StringBuilder) args[0]).toString();
            }
            if (op == 164) {
                state = 3;
                continue;
            }
            if (op == 163) {
                return ((String) args[0]).charAt((Integer) args[1]);
            }
            if (op == 162) {
                return ((String) args[0]).length();
            }
            return null;
        }
        return ((String) args[0]).charAt((Integer) args[1]);
    }

    /**
     * 71 calls setAccessible and then ends the loop, so it returns null. 70 looks up a method.
     */
    public static Object dispatchSetAccessibleC(Object[] args, int op) throws NoSuchMethodException {
        int state = 0;
        while (state != 2) {
            if (op == 71) {
                ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                state = 2;
                continue;
            }
            if (op == 70) {
                return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
            break;
        }
        return null;
    }

    /**
     * Covers 45 to 54. 45, 46, 50 and 54 load a class, 47 looks up a method and 49 invokes. 48 and
     * 52 call setAccessible and return null.
     */
    public static Object dispatchReflectionO(Object[] args, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int outer = 0;
        outerLoop: while (outer != 4) {
            int inner = 0;
            innerLoop: while (inner != 3) {
                int innermost = 0;
                while (innermost != 2) {
                    if (op == 54) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 53) {
                        // 53 ends only the innermost loop and invokes through the return after it.
                        innermost = 2;
                        continue;
                    }
                    if (op == 52) {
                        ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                        return null;
                    }
                    if (op == 51) {
                        // 51 ends the middle loop and looks up a method through the return after
                        // it.
                        inner = 3;
                        continue innerLoop;
                    }
                    if (op == 50) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 49) {
                        return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                    }
                    if (op == 48) {
                        ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                        // 48 ends the outer loop, which leads to the final null.
                        outer = 4;
                        continue outerLoop;
                    }
                    if (op == 47) {
                        return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                    }
                    if (op == 46) {
                        return Class.forName((String) args[0]);
                    }
                    if (op == 45) {
                        return Class.forName((String) args[0]);
                    }
                    return null;
                }
                return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            }
            return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
        }
        return null;
    }

    /**
     * 177 is tested in a one-pass loop before the rest. 169, 172 and 176 return the text, 171, 174
     * and 175 return charAt, and 170, 173 and 177 return length.
     */
    public static Object dispatchStringOpsQ(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 177) {
                return ((String) args[0]).length();
            }
        }
        if (op == 176) {
            return ((StringBuilder) args[0]).toString();
        }
        if (op == 175) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        if (op == 174) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        if (op == 173) {
            return ((String) args[0]).length();
        }
        if (op == 172) {
            return ((StringBuilder) args[0]).toString();
        }
        if (op == 171) {
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        if (op == 170) {
            return ((String) args[0]).length();
        }
        if (op == 169) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    /**
     * 264 returns the length and 263 returns the text.
     */
    public static Object dispatchStringLengthD(Object[] args, int op) {
        for (int state = 0; state != 2; state = 2) {
            if (op == 264) {
                return ((String) args[0]).length();
            }
        }
        if (op == 263) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    @Override
    public String toString() {
        // Wraps the superclass text. For example, a parent string X becomes
        // "GetUnreadResponsesEvent [toString()=X]".
        return "GetUnreadResponsesEvent [toString()=" + super.toString() + "]";
    }
}
