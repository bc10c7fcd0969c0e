/*
 * Declares an abstract fragment that carries child fragments and an expression, and whose subclass
 * accepts an emitter to produce a result.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class CallNodeVisitor : BaseFragment<Any> {
    /**
     * Both fields are public and start null, so readers must handle them being unset.
     */
    var children: Array<BaseFragment<Any>>? = null
    var expr: Walker.Expr? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
