/*
 * Declares an abstract emitter whose subclass turns any node plus context into a result.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class BlockEmitter : Emitter<Any> {
    abstract override fun emit(node: Any, context: Context<in Node>): Any
}
