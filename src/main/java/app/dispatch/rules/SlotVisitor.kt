/*
 * Declares an abstract fragment that carries child fragments and a slot, and whose subclass must
 * accept an emitter.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class SlotVisitor : BaseFragment<Any> {
    /**
     * Both fields start null and can be reassigned at any time, so readers must check them.
     */
    var children: Array<BaseFragment<Any>>? = null
    var slot: Walker.Slot? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
