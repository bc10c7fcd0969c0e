/*
 * Declares an abstract fragment whose subclass takes an emitter and context and returns a result.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class ConstantVisitor : BaseFragment<Any> {
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
