// Stand-in for Anko's startActivity helper on Context (Anko not served).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).apply {
        // Takes fewer extra types than Anko (no CharSequence, Float or arrays) and throws
        // IllegalArgumentException, not AnkoException.
        params.forEach { (k, v) ->
            when (v) {
                null -> putExtra(k, null as Serializable?)
                is String -> putExtra(k, v)
                is Int -> putExtra(k, v)
                is Long -> putExtra(k, v)
                is Boolean -> putExtra(k, v)
                is Double -> putExtra(k, v)
                is Parcelable -> putExtra(k, v)
                is Serializable -> putExtra(k, v)
                else -> throw IllegalArgumentException("Intent extra $k has unsupported type ${v.javaClass.name}")
            }
        }
    })
