/*
 * Checks that a visitor's accept gives the emitter the visitor itself and the context, in that
 * order, and returns whatever the emitter returns.
 */
package app.dispatch.rules

import compiler.Node
import compiler.ast.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class DispatchRulesTest {
    @Test
    fun visitorHandsItselfAndTheContextToTheEmitterAndReturnsItsResult() {
        val seen = mutableListOf<Any>()
        // Records the node and context it receives so their identity can be asserted.
        val emitter = object : BlockEmitter() {
            override fun emit(node: Any, context: Context<in Node>): Any {
                seen += node
                seen += context
                return "emitted"
            }
        }
        val visitor = object : ClassVisitor() {
            override fun accept(emitter: Emitter<Any>, context: Context<in Node>) = emitter.emit(this, context)
        }
        // A Context<Node> satisfies the Context<in Node> parameter.
        val context = Context<Node>()

        assertEquals("emitted", visitor.accept(emitter, context))
        assertSame(visitor, seen[0])
        assertSame(context, seen[1])
    }
}
