package grail.sets.hybridbased;

/**
 * Holds no members.
 */
class HybridLatticeSet$1 {
}
