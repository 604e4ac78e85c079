/*
 * Holds one request to store a key/value entry for a user, together with an encryption choice, as
 * an event whose four values are fixed by the constructor and read back through getters. Static
 * helpers sit alongside it. Each takes an operand array and an integer code and performs one
 * library call: class or public-method lookup, reflective invocation, accessibility changes,
 * string length, character or builder text, logging, application-context access, UI-thread
 * posting, latch waiting, or biometric prompt setup. The codes the helpers accept form disjoint
 * ranges covering 0 to 162, so each code works only with the one helper that owns it, and any
 * other code returns null. Results come back as Object, so primitives arrive boxed and callers
 * must cast.
 */
package com.selrira.wrapper.events;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.selrira.wrapper.biometric.BiometricDialogFragment;
import com.selrira.wrapper.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * No setter exists, so key, value, identifier and encryption choice stay exactly as passed to the
 * constructor for the life of the event.
 */
public class SetUserDataEntryEvent extends EventFrameworkEvent {

    private UserIdentifier userIdentifier;
    private Encryption useEncryption;

    @Override
    public String toString() {
        // String concatenation prints absent fields as "null" instead of throwing, and the value
        // is included verbatim alongside the superclass's own text.
        return "SetUserDataEntryEvent [useEncryption=" + useEncryption
                + ", userIdentifier=" + userIdentifier + ", key=" + key
                + ", value=" + value + ", toString()=" + super.toString()
                + "]";
    }

    private String key;
    private String value;

