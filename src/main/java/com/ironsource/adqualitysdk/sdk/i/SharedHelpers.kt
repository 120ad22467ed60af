/*
 * Groups small stateless helpers that Java callers reach through @JvmStatic. A and z turn small
 * ints into names. a and c do arithmetic. Most of the rest build text with StringBuilder and
 * either return it or pass it with a tag to another call. Several helpers read c_2.n() on every
 * call instead of keeping it, and the helpers that take a caller's StringBuilder leave the
 * appended text in it.
 */
package com.ironsource.adqualitysdk.sdk.i

import android.widget.RelativeLayout

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.ironsource.n9
import com.ironsource.sdk.utils.Logger
import com.mbridge.msdk.foundation.controller.c_2
import com.mbridge.msdk.foundation.same.image.b_2
import com.mbridge.msdk.foundation.same.report.l_2
import com.mbridge.msdk.foundation.tools.q0_2
import com.mbridge.msdk.foundation.tools.v0_2
import com.mbridge.msdk.setting.g_2
import com.mbridge.msdk.setting.h_2

object SharedHelpers {
    @JvmStatic
    fun A(n: Int): String {
        // Values outside 1..3 return the text "null", not a null reference.
        if (n != 1) {
            // 1 maps to SUSPEND, 2 to DROP_OLDEST and 3 to DROP_LATEST; for example, 2 fails the
            // first test and passes the second.
            if (n != 2) {
                if (n != 3) {
                    return "null"
                }
                return "DROP_LATEST"
            }
            return "DROP_OLDEST"
        }
        return "SUSPEND"
    }

    /**
     * For example, n=5, min=1, scale=2, max=10 gives (5-1)*2+10 = 18.
     */
    @JvmStatic
    fun a(n: Float, min: Float, scale: Float, max: Float): Float = (n - min) * scale + max

    /**
     * c_2.n().d() is read on each call, as in e(), and nothing is cached here.
     */
    @JvmStatic
    fun b(dp: Float): Int = v0_2.a(c_2.n().d(), dp)

    /**
     * An Int's hashCode is the value itself, so this is (value+addend)*multiplier. For example,
     * (3+1)*31 = 124, and overflow wraps.
     */
    @JvmStatic
    fun c(value: Int, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier

    /**
     * Attaches an AtProtobuf tag and builds the descriptor; for example, tag 3 gives the field
     * number 3 in the encoded message.
     */
    @JvmStatic
    fun d(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor =
        builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()

    @JvmStatic
    fun e(): b_2 = b_2.a(c_2.n().d())

    @JvmStatic
    fun f(string: String): l_2 = l_2.b_2(string).a()

    @JvmStatic
    fun g(settings: h_2): g_2 = settings.d(c_2.n().b())

    /**
     * n counts back from the end, so 1 gives the last element. n=0 or n>size throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun h(list: ArrayList<*>, n: Int): Any? = list[list.size - n]

    /**
     * The number comes after the text, so i(7, "id=") gives "id=7".
     */
    @JvmStatic
    fun i(n: Int, string: String): String = StringBuilder(string).append(n).toString()

    /**
     * This appends to the caller's builder and returns its whole contents. Starting from "a",
     * j(builder, 1, "b") gives "a1b" and leaves the builder holding it.
     */
    @JvmStatic
    fun j(builder: StringBuilder, n: Int, string: String): String {
        builder.append(n)
        builder.append(string)
        return builder.toString()
    }

    @JvmStatic
    fun k(builder: StringBuilder, string: String, string2: String): String {
        // Only the first string is interned.
        builder.append(string.intern())
        builder.append(string2)
        return builder.toString()
    }

    /**
     * The Boolean is written as "true" or "false", so on an empty builder l(builder, true, ';')
     * gives "true;".
     */
    @JvmStatic
    fun l(builder: StringBuilder, boolean: Boolean, char: Char): String {
        builder.append(boolean)
        builder.append(char)
        return builder.toString()
    }

    /**
     * Returns the builder so the caller can keep appending; m(2, "x", "y") holds "x2y".
     */
    @JvmStatic
    fun m(n: Int, string: String, string2: String): StringBuilder = StringBuilder(string).append(n).append(string2)

    @JvmStatic
    fun n(string: String, string2: String, string3: String): StringBuilder =
        StringBuilder(string).append(string2).append(string3)

    /**
     * The throwable is handed to n9.d().a and is not rethrown, and the caller gets a fresh
     * builder.
     */
    @JvmStatic
    fun o(string: String, e: Throwable): StringBuilder {
        n9.d().a(e)
        return StringBuilder(string)
    }

    /**
     * e.message may be null, and it is passed on as it is.
     */
    @JvmStatic
    fun p(e: Throwable, adapterBannerLayout: com.mbridge.msdk.video.bt.component.a_2, other: Any?, string: String): StringBuilder {
        adapterBannerLayout.a(other, e.message)
        return StringBuilder(string)
    }

    @JvmStatic
    fun q(n: Int, parameterName: String) {
        // Throws only when n is 0. Any other value returns normally.
        if (n == 0) {
            val e = NullPointerException(kotlin.jvm.internal.k.g(parameterName))
            kotlin.jvm.internal.k.h(e, kotlin.jvm.internal.k::class.java.name)
            throw e
        }
    }

    /**
     * A null message is appended as the text "null", and the whole builder, including any earlier
     * text, goes to q0_2.b.
     */
    @JvmStatic
    fun r(e: Exception, stringBuilder: StringBuilder, tag: String) {
        stringBuilder.append(e.message)
        q0_2.b(tag, stringBuilder.toString())
    }

    @JvmStatic
    fun s(string: String, fromIndex: Int, layoutParams: RelativeLayout.LayoutParams, verb: Int) {
        // The rule anchor is the hashCode of the text from fromIndex onward. A fromIndex past the
        // end throws.
        layoutParams.addRule(verb, string.substring(fromIndex).hashCode())
    }

    @JvmStatic
    fun t(string: String, string2: String, tag: String) {
        q0_2.b(tag, StringBuilder(string).append(string2).toString())
    }

    @JvmStatic
    fun u(string: String, string2: String, string3: String, tag: String) {
        Logger.i(tag, StringBuilder(string).append(string2).append(string3).toString())
    }

    /**
     * Appending e uses its toString, which gives the class name followed by any message.
     */
    @JvmStatic
    fun v(string: String, tag: String, e: Throwable) {
        q0_2.b(tag, StringBuilder(string).append(e).toString())
    }

    /**
     * Nothing is returned, so the caller reads the result from its builder.
     */
    @JvmStatic
    fun w(builder: StringBuilder, string: String, string2: String, string3: String, string4: String) {
        builder.append(string)
        builder.append(string2)
        builder.append(string3)
        builder.append(string4)
    }

    /**
     * Works like r, but the text goes to q0_2.a instead of q0_2.b.
     */
    @JvmStatic
    fun x(e: Throwable, stringBuilder: StringBuilder, tag: String) {
        stringBuilder.append(e.message)
        q0_2.a(tag, stringBuilder.toString())
    }

    @JvmStatic
    fun y(string: String, string2: String, tag: String) {
        q0_2.a(tag, StringBuilder(string).append(string2).toString())
    }

    /**
     * 1 to 9 map to names in order, so 4 gives "RIGHT".
     */
    @JvmStatic
    fun z(index: Int): String = when (index) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        // Values outside 1..9 throw NullPointerException.
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }
}
