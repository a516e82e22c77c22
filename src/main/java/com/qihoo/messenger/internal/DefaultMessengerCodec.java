/*
 * Passes a value through unchanged only when its type can be carried across a Parcel-based call.
 * Those types are primitives, Parcelable, Serializable, Cloneable, IBinder, Map, List,
 * CharSequence and IInterface. Any other value encodes and decodes to null. A null decoded as a
 * primitive type becomes that type's default, so it can be unboxed.
 */
package com.qihoo.messenger.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;

import com.qihoo.messenger.MessengerCodec;
import com.qihoo.messenger.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class DefaultMessengerCodec implements MessengerCodec {

	@Override
	public Object encode(Object o) {
		// Null passes through as null; a non-null object of any other type, for example a plain
		// object that is not Serializable, encodes to null.
		if (null != o && ! isExcluded(o.getClass())) {
			return null;
		}
		return o;
	}


	@SuppressWarnings("unchecked")
	@Override
	public <T> T decode(Object o, Class<T> intf) {

		if (null == o) {
			// A null returned for int.class would fail on unboxing, so primitives get
			// getPrimitiveDefault instead, e.g. 0 for int and false for boolean.
			return null != intf && intf.isPrimitive()
			       ? getPrimitiveDefault(intf)
			       : null;
		}

		if (isExcluded(intf)) {
			return (T) o;
		}

		return null;
	}

	public static boolean isExcluded(Class<?> intf) {
		return intf.isPrimitive()

		       || Parcelable.class.isAssignableFrom(intf)
		       || Serializable.class.isAssignableFrom(intf)
		       || Cloneable.class.isAssignableFrom(intf)

		       || IBinder.class.isAssignableFrom(intf)
		       || Map.class.isAssignableFrom(intf)
		       || List.class.isAssignableFrom(intf)
		       || CharSequence.class.isAssignableFrom(intf)
		       || IInterface.class.isAssignableFrom(intf);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getPrimitiveDefault(Class<T> intf) {
		if (intf == boolean.class || intf == Boolean.class) {
			return (T) Boolean.FALSE;
		} else if (intf == byte.class || intf == Byte.class) {
			return (T) Byte.valueOf((byte) 0);
		} else if (intf == char.class || intf == Character.class) {
			// char defaults to the space character, not to zero.
			return (T) Character.valueOf((char) 0x20);
		} else if (intf == double.class || intf == Double.class) {
			return (T) Double.valueOf(0);
		} else if (intf == float.class || intf == Float.class) {
			return (T) Float.valueOf(0);
		} else if (intf == int.class || intf == Integer.class) {
			return (T) Integer.valueOf(0);
		} else if (intf == long.class || intf == Long.class) {
			return (T) Long.valueOf(0l);
		} else if (intf == short.class || intf == Short.class) {
			return (T) Short.valueOf((short) 0);
		}
		return null;
	}
}
