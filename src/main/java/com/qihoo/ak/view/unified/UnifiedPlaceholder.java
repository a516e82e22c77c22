/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo.ak.view.unified;

final class UnifiedPlaceholder {
}
