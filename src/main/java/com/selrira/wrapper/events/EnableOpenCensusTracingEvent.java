package com.selrira.wrapper.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.ClassHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * An event notifying the information whether OpenCensusTracing is enabled.
 */
public class EnableOpenCensusTracingEvent extends EventFrameworkEvent {

	/**
	 * Set once in the constructor and never changed afterwards, so each event keeps the flag it
	 * was built with.
	 */
	private boolean tracingEnabled;

	/**
	 * Every static dispatch method here takes its operands by position in args and picks one
	 * operation by code. An unmatched code returns null, and primitive results come back boxed.
	 * Wrong argument types throw ClassCastException. A null Integer or Boolean throws
	 * NullPointerException when unboxed. An index outside 0 to length minus 1 makes charAt throw
	 * StringIndexOutOfBoundsException.
	 */
	public static Object dispatchStringLength(Object[] args, int code) {
		if (169 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	/**
	 * Code 167 leaves the loop and returns the same charAt result as code 166.
	 */
	public static Object dispatchStringCharAtOrLength(Object[] args, int code) {
		int state=0;
		while(state!=2){
			if (168 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (167 != code) {
				if (166 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (165 == code) {
					return ((String) args[0]).length();
				}
				return null;
			}
			state=2;
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}
	public static Object dispatchStringSize(Object[] args, int code) {
		if (136 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}

	/**
	 * For getMethod, args[0] is the Class, args[1] the method name and args[2] the parameter
	 * types. Only public methods are found, inherited ones included; otherwise
	 * NoSuchMethodException is thrown.
	 */
	public static Object dispatchFindMethod(Object[] args, int code) throws ClassNotFoundException,NoSuchMethodException {
		if (39 == code) {
			return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
		}
		if (38 == code) {
			// Class.forName(String) loads the named class through the caller's class loader and
			// initialises it. A missing class throws ClassNotFoundException.
			return Class.forName((String) args[0]);
		}
		if (37 == code) {
			return Class.forName((String) args[0]);
		}
		return null;
	}
	public static Object dispatchStringCharAt(Object[] args, int code) {
		if (253 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		return null;
	}
	/**
	 * Code 42 leaves the loop and shares the Class.forName path with 43. Code 40 returns null
	 * after setAccessible.
	 */
	public static Object dispatchClassForNameInvoke(Object[] args, int code) throws ClassNotFoundException,IllegalAccessException, InvocationTargetException {
		int state=0;
		while(state!=2){
			if (43 == code) {
				return Class.forName((String) args[0]);
			}
			if (42 == code) {
				state=2;
				continue;
			}
			if (41 == code) {
				// For invoke, args[0] is the Method, args[1] the receiver (null for a static
				// method) and args[2] the argument array. An exception thrown by the target
				// arrives wrapped in InvocationTargetException.
				return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
			}
			if (40 == code) {
				((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
			}
			return null;
		}
		return Class.forName((String) args[0]);
	}
	public static Object dispatchStringLengthAlt(Object[] args, int code) {
		if (229 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	public static Object dispatchStringCharAtAlt(Object[] args, int code) {
		if (127 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		return null;
	}

	/**
	 * Code 123 leaves only the inner loop and returns getMethod(args[0], args[1], args[2]). Code
	 * 120 calls setAccessible and then leaves both loops, so the result is null. Code 124 also
	 * returns null after setAccessible.
	 */
	public static Object dispatchReflectiveCall(Object[] args, int code) {
		try {
			int outer=0;
			outerLoop:
			while(outer!=4){
				int inner=0;
				while(inner!=3){
					if (126 == code) {
						return ((String) args[0]).length();
					}
					if (125 == code) {
						return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
					}
					if (124 == code) {
						((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
						return null;
					}
					if (123 == code) {
						inner=3;
						continue;
					}
					if (122 == code) {
						return Class.forName((String) args[0]);
					}
					if (121 == code) {
						return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
					}
					if (120 == code) {
						((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
						outer=4;
						continue outerLoop;
					}
					if (119 == code) {
						return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
					}
					return null;
				}
				return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
			}
			return null;
		} catch (Throwable thrown) {
			// Everything thrown inside the try leaves through rethrow unwrapped and with its
			// original type. That includes the checked InvocationTargetException,
			// IllegalAccessException, ClassNotFoundException and NoSuchMethodException, even
			// though this method declares no throws clause.
			throw rethrow(thrown);
		}
	}
	/**
	 * Code 91 leaves the loop and returns getMethod(args[0], args[1], args[2]). Codes 92 and 87
	 * return null after setAccessible.
	 */
	public static Object dispatchBooleanReflect(Object[] args, int code) throws ClassNotFoundException,IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		int outer=0;
		while(outer!=3){
			for(int inner=0; inner!=2; inner=2){
				if (94 == code) {
					return ((Boolean) args[0]).booleanValue();
				}
			}
			if (93 == code) {
				return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
			}
			if (92 == code) {
				((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
			}else{
				if (91 == code) {
					outer = 3;
					continue;
				}else{
					if (90 == code) {
						return Class.forName((String) args[0]);
					}else{
						if (89 == code) {
							return Class.forName((String) args[0]);
						}else{
							if (88 == code) {
								return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
							}else{
								if (87 == code) {
									((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
								}else{
									if (86 == code) {
										return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
									}else{
										if (85 == code) {
											return Class.forName((String) args[0]);
										}
										return null;
									}
								}
							}
						}
					}
				}
			}
			return null;
		}
		return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
	}
	public static Object dispatchStringMixed(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (206 == code) {
				return ((String) args[0]).length();
			}
		}
		if (205 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (204 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (203 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	/**
	 * Code 183 leaves the inner loop and returns the length of args[0]. Any code not matched
	 * inside the loops, including 172 and 173, falls through to the checks after them.
	 */
	public static Object dispatchStringMixedAlt(Object[] args, int code) {
		int outer=0;
		outerLoop:
		while(outer!=5){
			int inner=0;
			while(inner!=3){
				if (187 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (186 == code) {
					return ((String) args[0]).length();
				}
				if (185 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (184 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (183 == code) {
					inner=3;
					continue;
				}
				if (182 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (181 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (180 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (179 == code) {
					return ((String) args[0]).length();
				}
				if (178 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (177 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (176 == code) {
					return ((String) args[0]).length();
				}
				if (175 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (174 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				outer=5;
				continue outerLoop;
			}
			return ((String) args[0]).length();
		}
		if (173 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (172 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	/**
	 * Code 227 leaves the loop and returns the char of args[0] at index args[1]. Any other code
	 * except 228 returns null.
	 */
	public static Object dispatchBuilderCharAt(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (228 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (227 != code) {
				return null;
			}
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}
	public static Object dispatchArrayEqualsInvoke(Object[] args, int code) throws IllegalAccessException,InvocationTargetException {
		if (84 == code) {
			// Two null arrays compare equal, as do arrays of the same length and contents. The
			// result comes back as a boxed Boolean.
			return Arrays.equals((byte[]) args[0], (byte[]) args[1]);
		}
		if (83 == code) {
			return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
		}
		return null;
	}
	public static Object dispatchFindMethodAlt(Object[] args, int code) throws ClassNotFoundException,NoSuchMethodException {
		if (102 == code) {
			return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
		}
		if (101 == code) {
			return Class.forName((String) args[0]);
		}
		return null;
	}
	public static Object dispatchStringLengthB(Object[] args, int code) {
		if (252 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	public static Object dispatchStringCharAtB(Object[] args, int code) {
		if (145 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		return null;
	}
	public static Object dispatchStringLengthC(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (143 == code) {
				return ((String) args[0]).length();
			}
		}
		if (142 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		return null;
	}

	/**
	 * Code 113 returns null after setAccessible. Codes 112 and 114 form the lookup-then-invoke
	 * pair.
	 */
	public static Object dispatchInvokeAccessible(Object[] args, int code) throws IllegalAccessException,NoSuchMethodException, InvocationTargetException {
		if (114 == code) {
			return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
		}
		if (113 == code) {
			((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
			return null;
		}
		if (112 == code) {
			return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
		}
		return null;
	}
	/**
	 * Code 250 leaves the inner loop and returns charAt(args[0], args[1]). Unmatched codes,
	 * including 235 to 237, fall through to the checks after the loops.
	 */
	public static Object dispatchStringOpsMixed(Object[] args, int code) {
		int outer=0;
		outerLoop:
		while(outer!=5){
			int inner=0;
			while(inner!=2){
				if (251 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (250 == code) {
					inner=2;
					continue;
				}
				if (249 == code) {
					return ((String) args[0]).length();
				}
				if (248 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (247 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (246 == code) {
					return ((String) args[0]).length();
				}
				if (245 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (244 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (243 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (242 == code) {
					return ((String) args[0]).length();
				}
				if (241 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				if (240 == code) {
					return ((String) args[0]).charAt((Integer) args[1]);
				}
				if (239 == code) {
					return ((String) args[0]).length();
				}
				if (238 == code) {
					return ((StringBuilder) args[0]).toString();
				}
				outer=5;
				continue outerLoop;
			}
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (237 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (236 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (235 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	/**
	 * Code 78 leaves the loop and returns Class.forName(args[0]). Code 73 initialises the cipher
	 * and returns null. Codes 75 to 77 return the Integer in args[0] unchanged.
	 */
	public static Object dispatchCipherInit(Object[] args, int code) throws ClassNotFoundException,InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		int state=0;
		while(state!=2){
			if (79 == code) {
				return Class.forName((String) args[0]);
			}
			if (78 == code) {
				state=2;
				continue;
			}
			if (77 == code) {
				return ((Integer) args[0]).intValue();
			}
			if (76 == code) {
				return ((Integer) args[0]).intValue();
			}
			if (75 == code) {
				return ((Integer) args[0]).intValue();
			}
			if (74 == code) {
				// doFinal runs on a cipher already initialised, for example through code 73. It
				// completes the operation over all of args[1] and returns the resulting bytes.
				return ((Cipher) args[0]).doFinal((byte[]) args[1]);
			}
			if (73 == code) {
				((Cipher) args[0]).init(((Integer) args[1]).intValue(), (Key) args[2]);
			}
			return null;
		}
		return Class.forName((String) args[0]);
	}
	/**
	 * Code 134 leaves the loop and returns charAt(args[0], args[1]).
	 */
	public static Object dispatchStringMixedB(Object[] args, int code) {
		int state=0;
		while(state!=2){
			if (135 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (134 == code) {
				state=2;
				continue;
			}
			if (133 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (132 == code) {
				return ((String) args[0]).length();
			}
			if (131 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (130 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (129 == code) {
				return ((String) args[0]).length();
			}
			if (128 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			return null;
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}
	/**
	 * Code 170 leaves the loop and returns a charAt result. Any other code except 171 returns
	 * null.
	 */
	public static Object dispatchBuilderCharAtAlt(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (171 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (170 != code) {
				return null;
			}
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}

	/**
	 * Code 110 leaves the inner loop and returns args[0] unboxed as an int. Code 108 calls
	 * setAccessible and leaves both loops, giving null. Code 103 also gives null after
	 * setAccessible.
	 */
	public static Object dispatchReflectiveIntValue(Object[] args, int code) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		int outer=0;
		outerLoop:
		while(outer!=3){
			int inner=0;
			while(inner!=2){
				if (111 == code) {
					return Class.forName((String) args[0]);
				}
				if (110 == code) {
					inner=2;
					continue;
				}
				if (109 == code) {
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				if (108 == code) {
					((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
					outer=3;
					continue outerLoop;
				}
				if (107 == code) {
					return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
				}
				if (106 == code) {
					return Class.forName((String) args[0]);
				}
				if (105 == code) {
					return Class.forName((String) args[0]);
				}
				if (104 == code) {
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				if (103 == code) {
					((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
				}
				return null;
			}
			return ((Integer) args[0]).intValue();
		}
		return null;
	}
	/**
	 * Code 12 breaks out of both loops and returns getMethod(args[0], args[1], args[2]). Code 13
	 * returns null after setAccessible, as do 18 and 23.
	 */
	public static Object dispatchReflectiveBoolean(Object[] args, int code) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		int outer=0;
		while(outer!=5){
			int inner=0;
			while(inner!=4){
				if (24 == code) {
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				if (23 == code) {
					((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
					return null;
				}
				if (22 == code) {
					return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
				}
				if (21 == code) {
					return Class.forName((String) args[0]);
				}
				if (20 == code) {
					return ((Boolean) args[0]).booleanValue();
				}
				if (19 == code) {
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				if (18 == code) {
					((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
					return null;
				}
				if (17 == code) {
					return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
				}
				if (16 == code) {
					return Class.forName((String) args[0]);
				}
				if (15 == code) {
					return ((Integer) args[0]).intValue();
				}
				if (14 == code) {
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				if (13 == code) {
					((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
				}else{
					if (12 == code) {
						outer = 5;
						break;
					}else{
						if (11 == code) {
							return Class.forName((String) args[0]);
						}else{
							if (10 == code) {
								return Class.forName((String) args[0]);
							}else{
								if (9 == code) {
									return ((Integer) args[0]).intValue();
								}else{
									if (8 == code) {
										return ((Integer) args[0]).intValue();
									}
									return null;
								}
							}
						}
					}
				}
				return null;
			}
		}
		return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
	}

	/**
	 * Code 117 leaves the loop and returns args[0] as an int, like 115 and 116.
	 */
	public static Object dispatchIntValueForName(Object[] args, int code) throws ClassNotFoundException {
		int state=0;
		while(state!=2){
			if (118 == code) {
				return Class.forName((String) args[0]);
			}
			if (117 == code) {
				state=2;
				continue;
			}
			if (116 == code) {
				return ((Integer) args[0]).intValue();
			}else{
				if (115 == code) {
					return ((Integer) args[0]).intValue();
				}
				return null;
			}
		}
		return ((Integer) args[0]).intValue();
	}
	/**
	 * Code 163 leaves the loop and returns charAt(args[0], args[1]).
	 */
	public static Object dispatchStringMixedC(Object[] args, int code) {
		int state=0;
		while(state!=2){
			if (164 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (163 == code) {
				state=2;
				continue;
			}
			if (162 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (161 == code) {
				return ((String) args[0]).length();
			}
			if (160 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (159 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (158 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (157 == code) {
				return ((String) args[0]).length();
			}
			if (156 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (155 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			return null;
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}
	/**
	 * Code 137 leaves the loop and returns a charAt result. Codes outside 137 to 141 return null.
	 */
	public static Object dispatchStringOpsD(Object[] args, int code) {
		for(int state=0; state!=3; state=3){
			if (141 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (140 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (139 == code) {
				return ((String) args[0]).length();
			}
			if (138 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (137 != code) {
				return null;
			}
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}

	/**
	 * Code 82 calls setAccessible and returns null. Every path here except 80 and 81 returns null.
	 */
	public static Object dispatchSetAccessibleFind(Object[] args, int code) throws ClassNotFoundException, NoSuchMethodException {
		int state=0;
		while(state!=2){
			if (82 == code) {
				((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
			}else{
				if (81 == code) {
					return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
				}else{
					if (80 == code) {
						return Class.forName((String) args[0]);
					}
					return null;
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * Code 59 leaves the inner loop and returns Class.forName(args[0]). Code 53 leaves both loops
	 * and returns args[0] as a Long. Codes 56, 49 and 45 return null after setAccessible.
	 */
	public static Object dispatchReflectiveLong(Object[] args, int code) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		int outer=0;
		outerLoop:
		while(outer!=4){
			int inner=0;
			while(inner!=2){
				if (60 == code) {
					return Class.forName((String) args[0]);
				}
				if (59 == code) {
					inner=2;
					continue;
				}
				if (58 == code) {
					return ((Long) args[0]).longValue();
				}
				if (57 == code) {
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				if (56 == code) {
					((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
				}else{
					if (55 == code) {
						return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
					}else{
						if (54 == code) {
							return Class.forName((String) args[0]);
						}else{
							if (53 == code) {
								outer=4;
								continue outerLoop;
							}else{
								if (52 == code) {
									return ((Long) args[0]).longValue();
								}else{
									if (51 == code) {
										return ((Long) args[0]).longValue();
									}else{
										if (50 == code) {
											return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
										}else{
											if (49 == code) {
												((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
											}else{
												if (48 == code) {
													return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
												}else{
													if (47 == code) {
														return Class.forName((String) args[0]);
													}else{
														if (46 == code) {
															return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
														}else{
															if (45 == code) {
																((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
															}else{
																if (44 == code) {
																	return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
																}
																return null;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				return null;
			}
			return Class.forName((String) args[0]);
		}
		return ((Long) args[0]).longValue();
	}
	/**
	 * Code 71 leaves the inner loop and returns Method.invoke. Code 69 leaves the middle loop and
	 * returns getMethod. Code 66 calls setAccessible and then returns null from the outer exit.
	 * Codes 70 and 62 also return null after setAccessible.
	 */
	public static Object dispatchCipherInstance(Object[] args, int code) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, NoSuchPaddingException {
		int outer=0;
		outerLoop:
		while(outer!=4){
			int middle=0;
			middleLoop:
			while(middle!=3){
				int inner=0;
				while(inner!=2){
					if (72 == code) {
						// args[0] is the transformation string passed to Cipher.getInstance. An
						// unsupported algorithm or padding throws NoSuchAlgorithmException or
						// NoSuchPaddingException.
						return Cipher.getInstance((String) args[0]);
					}
					if (71 == code) {
						inner=2;
						continue;
					}
					if (70 == code) {
						((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
					}else{
						if (69 == code) {
							middle = 3;
							continue middleLoop;
						}else{
							if (68 == code) {
								return Class.forName((String) args[0]);
							}else{
								if (67 == code) {
									return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
								}else{
									if (66 == code) {
										((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
										outer=4;
										continue outerLoop;
									}else{
										if (65 == code) {
											return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
										}else{
											if (64 == code) {
												return Class.forName((String) args[0]);
											}else{
												if (63 == code) {
													return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
												}else{
													if (62 == code) {
														((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
													}else{
														if (61 == code) {
															return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
														}
														return null;
													}
												}
											}
										}
									}
								}
							}
						}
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
	 * Create a new {@link EnableOpenCensusTracingEvent}
	 * 
	 * @param tracingEnabled {@code boolean} to indicate if tracing is enabled
	 */
	public EnableOpenCensusTracingEvent(final boolean tracingEnabled) {
		// A false value is stored as given; it is not treated as missing.
		this.tracingEnabled = tracingEnabled;
	}


	/**
	 * Codes 26 and 27 both return Class.forName(args[0]). Code 25 returns args[0] unboxed and
	 * reboxed as a Boolean.
	 */
	public static Object dispatchFindMethodBoolean(Object[] args, int code) throws ClassNotFoundException, NoSuchMethodException {
		if (28 == code) {
			return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
		}
		if (27 == code) {
			return Class.forName((String) args[0]);
		}
		if (26 == code) {
			return Class.forName((String) args[0]);
		}
		if (25 == code) {
			return ((Boolean) args[0]).booleanValue();
		}
		return null;
	}
	/**
	 * Code 0 returns the context's PackageManager, which can supply args[0] for code 2. Code 1
	 * returns the context's package name, which can supply args[1] for code 2.
	 * getLaunchIntentForPackage returns null when the package has no launchable activity.
	 */
	public static Object dispatchContextIntent(Object[] args, int code) {
		if (4 == code) {
			// addFlags ORs the flags into the intent and returns that same Intent, so flags
			// accumulate across calls.
			return ((Intent) args[0]).addFlags((Integer) args[1]);
		}
		if (3 == code) {
			return ((Intent) args[0]).addFlags((Integer) args[1]);
		}
		if (2 == code) {
			return ((PackageManager) args[0]).getLaunchIntentForPackage((String) args[1]);
		}
		if (1 == code) {
			return ((Context) args[0]).getPackageName();
		}
		if (0 == code) {
			return ((Context) args[0]).getPackageManager();
		}
		return null;
	}
	/**
	 * Code 201 leaves the loop and returns charAt(args[0], args[1]).
	 */
	public static Object dispatchStringOpsE(Object[] args, int code) {
		int state=0;
		while(state!=2){
			if (202 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (201 == code) {
				state=2;
				continue;
			}
			if (200 == code) {
				return ((String) args[0]).length();
			}
			if (199 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (198 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (197 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (196 == code) {
				return ((String) args[0]).length();
			}
			if (195 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (194 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			return null;
		}
		return ((String) args[0]).charAt((Integer) args[1]);
	}

	/**
	 * Code 97 leaves the loop and returns getMethod(args[0], args[1], args[2]). Code 98 returns
	 * null after setAccessible.
	 */
	public static Object dispatchReflectiveSetAccessible(Object[] args, int code) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		
		int outer=0;
		while(outer!=3){
			for(int inner=0; inner!=2; inner=2){
				if (100 == code) {
					return ((Boolean) args[0]).booleanValue();
				}
			}
			if (99 == code) {
				return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
			}
			if (98 == code) {
				((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
				return null;
			}else{
				if (97 == code) {
					outer=3;
					continue;
				}
				if (96 == code) {
					return Class.forName((String) args[0]);
				}
				return null;
			}
		}
		return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
	}
	public static Object dispatchFindMethodB(Object[] args, int code) throws ClassNotFoundException, NoSuchMethodException {
		if (34 == code) {
			return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
		}
		if (33 == code) {
			return Class.forName((String) args[0]);
		}
		if (32 == code) {
			return Class.forName((String) args[0]);
		}
		if (31 == code) {
			return Class.forName((String) args[0]);
		}
		return null;
	}
	public static Object dispatchStringOpsF(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (154 == code) {
				return ((String) args[0]).length();
			}
		}
		if (153 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (152 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (151 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (150 == code) {
			return ((String) args[0]).length();
		}
		if (149 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (148 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (147 == code) {
			return ((String) args[0]).length();
		}
		if (146 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		return null;
	}
	public static Object dispatchStringCharAtC(Object[] args, int code) {
		if (144 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		return null;
	}

	/**
	 * Code 277 leaves the innermost loop and returns Method.invoke. Code 275 leaves the middle
	 * loop and returns getMethod. Code 276 calls setAccessible and returns null. Codes 254 to 265,
	 * and any unknown code, fall out of all three loops to the checks below.
	 */
	public static Object dispatchArgTypesReflect(Object[] args, int code) {
		try {
			int outer=0;
			outerLoop:
			while(outer!=5){
				int middle=0;
				middleLoop:
				while(middle!=3){
					int inner=0;
					while(inner!=2){
						if (278 == code) {
							return ClassHelper.describe((Class[]) args[0]);
						}
						if (277 == code) {
							inner=2;
							continue;
						}
						if (276 == code) {
							((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
						}else{
							if (275 == code) {
								middle = 3;
								continue middleLoop;
							}else{
								if (274 == code) {
									return Class.forName((String) args[0]);
								}else{
									if (273 == code) {
										return ((StringBuilder) args[0]).toString();
									}else{
										if (272 == code) {
											return ((String) args[0]).charAt((Integer) args[1]);
										}else{
											if (271 == code) {
												return ((String) args[0]).length();
											}else{
												if (270 == code) {
													return ((StringBuilder) args[0]).toString();
												}else{
													if (269 == code) {
														return ((String) args[0]).charAt((Integer) args[1]);
													}else{
														if (268 == code) {
															return ((String) args[0]).charAt((Integer) args[1]);
														}else{
															if (267 == code) {
																return ((String) args[0]).length();
															}else{
																if (266 == code) {
																	return ((StringBuilder) args[0]).toString();
																}
																outer=5;
																continue outerLoop;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						return null;
					}
					return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
				}
				return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
			}

			// Only codes that matched nothing in the loops above reach here. A code outside 254 to
			// 278 returns null.
			if (265 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (264 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (263 == code) {
				return ((String) args[0]).length();
			}
			if (262 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (261 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (260 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (259 == code) {
				return ((String) args[0]).length();
			}
			if (258 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (257 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (256 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (255 == code) {
				return ((String) args[0]).length();
			}
			if (254 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			return null;
		} catch (Throwable thrown) {
			// Same as in dispatchReflectiveCall: any exception from the reflective or string calls
			// above propagates with its original type, although no checked exceptions are
			// declared.
			throw rethrow(thrown);
		}
	}
	/**
	 * Code 189 leaves the loop and returns the length of args[0].
	 */
	public static Object dispatchStringOpsG(Object[] args, int code) {
		int state=0;
		while(state!=3){
			if (193 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (192 == code) {
				return ((String) args[0]).length();
			}
			if (191 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (190 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			if (189 == code) {
				state=3;
				continue;
			}
			if (188 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			return null;
		}
		return ((String) args[0]).length();
	}
	public static Object dispatchRegisterCallbacks(Object[] args, int code) {
		if (279 == code) {
			// args[0] must be an Object[][]; any other type throws ClassCastException. This method
			// always returns null.
			NativeInterface.registerCallbacks((Object[][]) args[0]);
		}
		return null;
	}
	/**
	 * Code 29 changes the accessible flag of args[0] and returns null. Only code 30 yields a
	 * value.
	 */
	public static Object dispatchInvokeOnly(Object[] args, int code) throws IllegalAccessException, InvocationTargetException {
		if (30 == code) {
			return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
		}
		if (29 == code) {
			((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
		}
		return null;
	}

	public static Object dispatchClassForName(Object[] args, int code) throws ClassNotFoundException {
		if (95 == code) {
			return Class.forName((String) args[0]);
		}
		return null;
	}
	/**
	 * Code 7 passes Context, AssetManager and two Intents to NativeInterface.init, in that order,
	 * then returns null. Code 6 returns the context's AssetManager, which can supply args[1] for
	 * code 7.
	 */
	public static Object dispatchNativeInit(Object[] args, int code) {
		int state=0;
		while(state!=2){
			if (7 == code) {
				NativeInterface.init((Context) args[0], (AssetManager) args[1],(Intent) args[2], (Intent) args[3]);
			}else{
				if (6 == code) {
					return ((Context) args[0]).getAssets();
				}else{
					if (5 == code) {
						return ((Intent) args[0]).addFlags((Integer) args[1]);
					}
				}
				return null;
			}
			state=2;
		}
		return null;
	}
	/**
	 * Code 35 changes the accessible flag of args[0] and returns null. Only code 36 yields a
	 * value.
	 */
	public static Object dispatchInvokeAccessibleB(Object[] args, int code) throws IllegalAccessException, InvocationTargetException {
		if (36 == code) {
			return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
		}
		if (35 == code) {
			((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
		}
		return null;
	}
	public static Object dispatchStringOpsH(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (225 == code) {
				return ((String) args[0]).length();
			}
		}
		if (224 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (223 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (222 == code) {
			return ((String) args[0]).length();
		}
		if (221 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (220 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (219 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		return null;
	}
	/**
	 * Code 233 leaves the loop and returns charAt(args[0], args[1]).
	 */
	public static Object dispatchStringOpsI(Object[] args, int code) {
		int state=0;
		while(state!=2){
			if (234 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (233 == code) {
				state=2;
				continue;
			}
			if (232 == code) {
				return ((String) args[0]).length();
			}
			if (231 == code) {
				return ((StringBuilder) args[0]).toString();
			}
			if (230 == code) {
				return ((String) args[0]).charAt((Integer) args[1]);
			}
			return null;
		}
		return ((String) args[0]).charAt((Integer) args[1]);

	}
	public static Object dispatchStringOpsJ(Object[] args, int code) {
		for(int state=0; state!=2; state=2){
			if (218 == code) {
				return ((String) args[0]).length();
			}
		}
		if (217 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (216 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (215 == code) {
			return ((String) args[0]).length();
		}
		if (214 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (213 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (212 == code) {
			return ((String) args[0]).length();
		}
		if (211 == code) {
			return ((StringBuilder) args[0]).toString();
		}
		if (210 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		if (209 == code) {
			return ((String) args[0]).length();
		}
		return null;
	}
	public static Object dispatchStringCharAtD(Object[] args, int code) {
		if (226 == code) {
			return ((String) args[0]).charAt((Integer) args[1]);
		}
		return null;
	}
	/**
	 * @return the tracingEnabled
	 */
	public boolean isTracingEnabled() {
		// Returns the flag exactly as passed to the constructor.
		return tracingEnabled;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The text includes super.toString(), so it also carries whatever the parent event
		// reports.
		return "EnableOpenCensusTracingEvent [tracingEnabled="
				+ tracingEnabled + ", toString()="
				+ super.toString() + "]";
	}

	// Throws any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so it never throws ClassCastException.
		// The original throwable leaves unchanged, checked or not. The RuntimeException return
		// type is never actually produced; it only lets callers write "throw rethrow(x)" so the
		// compiler treats that path as ending.
		throw (T) thrown;
	}

}
