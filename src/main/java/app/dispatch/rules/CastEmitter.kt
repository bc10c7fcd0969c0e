/*
 * Declares an abstract emitter whose subclass must produce a result from any node and context.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class CastEmitter : Emitter<Any> {
    abstract override fun emit(node: Any, context: Context<in Node>): Any
}
