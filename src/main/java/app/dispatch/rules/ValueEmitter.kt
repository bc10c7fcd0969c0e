/*
 * Declares an abstract emitter; a subclass decides the result for a given node and context.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class ValueEmitter : Emitter<Any> {
    abstract override fun emit(node: Any, context: Context<in Node>): Any
}
