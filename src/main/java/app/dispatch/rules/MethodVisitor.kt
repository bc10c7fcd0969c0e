/*
 * Declares an abstract fragment holding child fragments and an entry, with accept left abstract.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class MethodVisitor : BaseFragment<Any> {
    /**
     * These mutable fields start null until assigned, so readers must handle null.
     */
    var children: Array<BaseFragment<Any>>? = null
    var entry: Walker.Entry? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
