package grail.setbased;

/**
 * Declares no members and has no behaviour of its own.
 */
class SetBasedDirectedNode$1 {
}
