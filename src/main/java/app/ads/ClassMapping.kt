/*
 * Resolves a KClass to its Java class and swaps a primitive class for its boxed wrapper, so the
 * result works where object types are required.
 */
package app.ads

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    if (!jClass.isPrimitive) return jClass as Class<T>
    // Matches the primitive's JVM name, so "int" yields Integer and "void" yields Void.
    return when (jClass.name) {
        "double" -> Double::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "void" -> Void::class.java
        else -> jClass
    } as Class<T>
}
