/*
 * Declares an abstract fragment holding child fragments and an entry slot, and whose subclass
 * accepts an emitter and context to produce a result.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class ChildListVisitor : BaseFragment<Any> {
    /**
     * Both fields start null and stay so until assigned from outside.
     */
    var children: Array<BaseFragment<Any>>? = null
    var slot: Walker.Entry? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
