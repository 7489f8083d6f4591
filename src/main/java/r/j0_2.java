/*
 * Empty abstract class that extends i0_2 and declares no members of its own.
 */
package r;

abstract class j0_2 extends i0_2 {
}
