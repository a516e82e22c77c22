package app.ads

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val jClass = (this as tl).a()
    if (!jClass.isPrimitive) return jClass as Class<T>
    return when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "int" -> java.lang.Integer::class.java
        "short" -> java.lang.Short::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "boolean" -> java.lang.Boolean::class.java
        "void" -> java.lang.Void::class.java
        else -> jClass
    } as Class<T>
}
