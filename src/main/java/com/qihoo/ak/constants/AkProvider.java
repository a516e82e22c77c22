/*
 * Empty marker interface; ProviderAuthority keeps one instance of this type in a public static
 * field.
 */
package com.qihoo.ak.constants;

public interface AkProvider {
}
