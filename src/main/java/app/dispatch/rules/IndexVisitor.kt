/*
 * Declares an abstract fragment; a subclass defines how it accepts an emitter and context.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

abstract class IndexVisitor : BaseFragment<Any> {
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
