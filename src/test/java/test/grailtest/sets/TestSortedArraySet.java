/*
 * Checks SortedArraySet directly: emptiness, size, iteration, clone and union, on empty, cloned,
 * disjoint and overlapping integer ranges. setUp makes a fresh set and each test builds its own
 * inputs, so the tests share no state. Throughout, equalValues is expected to compare contents,
 * while equals is false for distinct objects holding the same values.
 */
package test.grailtest.sets;

import grail.sets.arraybased.SortedArraySet;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestSortedArraySet extends TestCase {

    private SortedArraySet set;

    public TestSortedArraySet() {
        super(TestSortedArraySet.class.getName() + " _");
    }

    public TestSortedArraySet(String name) {
        super(TestSortedArraySet.class.getName() + " _" + name);
    }

    /**
     * JUnit calls this before each test; every test then overwrites set with its own value.
     */
    protected void setUp() {
        set = new SortedArraySet();
    }

    protected void tearDown() {
        set = null;
    }

    public void testEmptySet() {
        set = new SortedArraySet();

        // equals(null) is expected to return false rather than throw.
        Assert.assertFalse(set.equals(null));
        Assert.assertTrue(set.isEmptySet());
        Assert.assertEquals(0, set.getSize());
        Assert.assertFalse(set.getIterator().hasNext());

        // The union of two empty sets must stay empty.
        SortedArraySet ss = (SortedArraySet)new SortedArraySet().union(set);
        Assert.assertFalse(ss.equals(null));
        Assert.assertTrue(ss.isEmptySet());
        Assert.assertEquals(0, ss.getSize()); //0
        Assert.assertFalse(ss.getIterator().hasNext());

        System.out.println("testEmptySet:" + set.toString());
    }

    public void testNonEmptySet() {
        set = new SortedArraySet(range(1, 10));

        Assert.assertFalse(set.equals(null));
        Assert.assertFalse(set.isEmptySet());
        Assert.assertEquals(10, set.getSize());
        Assert.assertTrue(set.getIterator().hasNext());

        // The clone must hold the same 10 values but must not be equal to the original under
        // equals.
        SortedArraySet s = (SortedArraySet)set.clone();
        Assert.assertFalse(set.equals(s));//does not have a deep copy
        Assert.assertTrue(set.equalValues(s));
        Assert.assertTrue(s.equalValues(set));
        Assert.assertEquals(10, s.getSize());

        // A union with its own clone adds nothing, so the result still has 10 values.
        SortedArraySet ss = (SortedArraySet)set.union(s);
        Assert.assertFalse(set.equals(ss));//does not have a deep copy
        Assert.assertTrue(set.equalValues(ss));
        Assert.assertTrue(ss.equalValues(set));
        Assert.assertEquals(10, ss.getSize()); //10
        System.out.println("testNonEmptySet:" + ss.toString());

        // An empty set on either side of a union leaves the 10 values unchanged.
        SortedArraySet sss = (SortedArraySet)s.union(new SortedArraySet());
        Assert.assertTrue(set.equalValues(sss));
        Assert.assertEquals(10, sss.getSize());

        SortedArraySet ssss = (SortedArraySet)new SortedArraySet().union(s);
        Assert.assertTrue(set.equalValues(ssss));
        Assert.assertEquals(10, ssss.getSize());
        System.out.println("testNonEmptySet:" + ssss.toString());
    }

    public void testDisjointSets() {
        set = new SortedArraySet(range(1, 10));
        SortedArraySet s = new SortedArraySet(range(11, 20));

        Assert.assertFalse(set.equals(s));
        Assert.assertFalse(set.equalValues(s));

        // Disjoint 1..10 and 11..20 give 20 values. Swapping the operands below changes object
        // identity but not the values.
        SortedArraySet ss = (SortedArraySet)set.union(s);
        Assert.assertFalse(set.equals(ss));
        Assert.assertFalse(set.equalValues(ss));
        Assert.assertFalse(ss.equalValues(set));
        Assert.assertEquals(20, ss.getSize()); //20
        System.out.println("testDisjointSets:" + ss.toString());

        SortedArraySet sss = (SortedArraySet)s.union(set);
        Assert.assertFalse(sss.equals(ss)); // does not use a deap copy
        Assert.assertTrue(sss.equalValues(ss));
        Assert.assertEquals(20, sss.getSize());//20
        System.out.println("testDisjointSets:" + sss.toString());
    }

    public void testNonDisjointSets(int max) {
        set = new SortedArraySet(range(1, 10));
        // Overlaps 1..10 on the values 5..10.
        SortedArraySet s = new SortedArraySet(range(5, 20));

        Assert.assertFalse(set.equals(s));
        Assert.assertFalse(set.equalValues(s));

        // 10 + 16 values minus the 6 shared ones gives 20.
        SortedArraySet ss = (SortedArraySet)set.union(s);
        Assert.assertFalse(set.equals(ss));
        Assert.assertFalse(set.equalValues(ss));
        Assert.assertFalse(ss.equalValues(set));
        Assert.assertEquals(20, ss.getSize()); //20
        System.out.println("testNonDisjointSets:" + ss.toString());

        SortedArraySet sss = (SortedArraySet)s.union(set);
        Assert.assertFalse(sss.equals(ss)); // does not use a deap copy
        Assert.assertTrue(sss.equalValues(ss));
        Assert.assertEquals(20, sss.getSize());//20
        System.out.println("testNonDisjointSets:" + sss.toString());
    }

    /**
     * Makes a new Integer object for each value from min to max inclusive; the list is empty when
     * min > max.
     */
    private List range(int min, int max) {
        List l = new ArrayList();

        for( int i = min; i <= max; i ++) {
            l.add(new Integer(i));
        }

        return l;
    }

    /**
     * Each entry overrides runTest because the names given here are not method names for JUnit 3's
     * lookup by reflection. This also lets the suite call testNonDisjointSets with an argument.
     */
    static TestCase testEmptySet = new TestSortedArraySet("Empty Set") {
        @Override
        public void runTest() {
            testEmptySet();
        }
    };

    static TestCase testNonEmptySet = new TestSortedArraySet("Non Empty Set") {
        @Override
        public void runTest() {
            testNonEmptySet();
        }
    };

    static TestCase testDisjointSets = new TestSortedArraySet("Disjoint Set") {
        @Override
        public void runTest() {
            testDisjointSets();
        }
    };

    static TestCase testNonDisjointSets = new TestSortedArraySet("Non Disjoint Set") {
        @Override
        public void runTest() {
            testNonDisjointSets(23);
        }
    };

    /**
     * JUnit 3 runners call this static method to collect the four cases.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();

        suite.addTest(testEmptySet);
        suite.addTest(testNonEmptySet);
        suite.addTest(testDisjointSets);
        suite.addTest(testNonDisjointSets);
        return suite;
    }
}
