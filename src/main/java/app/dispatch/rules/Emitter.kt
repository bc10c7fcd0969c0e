/*
 * Defines the one-method contract that every emitter class in this package implements with T as
 * Any.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

interface Emitter<T> {
    /**
     * Subclasses rename itemContext to node; a named argument must match the type the call is made
     * through.
     */
    fun emit(itemContext: T, context: Context<in Node>): Any
}
