/*
 * Declares an abstract emitter; a subclass defines the result built from a node and context.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class ScopeEmitter : Emitter<Any> {
    abstract override fun emit(node: Any, context: Context<in Node>): Any
}
