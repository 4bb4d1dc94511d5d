/*
 * Declares an empty interface with two type parameters and no members.
 */
package type.pair

interface PairType<P, Q>
