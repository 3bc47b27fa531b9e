/*
 * Checks union and intersection of sets made by a factory over the values 1..20, once for bit sets
 * and once for hybrid sets, plus a check of the hybrid class's static break point. For each kind,
 * testSetupFactory runs first and stores factory, top and bottom in fields that testUnion and
 * testIntersection read. The assertions expect equalValues to compare contents, while equals is
 * false for distinct set objects holding the same values.
 */
package test.grailtest.sets;

import grail.sets.factory.LatticeSetFactory;
import grail.sets.factory.SetKind;
import grail.sets.hybridbased.HybridLatticeSet;
import grail.sets.interfaces.LatticeSet;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestBitHybridSet extends TestCase {

    public TestBitHybridSet() {
        super(TestBitHybridSet.class.getName() + " _");
    }

    public TestBitHybridSet(String name) {
        super(TestBitHybridSet.class.getName() + " _" + name);
    }

    /**
     * runTest is overridden because JUnit 3's default looks up a method by getName(), and these
     * built names are not method names. All three steps share this instance's fields.
     */
    static TestCase testBitSet = new TestBitHybridSet("BitSet") {
        @Override
        public void runTest() {
            SetKind kind = LatticeSetFactory.BIT_SET;
            testSetupFactory(kind);
            testUnion();
            testIntersection();
        }
    };

    static TestCase testHybridSet = new TestBitHybridSet("HybridSet") {
        @Override
        public void runTest() {
            SetKind kind = LatticeSetFactory.HYBRID_SET;
            testSetupFactory(kind);
            testUnion();
            testIntersection();
        }
    };

    /**
     * Uses only top_set and the static methods of HybridLatticeSet, so it needs no factory setup.
     */
    static TestCase testBreakPoint = new TestBitHybridSet("BreakPoint") {
        @Override
        public void runTest() {
            testInitSetsBreakPoint();
        }
    };

    public static Test suite() {
        TestSuite suite = new TestSuite();

        suite.addTest(testBitSet);
        suite.addTest(testHybridSet);
        suite.addTest(testBreakPoint);
        return suite;
    }

    /**
     * Values 1..20. It is declared before the range fields because their initializers read it;
     * range indexes it at i - 1, so no range may go past 20.
     */
    private Integer[] test_range = setup_range(1, 20);
    private LatticeSetFactory factory;
    private LatticeSet top;
    private LatticeSet bottom;
    private List r1_10 = range(1 ,10);
    private List r6_15 = range(6 ,15);
    private List r11_20 = range(11, 20);
    private List top_set = range(1, 20);

    /**
     * Top must hold all 20 values and yield at least one item from its iterator; bottom must be
     * empty and its iterator must yield nothing.
     */
    public void testSetupFactory(SetKind kind) {
        System.out.println("\n\nKind: " + kind);
        factory = new LatticeSetFactory(kind, top_set);
        top = factory.getTopSet();
        System.out.println("\tTop: " + top);
        Assert.assertFalse(top.isEmptySet());
        Assert.assertEquals(20, top.getSize());

        Assert.assertTrue(top.getIterator().hasNext());

        bottom = factory.getEmptySet();
        System.out.println("\tBottom: " + bottom);
        Assert.assertTrue(bottom.isEmptySet());
        Assert.assertEquals(0, bottom.getSize());
        Assert.assertFalse(bottom.getIterator().hasNext());
    }

    public void testUnion() {
        LatticeSet s1_10 = factory.makeSet(r1_10);
        Assert.assertFalse(s1_10.isEmptySet());
        Assert.assertEquals(10, s1_10.getSize());
        Assert.assertTrue(s1_10.getIterator().hasNext());

        LatticeSet s11_20 = factory.makeSet(r11_20);
        // 1..10 united with 11..20 has the same 20 values as top, yet is expected to be a
        // different object under equals.
        LatticeSet s = s1_10.union(s11_20);
        Assert.assertFalse(s.isEmptySet());
        Assert.assertEquals(20, s.getSize());
        Assert.assertTrue(s.equalValues(top));
        Assert.assertFalse(s.equals(top));

        LatticeSet s6_15 = factory.makeSet(r6_15);
        // The overlap 6..10 counts once: 10 + 10 - 5 = 15 values, equal to neither operand.
        LatticeSet s1 =  s1_10.union(s6_15);
        Assert.assertFalse(s1.isEmptySet());
        Assert.assertEquals(15, s1.getSize());
        Assert.assertFalse(s1.equalValues(top));
        Assert.assertFalse(s1.equalValues(s6_15));
        Assert.assertFalse(s1.equalValues(s1_10));
        
        LatticeSet s2 = s6_15.union(s1_10);
        Assert.assertEquals(15, s2.getSize());
        Assert.assertTrue(s2.equalValues(s2));
        Assert.assertTrue(s1.equalValues(s2));
        Assert.assertTrue(s2.equalValues(s2));
        Assert.assertFalse(s1.equals(s2));//problem Hashsets
        Assert.assertFalse(s2.equals(s1));//problem Hashsets

        //unificar
        s = bottom;
        // Starting from bottom and adding one singleton per step, the size before step i is i. Top
        // contains every value and bottom contains none.
        for(int i = 0 ; i < top_set.size(); i ++) {
            Assert.assertEquals(i, s.getSize());
            Object e = top_set.get(i);
            LatticeSet tmp = factory.makeSet(e);
            s = s.union(tmp);
            Assert.assertTrue(top.contains(e));
            Assert.assertFalse(bottom.contains(e));
        }
        Assert.assertFalse(s.isEmptySet());
        Assert.assertEquals(20, s.getSize());
        Assert.assertTrue(s.equalValues(top));
        Assert.assertFalse(s.equals(top));//problem Hashsets
    }

    public void testIntersection() {
        LatticeSet s1_10 = factory.makeSet(r1_10);
        LatticeSet s11_20 = factory.makeSet(r11_20);
        

        // Disjoint ranges intersect to an empty set that matches bottom by values only.
        LatticeSet s = s1_10.intersection(s11_20);
        Assert.assertTrue(s.isEmptySet());
        Assert.assertEquals(0, s.getSize());
        Assert.assertTrue(s.equalValues(bottom));
        Assert.assertFalse(s.equals(bottom));//problem Hashsets

        LatticeSet s6_15 = factory.makeSet(r6_15);
        // The overlap is 6..10, five values.
        LatticeSet s1 = s1_10.intersection(s6_15);
        Assert.assertFalse(s1.isEmptySet());
        Assert.assertEquals(5, s1.getSize());
        Assert.assertFalse(s1.equalValues(bottom));
        Assert.assertFalse(s1.equalValues(s6_15));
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
        // sets holds {1}, {1,2} up to {1..20}. Intersecting top with these from the largest down
        // below leaves {1..i+1} at index i and {1} at the end.
        List<LatticeSet> sets = new ArrayList();
        for(int i = 0 ; i < top_set.size(); i ++) {
            Object e = top_set.get(i);
            LatticeSet tmp = factory.makeSet(e);
            s = s.union(tmp);
            sets.add(s);
        }
        Assert.assertTrue(s.equalValues(top));

        Assert.assertEquals(20, sets.size());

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
     * With break point 20 the top set and a new set of all 20 values are both arrays, so equal.
     */
    public void testInitSetsBreakPoint() {
        // initSets is called on the class, setting its top set and break point. With 20, a freshly
        // built set of all 20 values must match the top set by values.
        HybridLatticeSet.initSets(top_set, 20);
        Assert.assertTrue(new HybridLatticeSet(top_set).equalValues(HybridLatticeSet.getTopSet()));
        // Puts the break point back to 16, so cases run afterwards in the same run see that value
        // and not 20.
        HybridLatticeSet.initSets(top_set, 16);
    }

    private Integer[] setup_range(int min, int max) {

        Integer[] range = new Integer[max - min + 1];

        for( int i = min; i <= max; i ++) {
            range[i - min] = new Integer(i);
        }

        return range;
    }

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
