/*
 * Declares an empty package-private final class with no members.
 */
package com.qihoo.ak;

final class Placeholder {
}
