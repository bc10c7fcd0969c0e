/*
 * Declares an abstract fragment whose subclass takes an emitter and context and returns any
 * result.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class BranchVisitor : BaseFragment<Any> {
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
