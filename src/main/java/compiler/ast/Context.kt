/*
 * Empty open generic class; its type argument carries no data.
 */
package compiler.ast

open class Context<T>
