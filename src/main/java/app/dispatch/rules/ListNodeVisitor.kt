/*
 * Declares an abstract fragment holding child fragments and a slot, and whose subclass accepts an
 * emitter and context to produce a result.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class ListNodeVisitor : BaseFragment<Any> {
    /**
     * Both fields start null; code that reads them must allow for that.
     */
    var children: Array<BaseFragment<Any>>? = null
    var slot: Walker.Slot? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
