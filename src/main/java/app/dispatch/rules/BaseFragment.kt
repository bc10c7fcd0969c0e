/*
 * Visitor-style contract: accept passes work to an Emitter<T> with a Context of Node or any
 * supertype of Node.
 */
package app.dispatch.rules

import compiler.ast.Context
import compiler.Node

interface BaseFragment<T> {
    fun accept(emitter: Emitter<T>, context: Context<in Node>): Any
}