    /**
     * Parameter order is encryption, identifier, key, value, which differs from the field order in
     * toString; nothing is checked here, so null arguments are stored as given.
     */
    public SetUserDataEntryEvent(Encryption useEncryption,
            UserIdentifier userIdentifier, String key, String value) {
        this.useEncryption = useEncryption;
        this.userIdentifier = userIdentifier;
        this.key = key;
        this.value = value;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the useEncryption
     */
    public Encryption getUseEncryption() {
        return useEncryption;
    }

    /**
     * @return the userIdentifier
     */
    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    // The helpers below each run one operation, selected by the code in the
    // second argument, on the operands passed in the array.
    public static Object reflectLookupAndInvoke(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i_4 = 0;
        outer: while (i_4 != 3) {
            int i_5 = 0;
            while (i_5 != 2) {
                if (35 == i_3) {
                    return Class.forName((String) ab_2[0]);
                }
                if (34 == i_3) {
                    // Ends only the inner loop, so control drops to the class lookup that follows
                    // it.
                    i_5 = 2;
                } else if (33 == i_3) {
                    // ab_2[1] is the receiver (null for a static method) and ab_2[2] the argument
                    // array; exceptions thrown by the target arrive wrapped in
                    // InvocationTargetException.
                    return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
                } else if (32 == i_3) {
                    ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                    // Setting i_4 to 3 makes the outer loop test fail, so after the flag from
                    // ab_2[1] is applied the method returns null.
                    i_4 = 3;
                    continue outer;
                } else if (31 == i_3) {
                    // getMethod finds only public methods, inherited ones included, matching the
                    // name in ab_2[1] and the parameter types in ab_2[2]; otherwise it throws
                    // NoSuchMethodException.
                    return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                } else if (30 == i_3) {
                    return Class.forName((String) ab_2[0]);
                } else {
                    return null;
                }
            }
            return Class.forName((String) ab_2[0]);
        }
        return null;
    }
    /**
     * Code 162 returns the builder's text and 160 the string's length boxed as an Integer. Code
     * 161 ends the loop and reaches the character lookup below.
     */
    public static Object stringDispatchWithBuilder(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 2) {
            if (162 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            }
            if (161 == i_3) {
                i_4 = 2;
            } else if (160 == i_3) {
                return ((String) ab_2[0]).length();
            } else {
                return null;
            }
        }
        // The character comes back boxed as a Character; charAt throws
        // StringIndexOutOfBoundsException for a negative index or one not below the length, e.g.
        // index 5 on "hello".
        return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
    }
    /**
     * Codes 115 and 118 both return a character, 117 a length and 116 builder text; the tests are
     * independent, so their order does not matter.
     */
    public static Object stringCharAtOrBuilder(Object[] ab_2, int i_3) {
        if (118 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        if (117 == i_3) {
            return ((String) ab_2[0]).length();
        }
        if (116 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        if (115 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        return null;
    }
    /**
     * Works in two phases within a single pass. While i_5 is 0 it checks codes 15, 14, 13 and 12;
     * any other code sets i_5 to 3 and the loop repeats into the second phase, which checks 11
     * down to 4. Codes 12 and 6 leave the inner loop and reach the setAccessible call at its end.
     * Code 8 ends the outer loop and reaches the final getString, so it behaves like 14.
     */
    public static Object promptInfoAndReflection(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i_4 = 0;
        outer: while (i_4 != 4) {
            int i_5 = 0;
            while (true) {
                if (i_5 != 3) {
                    if (15 == i_3) {
                        // Builder setters return the same builder, so the result can be passed
                        // back in as ab_2[0] for the next setting.
                        return ((BiometricPrompt.PromptInfo.Builder) ab_2[0]).setTitle((CharSequence) ab_2[1]);
                    }
                    if (14 == i_3) {
                        // ab_2[1] is unboxed to an int resource id; an id with no matching string
                        // makes getString throw Resources.NotFoundException.
                        return ((Activity) ab_2[0]).getString((int) (Integer) ab_2[1]);
                    }
                    if (13 == i_3) {
                        return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
                    }
                    // Breaking here skips the second phase and lands on the setAccessible call
                    // below, with ab_2[0] as the Method and ab_2[1] as the Boolean flag.
                    if (12 == i_3) break;
                    // Setting i_5 to 3 means the next iteration skips the first-phase tests and
                    // goes to the checks below.
                    i_5 = 3;
                    continue;
                }

                if (11 == i_3) {
                    return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                }
                if (10 == i_3) {
                    return Class.forName((String) ab_2[0]);
                }
                if (9 == i_3) {
                    return ((BiometricPrompt.PromptInfo.Builder) ab_2[0]).setNegativeButtonText((CharSequence) ab_2[1]);
                }
                if (8 == i_3) {
                    i_4 = 4;
                    // Ending the outer loop jumps straight to the getString return after it.
                    continue outer;
                }
                if (7 == i_3) {
                    return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
                }
                // Like code 12, this leaves the inner loop for the setAccessible call.
                if (6 == i_3) break;

                if (5 == i_3) {
                    return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                }
                if (4 == i_3) {
                    return Class.forName((String) ab_2[0]);
                }
                return null;
            }
            ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
            return null;
        }
        return ((Activity) ab_2[0]).getString((int) (Integer) ab_2[1]);
    }
    /**
     * Codes 103 and 106 both return builder text, 104 a length, and 101 and 102 a character. Code
     * 105 leaves the loop and reaches the character lookup after it.
     */
    public static Object stringDispatchThree(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 2) {
            if (106 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            }
            if (105 == i_3) {
                i_4 = 2;
            } else if (104 == i_3) {
                return ((String) ab_2[0]).length();
            } else if (103 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            } else if (102 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else if (101 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else {
                return null;
            }
        }
        return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
    }
    /**
     * Codes 69 and 70 are interchangeable class loads; each case returns directly, so there is no
     * loop state here.
     */
    public static Object reflectMixedDispatch(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (71 == i_3) {
            return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
        }
        if (70 == i_3) {
            return Class.forName((String) ab_2[0]);
        }
        if (69 == i_3) {
            return Class.forName((String) ab_2[0]);
        }
        if (68 == i_3) {
            return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
        }
        return null;
    }
    /**
     * Codes 0 and 1 both return the application context of the Context in ab_2[0].
     */
    public static Object contextAppContext(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 2) {
            if (2 == i_3) {
                // Passes the two strings in ab_2[0] and ab_2[1] to Logger.debug, then sets i_4 to
                // 2 so the loop ends and null is returned.
                Logger.debug((String) ab_2[0], (String) ab_2[1]);
                i_4 = 2;
            } else if (1 == i_3) {
                return ((Context) ab_2[0]).getApplicationContext();
            } else if (0 == i_3) {
                return ((Context) ab_2[0]).getApplicationContext();
            } else {
                return null;
            }
        }
        return null;
    }
    /**
     * Every case returns on the first pass. Code 154 alone sets i_4 to 3, ending the loop so the
     * trailing character lookup runs; the other codes map to charAt, length or builder text as
     * written.
     */
    public static Object stringCharAtLengthMixed(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 3) {
            if (158 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            }
            if (157 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            }
            if (156 == i_3) {
                return ((String) ab_2[0]).length();
            }
            if (155 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            }
            if (154 == i_3) {
                i_4 = 3;
            } else if (153 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else if (152 == i_3) {
                return ((String) ab_2[0]).length();
            } else if (151 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            } else if (150 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else if (149 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else if (148 == i_3) {
                return ((String) ab_2[0]).length();
            } else {
                return null;
            }
        }
        return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
    }
    /**
     * Only code 159 is recognised; it returns the builder's text.
     */
    public static Object builderToStringOnly(Object[] ab_2, int i_3) {
        if (159 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        return null;
    }
    /**
     * Code 110 ends the loop and reaches the length return after it. Among the others, 111, 108
     * and 114 return a character, 107 and 113 a length, and 109 and 112 builder text.
     */
    public static Object stringLengthAndCharAt(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 3) {
            if (114 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            }
            if (113 == i_3) {
                return ((String) ab_2[0]).length();
            }
            if (112 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            }
            if (111 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            }
            if (110 == i_3) {
                i_4 = 3;
            } else if (109 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            } else if (108 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else if (107 == i_3) {
                return ((String) ab_2[0]).length();
            } else {
                return null;
            }
        }
        return ((String) ab_2[0]).length();
    }
    /**
     * Same layout as the helper above with codes shifted by 18: 128 ends the loop and returns the
     * length of ab_2[0].
     */
    public static Object stringLengthAndCharAtAlt(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 3) {
            if (132 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            }
            if (131 == i_3) {
                return ((String) ab_2[0]).length();
            }
            if (130 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            }
            if (129 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            }
            if (128 == i_3) {
                i_4 = 3;
            } else if (127 == i_3) {
                return ((StringBuilder) ab_2[0]).toString();
            } else if (126 == i_3) {
                return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
            } else if (125 == i_3) {
                return ((String) ab_2[0]).length();
            } else {
                return null;
            }
        }
        return ((String) ab_2[0]).length();
    }
    /**
     * Code 63 applies the Boolean in ab_2[1] to the Method in ab_2[0] and then ends the loop, so
     * it returns null.
     */
    public static Object reflectGetMethodSetAccessible(Object[] ab_2, int i_3) throws ClassNotFoundException, NoSuchMethodException {
        int i_4 = 0;
        while (i_4 != 2) {
            if (63 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                i_4 = 2;
            } else if (62 == i_3) {
                return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
            } else if (61 == i_3) {
                return Class.forName((String) ab_2[0]);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Only code 59 is tested inside the loop. Any other code sets i_4 to 2 on the first pass and
     * falls through to the checks after the loop.
     */
    public static Object uiThreadLatchAndLog(Object[] ab_2, int i_3) throws InterruptedException {
        int i_4 = 0;

        while (i_4 != 2) {
            if (59 == i_3) {
                ((CountDownLatch)ab_2[0]).await();
                return null;
            }
            i_4 = 2;
        }
        if (58 == i_3) {
            Logger.info((String) ab_2[0], (String) ab_2[1]);
            return null;
        }
        if (57 == i_3) {
            ((Activity)ab_2[0]).runOnUiThread((Runnable) ab_2[1]);
        } else if (56 == i_3) {
            Logger.error((String) ab_2[0], (String) ab_2[1]);
        } else if (55 == i_3) {
            Logger.debug((String) ab_2[0], (String) ab_2[1]);
        } else if (54 == i_3) {
            // Code 54 needs a FragmentActivity, not just an Activity, because the support
            // FragmentManager comes from the AndroidX fragment library.
            return ((FragmentActivity)ab_2[0]).getSupportFragmentManager();
        }
        return null;
    }
    /**
     * Only code 124 is recognised; it returns the builder's text.
     */
    public static Object builderToString(Object[] ab_2, int i_3) {
        if (124 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        return null;
    }
    /**
     * Codes 122 and 123 both read the character of ab_2[0] at the Integer index in ab_2[1].
     */
    public static Object stringCharAtDispatch(Object[] ab_2, int i_3) {
        if (123 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        if (122 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        return null;
    }
    /**
     * Code 3 passes two strings to Logger.info and, like every other code, returns null.
     */
    public static Object logHeaderDispatch(Object[] ab_2, int i_3) {
        if (3 == i_3) {
            Logger.info((String) ab_2[0], (String) ab_2[1]);
        }
        return null;
    }
    /**
     * Code 21 sets the prompt description and returns the builder so further settings can be
     * chained.
     */
    public static Object promptInfoDescription(Object[] ab_2, int i_3) {
        if (21 == i_3) {
            return ((BiometricPrompt.PromptInfo.Builder) ab_2[0]).setDescription((CharSequence) ab_2[1]);
        }
        return null;
    }
    /**
     * Code 22 builds the PromptInfo from the builder in ab_2[0]; this is the step that follows
     * title, description and negative-button settings.
     */
    public static Object promptInfoBuild(Object[] ab_2, int i_3) {
        if (22 == i_3) {
            return ((BiometricPrompt.PromptInfo.Builder) ab_2[0]).build();
        }
        return null;
    }
    /**
     * Code 29 unboxes ab_2[0] only for the return to box it again, so the caller gets an equal
     * Integer back. Other codes fall through the single loop pass to the invoke check.
     */
    public static Object intValueOrInvoke(Object[] ab_2, int i_3) throws IllegalAccessException, InvocationTargetException {
        int i_4 = 0;
        while (i_4 != 2) {
            if (29 == i_3) {
                return ((Integer) ab_2[0]).intValue();
            }
            i_4 = 2;
        }
        if (28 == i_3) {
            return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
        }
        return null;
    }
    /**
     * Four independent cases: 75 looks up a public method, 74 loads a class, 73 invokes, and 72
     * sets accessibility and returns null.
     */
    public static Object reflectGetMethodInvokeSetAccessible(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (75 == i_3) {
            return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
        }
        if (74 == i_3) {
            return Class.forName((String) ab_2[0]);
        }
        if (73 == i_3) {
            return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
        }
        if (72 == i_3) {
            ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
            return null;
        }
        return null;
    }
    /**
     * Code 100 is tested inside a one-pass loop; the remaining codes fall through to the checks
     * after it. 94, 97 and 100 return a length, 95 and 98 a character, 96 and 99 builder text, and
     * 93 logs.
     */
    public static Object logAndStringLength(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 2) {
            if (100 == i_3) {
                return ((String) ab_2[0]).length();
            }
            i_4 = 2;
        }
        if (99 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        if (98 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        if (97 == i_3) {
            return ((String) ab_2[0]).length();
        }
        if (96 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        if (95 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        if (94 == i_3) {
            return ((String) ab_2[0]).length();
        }
        if (93 == i_3) {
            Logger.info((String) ab_2[0], (String) ab_2[1]);
        }
        return null;
    }
    /**
     * Code 16 loads a class by name; code 17 looks up a public method on the Class in ab_2[0].
     */
    public static Object classMethodLookup(Object[] ab_2, int i_3) throws ClassNotFoundException, NoSuchMethodException {
        if (17 == i_3) {
            return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
        }
        if (16 == i_3) {
            return Class.forName((String) ab_2[0]);
        }
        return null;
    }
    /**
     * Each for loop runs its body exactly once, because its update sets the variable to its bound.
     * Codes 89 to 92, then 86 to 88, then 76 to 85 are checked in that order.
     */
    public static Object reflectClassAndBooleanDispatch(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i_4 = 0;
        while (i_4 != 5) {
            for (int i_5 = 0; i_5 != 4; i_5 = 4) {
                for (int i_6 = 0; i_6 != 3; i_6 = 3) {
                    if (92 != i_3) {
                        if (91 == i_3) {
                            ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                            return null;
                        }
                        if (90 == i_3) {
                            return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                        }
                        if (89 == i_3) {
                            return Class.forName((String) ab_2[0]);
                        }
                    } else {
                        return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
                    }
                }
                if (88 == i_3) {
                    return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
                }
                if (87 == i_3) {
                    ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                    return null;
                }
                if (86 == i_3) {
                    return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                }
            }
            if (85 == i_3) {
                return Class.forName((String) ab_2[0]);
            }
            if (84 == i_3) {
                // Code 84 returns the unboxed flag in ab_2[0], which is boxed again as a Boolean.
                return ((Boolean) ab_2[0]).booleanValue();
            }
            if (83 == i_3) {
                return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
            }
            if (82 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                return null;
            }
            if (81 == i_3) {
                return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
            }
            if (80 == i_3) {
                // Code 80 ends the while loop so the class load after it runs; every other
                // recognised code returns inside the loop.
                i_4 = 5;
            } else if (79 == i_3) {
                return Class.forName((String) ab_2[0]);
            } else if (78 == i_3) {
                Logger.debug((String) ab_2[0], (String) ab_2[1]);
                return null;
            } else if (77 == i_3) {
                return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
            } else if (76 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                return null;
            } else {
                return null;
            }
        }
        return Class.forName((String) ab_2[0]);
    }
    /**
     * Codes 134 to 147 are handled in the inner loop, and 146 leaves it for the character lookup
     * after it. Any other code ends the outer loop so that only 133 is checked last.
     */
    public static Object stringDispatchMany(Object[] ab_2, int i_3) {
        int i_4 = 0;
        outer: while (i_4 != 5) {
            int i_5 = 0;
            while (i_5 != 2) {
                if (147 == i_3) {
                    return ((StringBuilder) ab_2[0]).toString();
                }
                if (146 == i_3) {
                    i_5 = 2;
                } else if (145 == i_3) {
                    return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
                } else if (144 == i_3) {
                    return ((String) ab_2[0]).length();
                } else if (143 == i_3) {
                    return ((StringBuilder) ab_2[0]).toString();
                } else if (142 == i_3) {
                    return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
                } else if (141 == i_3) {
                    return ((String) ab_2[0]).length();
                } else if (140 == i_3) {
                    return ((StringBuilder) ab_2[0]).toString();
                } else if (139 == i_3) {
                    return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
                } else if (138 == i_3) {
                    return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
                } else if (137 == i_3) {
                    return ((String) ab_2[0]).length();
                } else if (136 == i_3) {
                    return ((StringBuilder) ab_2[0]).toString();
                } else if (135 == i_3) {
                    return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
                } else if (134 == i_3) {
                    return ((String) ab_2[0]).length();
                } else {
                    // Continuing the outer loop with i_4 set to 5 ends it at once, taking control
                    // to the code 133 check.
                    i_4 = 5;
                    continue outer;
                }
            }
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        if (133 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        return null;
    }
    /**
     * Only code 60 is recognised; it loads the class named by ab_2[0].
     */
    public static Object classForNameOnly(Object[] ab_2, int i_3) throws ClassNotFoundException {
        if (60 == i_3) {
            return Class.forName((String) ab_2[0]);
        }
        return null;
    }
    /**
     * Code 67 sets accessibility, then sets i_5 to 2 so the next pass breaks the inner loop and
     * returns null. Code 64 breaks the outer loop to reach the invoke at the end. Unrecognised
     * codes break out and return null.
     */
    public static Object reflectInvokeSetAccessible(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i_4 = 0;
        outer: while (i_4 != 3) {
            int i_5 = 0;
            while (true) {
                if (i_5 != 2) {
                    if (67 == i_3) {
                        ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                        i_5 = 2;
                        continue;
                    }
                    if (66 == i_3) {
                        return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                    }
                    if (65 == i_3) {
                        return Class.forName((String) ab_2[0]);
                    }
                    if (64 == i_3) break outer;
                    break;
                }
                break;
            }
            return null;
        }
        return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
    }
    /**
     * Code 121 is tested in a one-pass loop. 120 returns builder text and 119 a character of
     * ab_2[0].
     */
    public static Object stringLengthBuilder(Object[] ab_2, int i_3) {
        int i_4 = 0;
        while (i_4 != 2) {
            if (121 == i_3) {
                return ((String) ab_2[0]).length();
            }
            i_4 = 2;
        }
        if (120 == i_3) {
            return ((StringBuilder) ab_2[0]).toString();
        }
        if (119 == i_3) {
            return ((String) ab_2[0]).charAt(((Integer) ab_2[1]).intValue());
        }
        return null;
    }

    /**
     * Code 20 reads a string resource from the Activity in ab_2[0], 19 invokes a Method, and 18
     * sets accessibility and returns null.
     */
    public static Object activityStringOrInvoke(Object[] ab_2, int i_3) throws IllegalAccessException, InvocationTargetException {
        if (20 == i_3) {
            return ((Activity) ab_2[0]).getString((int) (Integer) ab_2[1]);
        }
        if (19 == i_3) {
            return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
        }
        if (18 == i_3) {
            ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
            return null;
        }
        return null;
    }
    /**
     * The for loop runs once and handles 50 to 53; the codes after it are checked in descending
     * order on the same pass of the while loop.
     */
    public static Object reflectAndLogDispatch(Object[] ab_2, int i_3) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i_4 = 0;
        while (i_4 != 5) {
            for (int i_5 = 0; i_5 != 3; i_5 = 3) {
                if (53 == i_3) {
                    return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
                }
                if (52 == i_3) {
                    ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                    return null;
                }
                if (51 == i_3) {
                    return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
                }
                if (50 == i_3) {
                    return Class.forName((String) ab_2[0]);
                }
            }
            if (49 == i_3) {
                Logger.debug((String) ab_2[0], (String) ab_2[1]);
                return null;
            }
            if (48 == i_3) {
                return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
            }
            if (47 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                return null;
            }
            if (46 == i_3) {
                return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
            }
            if (45 == i_3) {
                return Class.forName((String) ab_2[0]);
            }
            if (44 == i_3) {
                // Code 44 ignores the operand array and returns a fresh BiometricDialogFragment
                // from its factory.
                return BiometricDialogFragment.newInstance();
            }
            if (43 == i_3) {
                Logger.debug((String) ab_2[0], (String) ab_2[1]);
                return null;
            }
            if (42 == i_3) {
                return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
            }
            if (41 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                // After applying the flag, setting i_4 to 5 ends the loop, so code 41 returns
                // null, matching 37 and 47.
                i_4 = 5;
            } else if (40 == i_3) {
                return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
            } else if (39 == i_3) {
                return Class.forName((String) ab_2[0]);
            } else if (38 == i_3) {
                return ((Method) ab_2[0]).invoke(ab_2[1], (Object[]) ab_2[2]);
            } else if (37 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                return null;
            } else if (36 == i_3) {
                return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
            } else {
                return null;
            }
        }
        return null;
    }
    /**
     * Code 25 has an empty branch and code 24 sets i_4 to 2; both fall through to the class load,
     * so they act alike. Code 23 logs and returns null.
     */
    public static Object classForNameOrLog(Object[] ab_2, int i_3) throws ClassNotFoundException {
        int i_4 = 0;
        while (true) {
            if (i_4 != 2) {
                if (25 == i_3) {
                } else if (24 == i_3) {
                    i_4 = 2;
                } else if (23 == i_3) {
                    Logger.info((String) ab_2[0], (String) ab_2[1]);
                    return null;
                } else {
                    return null;
                }
            }
            return Class.forName((String) ab_2[0]);
        }
    }

    /**
     * Code 27 applies the Boolean in ab_2[1] to the Method in ab_2[0] and ends the loop, returning
     * null; code 26 looks up a public method.
     */
    public static Object reflectGetMethodSetAccessibleAlt(Object[] ab_2, int i_3) throws NoSuchMethodException {
        int i_4 = 0;
        while (i_4 != 2) {
            if (27 == i_3) {
                ((Method) ab_2[0]).setAccessible(((Boolean) ab_2[1]).booleanValue());
                i_4 = 2;
            } else if (26 == i_3) {
                return ((Class) ab_2[0]).getMethod((String) ab_2[1], (Class<?>[]) ab_2[2]);
            } else {
                return null;
            }
        }
        return null;
    }
}
