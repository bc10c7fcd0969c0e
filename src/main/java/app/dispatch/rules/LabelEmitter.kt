/*
 * Declares an abstract emitter whose subclass must turn any node and context into a result.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class LabelEmitter : Emitter<Any> {
    abstract override fun emit(node: Any, context: Context<in Node>): Any
}
