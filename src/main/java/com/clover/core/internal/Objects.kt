/*
 * Provides null-tolerant equality, varargs hashing and a chained builder for toString text.
 * toStringHelper starts a ToStringHelper with the class's simple name; callers chain maxLength and
 * add, then toString prints the fields in insertion order.
 */
package com.clover.core.internal

import java.util.Arrays

object Objects {

    @JvmStatic
    fun equal(o1 : Any?, o2 : Any?) : Boolean {
        // Two nulls are equal; otherwise o1.equals(o2) decides, so a single null gives false.
        return ( (o1 == null && o2 == null) || (o1 != null && o1 == o2) )
    }

    @JvmStatic
    fun hashCode(vararg objects : Any?) : Int {
        // With no arguments the empty array is hashed, giving 1.
        return Arrays.hashCode(objects)
    }

    @JvmStatic
    fun toStringHelper(o : Any) : ToStringHelper {
        // Anonymous objects have no simple name, so their text starts with "{".
        return ToStringHelper(o::class.simpleName ?: "")
    }



    class ToStringHelper(private val className: String) {

        private var maxLength: Int = Int.MAX_VALUE
        private val map : MutableMap<String, String> = mutableMapOf()

        fun add(field: String, value: Any?): ToStringHelper {
            // Null becomes "null"; with maxLength 3, "abcdef" is stored as "abc...". Adding a
            // field again replaces its value.
            var value = value.toString()
            if (value.length > maxLength) {
                value = value.substring(0 ,maxLength) + "..."
            }
            map.put(field, value)
            return this
        }

        /**
         * This affects only later add calls; a negative n makes substring throw.
         */
        fun maxLength(n: Int) : ToStringHelper {
            this.maxLength = n
            return this
        }

        override fun toString(): String {
            val builder = StringBuilder(className)
            builder.append('{')
            var firstVal = true
            map.keys.forEach {
                if (firstVal) {  firstVal = false }
                else { builder.append(", ") }
                builder.append(it)
                builder.append('=')
                builder.append(map.get(it))
            }
            builder.append('}')
            return builder.toString()
        }
    }

}
