/*
 * Declares an abstract fragment that holds child fragments and an entry, leaving accept to
 * subclasses.
 */
package app.dispatch.rules

import compiler.Tree.Walker
import compiler.ast.Context
import compiler.Node

abstract class ClassVisitor : BaseFragment<Any> {
    /**
     * These fields start null, so any code reading them must cope with null.
     */
    var children: Array<BaseFragment<Any>>? = null
    var entry: Walker.Entry? = null
    abstract override fun accept(emitter: Emitter<Any>, context: Context<in Node>): Any
}
