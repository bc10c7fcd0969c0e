/*
 * Declares an abstract fragment that carries child fragments and an item, and whose subclass must
 * accept an emitter.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class ForEachVisitor : BaseFragment<Any> {
    /**
     * The children array and item both start null until something assigns them.
     */
    var children: Array<BaseFragment<Any>>? = null
    var item: Walker.Item? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
