/*
 * Checks a power-set lattice whose elements are factory-made sets over the values 1..20, once for
 * bit sets and once for hybrid sets. Each suite entry runs setup, adding, join and meet in
 * sequence on one instance, and these steps share the factory, top, bottom and lattice fields. The
 * element counts asserted in each step depend on what earlier steps stored, so the order matters.
 * The lattice is expected to return its stored element when a set with the same values is added,
 * joined or met, and to grow only when a result is new.
 */
package test.grailtest.lattices;

import grail.lattices.interfaces.PowerSetLattice;
import grail.lattices.powerset.HashPowerLatice;
import grail.sets.factory.LatticeSetFactory;
import grail.sets.factory.SetKind;
import grail.sets.interfaces.LatticeSet;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLattice extends TestCase {

    public TestLattice() {
        super(TestLattice.class.getName() + " _");
    }

    public TestLattice(String name) {
        super(TestLattice.class.getName() + " _" + name);
    }

    /**
     * runTest is overridden because JUnit 3's default runTest looks up a method by getName(), and
     * the names built by the constructor are not method names. The four steps run one after
     * another on this single instance, so the fields they set carry over.
     */
    static TestCase testBitSet = new TestLattice("BitSet") {
        @Override
        public void runTest() {
            SetKind kind = LatticeSetFactory.BIT_SET;
            testSetupLattice(kind);
            testAddingElements();
            testJoin();
            testMeet();
        }
    };

    /**
     * Same sequence with the hybrid kind; as a separate instance it gets its own fields and a
     * fresh lattice.
     */
    static TestCase testHybridSet = new TestLattice("HybridSet") {
        @Override
        public void runTest() {
            SetKind kind = LatticeSetFactory.HYBRID_SET;
            testSetupLattice(kind);
            testAddingElements();
            testJoin();
            testMeet();
        }
    };

    public static Test suite() {
        TestSuite suite = new TestSuite();

        suite.addTest(testBitSet);
        suite.addTest(testHybridSet);
        return suite;
    }

    /**
     * Holds Integer objects 1 to 100. It must stay declared above the range lists, since field
     * initializers run in textual order and range reads this array.
     */
    private Integer[] test_range = setup_range(1, 100);
    private LatticeSetFactory factory;
    private LatticeSet top;
    private LatticeSet bottom;
    private PowerSetLattice lattice;
    private List r1_10 = range(1 ,10);
    private List r6_15 = range(6 ,15);
    private List r11_20 = range(11, 20);
    private List top_set = range(1, 20);

    /**
     * Must run first: it assigns factory, top, bottom and lattice for the later steps. A new
     * lattice holds only top and bottom, hence the count of 2.
     */
    public void testSetupLattice(SetKind kind) {
        System.out.println("\n\nKind: " + kind);
        factory = new LatticeSetFactory(kind , top_set);
        top = factory.getTopSet();
        bottom = factory.getEmptySet();
        lattice = new HashPowerLatice( top, bottom);

        Assert.assertEquals(2, lattice.getNumberOfElements());
        Assert.assertEquals(top, lattice.getTOP());
        Assert.assertEquals(bottom, lattice.getBOT());
        System.out.println(lattice);
    }

    public void testAddingElements() {
        lattice.add(top);
        lattice.add(bottom);

        // A set whose values are not yet stored is expected to come back as an object equal to the
        // argument.
        LatticeSet s1_10 = factory.makeSet(r1_10);
        LatticeSet s = (LatticeSet)lattice.add(s1_10);
        Assert.assertEquals(s, s1_10); //not new

        LatticeSet s6_15 = factory.makeSet(r6_15);
        s = (LatticeSet)lattice.add(s6_15);
        Assert.assertEquals(s, s6_15); //not new

        LatticeSet s11_20 = factory.makeSet(r11_20);
        s = (LatticeSet)lattice.add(s11_20);
        Assert.assertEquals(s, s11_20); //not new

        // 2 for top and bottom plus the three ranges.
        Assert.assertEquals(5, lattice.getNumberOfElements());

        //add all the set, not just 4
        for( int i = 0; i < top_set.size(); i ++) {
            // Each value becomes a singleton set that matches no stored element, so 5 + 20 = 25.
            Object e = top_set.get(i);
            LatticeSet tmp = factory.makeSet(e);
            s  = (LatticeSet)lattice.add(tmp);
            Assert.assertEquals(s, tmp);
        }

        Assert.assertEquals(25, lattice.getNumberOfElements());

        //add again...

        s1_10 = factory.makeSet(r1_10);
        // A fresh set with values already stored must yield the stored element, a different object
        // with the same values, and must not grow the count.
        s = (LatticeSet)lattice.add(s1_10);
        Assert.assertFalse(s == s1_10); //s1_10 repetido
        Assert.assertTrue(s.equalValues(s1_10));

        s6_15 = factory.makeSet(r6_15);
        s = (LatticeSet)lattice.add(s6_15);
        Assert.assertFalse(s == s6_15); // is a repetition
        Assert.assertTrue(s.equalValues(s6_15));

        s11_20 = factory.makeSet(r11_20);
        s = (LatticeSet)lattice.add(s11_20);
        Assert.assertFalse(s == s11_20); // is a repetition
        Assert.assertTrue(s.equalValues(s11_20));

        Assert.assertEquals(25, lattice.getNumberOfElements());

        //add all the set, not just 4
        for( int i = 0; i < top_set.size(); i ++) {
            Object e = top_set.get(i);
            LatticeSet tmp = factory.makeSet(e);
            s = (LatticeSet)lattice.add(tmp);
            Assert.assertFalse(s == tmp);
            Assert.assertTrue(s.equalValues(tmp));
        }

        Assert.assertEquals(25, lattice.getNumberOfElements());
    }

    public void testJoin() {
        // Bounds: joining with bottom gives the other operand, and joining with top gives top.
        Assert.assertEquals(bottom, lattice.join(bottom, bottom));
        Assert.assertEquals(top, lattice.join(top, top));
        Assert.assertEquals(top, lattice.join(top, bottom));
        Assert.assertEquals(top, lattice.join(bottom, top));

        // These adds only fetch the stored elements, so the joins below work on lattice members.
        LatticeSet s1_10 = factory.makeSet(r1_10);
        s1_10 = (LatticeSet)lattice.add(s1_10);
        LatticeSet s11_20 = factory.makeSet(r11_20);
        s11_20 = (LatticeSet)lattice.add(s11_20);

        LatticeSet s6_15 = factory.makeSet(r6_15);
        s6_15 = (LatticeSet)lattice.add(s6_15);// adding something already added

        Assert.assertEquals(25, lattice.getNumberOfElements()); //2 bottom&top + 20 set + 3 set

        // 1..10 joined with 11..20 is 1..20, which the lattice already holds as top. The stored
        // top comes back, so equals succeeds here where plain unions in the set tests fail it.
        LatticeSet s1 = lattice.join(s1_10, s11_20);
        Assert.assertEquals(20, s1.getSize());
        Assert.assertTrue(s1.equalValues(top));
        Assert.assertEquals(s1, top);//com hash sets da ok
        Assert.assertEquals(25, lattice.getNumberOfElements()); //no new element added

        // 1..10 joined with 6..15 is 1..15: 15 values, not yet stored, so the count goes from 25
        // to 26.
        s1 = lattice.join(s1_10, s6_15);
        Assert.assertEquals(15, s1.getSize());
        Assert.assertFalse(s1.equalValues(top));
        Assert.assertFalse(s1.equalValues(s6_15));
        Assert.assertFalse(s1.equalValues(s1_10));
        Assert.assertEquals(26, lattice.getNumberOfElements()); //1 new element added

        //join all the sets... doing 20
        LatticeSet s = factory.makeSet(top_set.get(0));
        // Folding in the singletons yields {1,2}, {1..3} up to {1..20}, 19 results. {1..10},
        // {1..15} and {1..20} are already stored, so 16 are new and 26 + 16 = 42.
        s = (LatticeSet)lattice.add(s);

        for(int i = 1; i < top_set.size(); i++) {
            LatticeSet tmp = factory.makeSet(top_set.get(i));
            s = lattice.join(s, tmp);
        }

        Assert.assertFalse(s.isEmptySet());
        Assert.assertEquals(42, lattice.getNumberOfElements()); //26+16 new elements added
        Assert.assertTrue(s.equalValues(top));
        Assert.assertTrue(s.equals(top));//com hash sets da ok

        //do a repeat join...
        s = factory.makeSet(top_set.get(0));
        // The second fold finds every intermediate result already stored, so the count stays at
        // 42.
        s = (LatticeSet)lattice.add(s);
        for(int i = 1; i < top_set.size(); i++) {
            LatticeSet tmp = factory.makeSet(top_set.get(i));
            s = lattice.join(s, tmp);
        }

        Assert.assertFalse(s.isEmptySet());
        Assert.assertEquals(42, lattice.getNumberOfElements()); //no new element added
        Assert.assertTrue(s.equalValues(top));
        Assert.assertTrue(s.equals(top));//com hash sets da ok

    }

    /**
     * Relies on the state left by testJoin, so it records the current count rather than a fixed
     * number.
     */
    public void testMeet() {
        int size = lattice.getNumberOfElements();

        // Meeting with bottom gives bottom, and meeting with top gives the other operand.
        Assert.assertEquals(bottom, lattice.meet(bottom, bottom));
        Assert.assertEquals(top, lattice.meet(top, top));
        Assert.assertEquals(bottom, lattice.meet(top, bottom));
        Assert.assertEquals(bottom, lattice.meet(bottom, top));

        LatticeSet s1_10 = factory.makeSet(r1_10);
        s1_10 = (LatticeSet)lattice.add(s1_10);
        LatticeSet s11_20 = factory.makeSet(r11_20);
        s11_20 = (LatticeSet)lattice.add(s11_20);

        LatticeSet s6_15 = factory.makeSet(r6_15);
        s6_15 = (LatticeSet)lattice.add(s6_15);// adding something already added

        Assert.assertEquals(size, lattice.getNumberOfElements()); //the same elements

        // 1..10 and 11..20 share nothing, so the empty result is the stored bottom and no element
        // is added.
        LatticeSet s1 = lattice.meet(s1_10, s11_20);
        Assert.assertEquals(0, s1.getSize());
        Assert.assertTrue(s1.equalValues(bottom));
        Assert.assertEquals(s1, bottom);
        Assert.assertEquals(size, lattice.getNumberOfElements()); //no new element added

        // 1..10 met with 6..15 is 6..10: five values not yet in the lattice, so the count rises by
        // one.
        LatticeSet s2 = lattice.meet(s1_10, s6_15);
        Assert.assertEquals(5, s2.getSize());
        Assert.assertEquals(size + 1, lattice.getNumberOfElements()); //1 new element added

        // With the operands swapped, the result is expected to equal the element just stored.
        LatticeSet s = lattice.meet(s6_15, s1_10);
        Assert.assertEquals(5, s.getSize());
        Assert.assertEquals(s, s2); // set -> equals for any set, works fine with HashSet
    }

    /**
     * Plain set intersections outside the lattice; it needs the factory, top and bottom from
     * testSetupLattice.
     */
    public void testIntersection() {
        LatticeSet s1_10 = factory.makeSet(r1_10);
        LatticeSet s11_20 = factory.makeSet(r11_20);

        LatticeSet s = s1_10.intersection(s11_20);
        Assert.assertTrue(s.isEmptySet());
        Assert.assertEquals(0, s.getSize());
        Assert.assertTrue(s.equalValues(bottom));
        // A fresh empty result matches bottom by values but not by equals.
        Assert.assertFalse(s.equals(bottom));//problem Hashsets

        LatticeSet s6_15 = factory.makeSet(r6_15);
        LatticeSet s1 = s1_10.intersection(s6_15);
        Assert.assertFalse(s1.isEmptySet());
        Assert.assertEquals(5, s1.getSize());
        Assert.assertFalse(s1.equalValues(bottom));
        Assert.assertFalse(s1.equalValues(s6_15));//6..10
        Assert.assertFalse(s1.equalValues(s1_10));

        LatticeSet s2 = s6_15.intersection(s1_10);
        Assert.assertEquals(5, s2.getSize());
        Assert.assertTrue(s2.equalValues(s2));
        Assert.assertTrue(s1.equalValues(s2));
        Assert.assertTrue(s2.equalValues(s2));
        Assert.assertFalse(s1.equals(s2));//problem Hashsets
        Assert.assertFalse(s2.equals(s1));//problem Hashsets

        //intersect with all the elements up to one...
        s = bottom;
        // sets collects the growing unions {1}, {1,2} up to {1..20}.
        List<LatticeSet> sets = new ArrayList();
        for(int i = 0 ; i < top_set.size(); i ++) {
            Object e = top_set.get(i);
            LatticeSet tmp = factory.makeSet(e);
            s = s.union(tmp);
            sets.add(s);
        }
        Assert.assertTrue(s.equalValues(top));

        Assert.assertEquals(20, sets.size());

        // Intersecting top with those unions from the largest down shrinks it one value at a time:
        // at index i the result is {1..i+1}, ending at {1}.
        s = top;
        for(int i = sets.size() - 1; i >= 0; i --) {
            LatticeSet tmp = sets.get(i);
            s = s.intersection(tmp);
            Assert.assertEquals(i + 1, s.getSize());
        }

        Assert.assertFalse(s.isEmptySet());
        Assert.assertEquals(1, s.getSize());
    }

    /**
     * Stores i at index i - min; for 1..100 this gives 100 entries.
     */
    private Integer[] setup_range(int min, int max) {

        Integer[] range = new Integer[max - min + 1];

        for( int i = min; i <= max; i ++) {
            range[i - min] = new Integer(i);
        }

        return range;
    }
    
    /**
     * Reads test_range at i - 1, so min must be at least 1 and max at most 100. The lists share
     * the Integer objects held in test_range.
     */
    private List range(int min, int max) {
        List l = new ArrayList();

        for( int i = min; i <= max; i ++) {
            l.add(test_range[i - 1]);
        }
        return l;
    }

    protected void setUp() {
    }

    protected void tearDown() {
    }
}
