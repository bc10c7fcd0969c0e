/*
 * Declares an abstract emitter; a subclass decides what result it builds from a node and context.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class BinaryEmitter : Emitter<Any> {
    abstract override fun emit(node: Any, context: Context<in Node>): Any
}
