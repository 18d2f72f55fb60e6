// Part of the in-memory stand-in for Firebase Realtime Database (no server): turns values written by the
// app (data classes, maps, lists, numbers) into the tree form (sorted maps, Long/Double/String/Boolean
// leaves, no empty maps) and maps tree values back onto classes through their fields.
package com.google.firebase.database

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.TreeMap

/** Children sort by key: integer keys first, by number, then the others as strings. */
private val keyOrder = Comparator<String> { a, b ->
    val x = a.toLongOrNull()
    val y = b.toLongOrNull()
    when {
        x != null && y != null -> x.compareTo(y)
        x != null -> -1
        y != null -> 1
        else -> a.compareTo(b)
    }
}

internal fun node() = TreeMap<String, Any>(keyOrder)

/**
 * Map keys of any type become strings here, while Firebase rejects maps whose keys are not
 * strings.
 */
internal fun toTree(v: Any?): Any? = if (v == null) null else when (v) {
    is String, is Boolean -> v
    is Double, is Float -> (v as Number).toDouble().let { if (it == Math.rint(it) && Math.abs(it) < 1e15) it.toLong() else it }
    is Number -> v.toLong()
    is Char, is Enum<*> -> v.toString()
    is Map<*, *> -> node().apply { v.forEach { (k, x) -> toTree(x)?.let { put(k.toString(), it) } } }
        .takeIf { it.isNotEmpty() }
    is Iterable<*> -> toTree(v.withIndex().associate { it.index to it.value })
    is Array<*> -> toTree(v.toList())
    else -> toTree(v.javaClass.methods.filter { m ->
        m.parameterCount == 0 && !Modifier.isStatic(m.modifiers) && m.declaringClass != Any::class.java &&
            (m.name.length > 3 && m.name.startsWith("get") || m.name.length > 2 && m.name.startsWith("is"))
    }.associate { m ->
        m.name.removePrefix(if (m.name.startsWith("is")) "is" else "get").replaceFirstChar { it.lowercase() } to m.invoke(v)
    })
}

/** A copy made of plain maps (in key order) and leaves. */
internal fun plain(v: Any?): Any? =
    if (v is Map<*, *>) LinkedHashMap<String, Any?>().apply { v.forEach { (k, x) -> put(k.toString(), plain(x)) } } else v

@Suppress("UNCHECKED_CAST")
internal fun <T> fromTree(v: Any?, type: Class<T>): T? = convert(v, type) as T?

@Suppress("UNCHECKED_CAST")
private fun convert(v: Any?, type: Type): Any? {
    if (v == null) return null
    if (type is WildcardType) return convert(v, type.upperBounds[0])
    val cls = (if (type is ParameterizedType) type.rawType else type) as? Class<*> ?: return plain(v)
    val args = (type as? ParameterizedType)?.actualTypeArguments
    return when {
        cls == Any::class.java -> plain(v)
        // Any leaf is turned into a string here, while Firebase fails when it is asked for a
        // String but finds a number or a Boolean.
        cls == String::class.java -> v as? String ?: v.toString()
        cls == Boolean::class.javaPrimitiveType || cls == Boolean::class.javaObjectType -> v as Boolean
        cls == Int::class.javaPrimitiveType || cls == Int::class.javaObjectType -> (v as Number).toInt()
        cls == Long::class.javaPrimitiveType || cls == Long::class.javaObjectType -> (v as Number).toLong()
        cls == Double::class.javaPrimitiveType || cls == Double::class.javaObjectType -> (v as Number).toDouble()
        cls == Float::class.javaPrimitiveType || cls == Float::class.javaObjectType -> (v as Number).toFloat()
        cls.isEnum -> cls.enumConstants.first { (it as Enum<*>).name == v }
        Map::class.java.isAssignableFrom(cls) -> {
            val map = (if (cls.isAssignableFrom(LinkedHashMap::class.java)) LinkedHashMap<Any?, Any?>()
            else cls.getDeclaredConstructor().newInstance()) as MutableMap<Any?, Any?>
            (v as Map<*, *>).forEach { (k, x) -> map[k] = convert(x, args?.get(1) ?: Any::class.java) }
            map
        }
        Collection::class.java.isAssignableFrom(cls) -> {
            val items = if (v is Map<*, *>) v.values else v as Collection<*>
            items.mapTo(ArrayList()) { convert(it, args?.get(0) ?: Any::class.java) }
        }
        else -> {
            require(v is Map<*, *>) { "Can't convert ${v.javaClass.name} to ${cls.name}" }
            val o = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            for ((k, x) in v) {
                // A key with no matching field is skipped silently, while Firebase logs a warning
                // that no setter or field was found.
                val f = generateSequence<Class<*>>(cls) { it.superclass }
                    .mapNotNull { c -> c.declaredFields.firstOrNull { it.name == k && !Modifier.isStatic(it.modifiers) } }
                    .firstOrNull() ?: continue
                f.isAccessible = true
                f.set(o, convert(x, f.genericType))
            }
            o
        }
    }
}
