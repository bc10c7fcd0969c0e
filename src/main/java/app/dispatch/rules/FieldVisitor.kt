/*
 * Declares an abstract fragment holding child fragments and an entry, with accept left to
 * subclasses.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class FieldVisitor : BaseFragment<Any> {
    /**
     * Both fields start null and are mutable, so readers must check for null.
     */
    var children: Array<BaseFragment<Any>>? = null
    var entry: Walker.Entry? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
