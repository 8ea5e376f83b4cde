/*
 * Implements DblArr over a view of a backing double array: the elements array[offset] through
 * array[offset + size - 1]. Each operation has one private loop that reads the view element by
 * element. The public variants mainly differ in where that loop writes: a fresh array wrapped in a
 * new instance; the receiver's own backing array from index 0, for the underscore forms, which
 * then reset offset to 0; or a result object's array handed over through setArray. The other
 * operand is read through its getInnerArray and offset, so it is indexed by its view, not its
 * whole array.
 */
package com.norridor.support;

import com.norridor.DblArr;
import com.norridor.exception.Check;

import java.util.Objects;

/**
 * Define an implementation for {@link DblArr} interface
 */
public class DblArrImpl implements DblArr {

    /**
     * used as input double array
     */
    private double[] array;

    /**
     * Index in array of the view's first element; subarray_ moves it forward, and every in-place
     * operation and setArray set it back to 0.
     */
    private int offset;

    /**
     * Number of elements in the view; it bounds every loop, so results have this length whatever
     * the backing array's length.
     */
    private int size;

    /**
     * Keeps the given array itself rather than a copy, so in-place operations also change the
     * caller's array; the view starts as the whole array.
     */
    public DblArrImpl(double[] array) {
        this.array = array;
        this.size = array.length;
        this.offset = 0;
    }

    /**
     * size and offset stay at their default 0, giving an empty view that toString prints as "[]".
     */
    public DblArrImpl() {
        this.array = new double[0];
    }

    @Override
    public DblArr subarray_(int lower, int upper) {
        // Indices are relative to the current view and both inclusive; the checks ask for lower <=
        // upper, lower >= 0 and upper < size. Example: with offset 2 and size 5, subarray_(1, 3)
        // sets offset 3 and size 3, so the view becomes array[3..5] with nothing copied.
        Check.require(value -> value >= 0, upper - lower, "Exception: invalid lower and upper: lower = " + lower + ", upper = " + upper);
        Check.require(value -> value >= 0, lower, "Exception: lower index out of bound: " + lower);
        Check.require(value -> value > 0, size - upper, "Exception: upper index out of bound: " + upper);
        this.offset = lower + offset;
        this.size = upper - lower + 1;
        return this;
    }

    @Override
    public DblArr subarray(int lower, int upper) {
        Check.require(value -> value >= 0, upper - lower, "Exception: invalid lower and upper: lower = " + lower + ", upper = " + upper);
        Check.require(value -> value >= 0, lower, "Exception: lower index out of bound: " + lower);
        Check.require(value -> value > 0, size - upper, "Exception: upper index out of bound: " + upper);
        // Copies upper - lower + 1 elements starting at array[offset + lower] into a new array, so
        // the returned instance shares no storage with this one.
        double[] res = new double[upper - lower + 1];
        System.arraycopy(this.array, lower + offset, res, 0, res.length);
        return new DblArrImpl(res);
    }

    @Override
    public void add(Number num, DblArr result) {
        Check.require(Objects::nonNull, result, "Exception: result array require not null");
        // result's array is reused when its length already equals size; otherwise a new one is
        // made. setArray then makes result's view its whole array from index 0, so any offset
        // result had is dropped. Example: size 3 with a result array of length 5 gives a new
        // length-3 array.
        double[] res = result.getInnerArray();
        if (res.length != size) {
            res = new double[size];
        }
        result.setArray(add(num.doubleValue(), res));
    }

    @Override
    public DblArr add(Number num) {
        // Allocates a fresh length-size array, leaving this instance and its backing array
        // untouched.
        return new DblArrImpl(add(num.doubleValue(), new double[size]));
    }

    @Override
    public DblArr add_(Number num) {
        // Writes into the backing array from index 0 while reading from i + offset; the ascending
        // loop reads each source slot before any write reaches it. Example: array [a, b, c, d, e]
        // with offset 2 and size 3 becomes [c+n, d+n, e+n, d, e], and offset is reset to 0 so the
        // view starts at the new values.
        this.add(num.doubleValue(), array);
        this.offset = 0;
        return this;
    }

    private double[] add(double num, double[] res) {
        for (int i = 0; i < this.size; i++) {
            res[i] = array[i + offset] + num;
        }
        return res;
    }

    @Override
    public void add(DblArr that, DblArr result) {
        Check.requireNotNull(that, result);
        Check.requireSameLength(size, that.size());
        // When that and result report the same hash code, as happens when both are the same
        // DblArrImpl object, this view is added into result in place through result.add_(this)
        // instead of taking the path below.
        if (that.hashCode() == result.hashCode()) {
            result.add_(this);
            return;
        }
        double[] arr2 = that.getInnerArray();
        double[] res = result.getInnerArray();
        // The other operand's offset is needed because its inner array is its whole backing store,
        // not just its view.
        int off2 = that.offset();
        if (res.length != size) {
            res = new double[size];
        }
        add(arr2, off2, res);
        result.setArray(res);
    }

    @Override
    public DblArr add(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] arr2 = that.getInnerArray();
        int off2 = that.offset();
        double[] res = new double[size];
        this.add(arr2, off2, res);
        return new DblArrImpl(res);
    }

    /**
     * Element-wise sum of this view and the view in arr2 starting at off2; callers assert equal
     * sizes, and res must hold at least size elements.
     */
    private void add(double[] arr2, int off2, double[] res) {
        for (int i = 0; i < size; i++) {
            res[i] = array[offset + i] + arr2[off2 + i];
        }
    }

    @Override
    public DblArr add_(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] arr2 = that.getInnerArray();
        int off2 = that.offset();
        // Same in-place pattern as add_(Number): the sums land in array[0..size-1] and offset
        // returns to 0.
        this.add(arr2, off2, this.array);
        this.offset = 0;
        return this;
    }

    @Override
    public void sub(Number num, DblArr result) {
        Check.require(Objects::nonNull, result, "Exception: result array require not null");
        double[] res = result.getInnerArray();
        // Same reuse rule as add: result's array is kept only if its length equals size.
        res = sub(num.doubleValue(), res.length != size ? new double[size] : res);
        result.setArray(res);
    }

    @Override
    public DblArr sub(Number num) {
        return new DblArrImpl(sub(num.doubleValue(), new double[size]));
    }

    @Override
    public DblArr sub_(Number num) {
        this.sub(num.doubleValue(), array);
        this.offset = 0;
        return this;
    }

    private double[] sub(double num, double[] res) {
        for (int i = 0; i < size; i++) {
            res[i] = array[i + offset] - num;
        }
        return res;
    }

    @Override
    public void sub(DblArr that, DblArr result) {
        Check.requireNotNull(that, result);
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] arr2 = that.getInnerArray();
        int off2 = that.offset();
        double[] res = result.getInnerArray();
        if (res.length != size) {
            res = new double[size];
        }
        sub(arr2, off2, res);
        result.setArray(res);
    }

    @Override
    public DblArr sub(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] arr2 = that.getInnerArray();
        int off2 = that.offset();
        double[] res = new double[size];
        this.sub(arr2, off2, res);
        return new DblArrImpl(res);
    }

    private void sub(double[] arr2, int off2, double[] res) {
        for (int i = 0; i < size; i++) {
            // Element i of the other operand is subtracted from element i of this view, so the
            // operand order matters here, unlike in add and mul.
            res[i] = array[i + offset] - arr2[i + off2];
        }
    }

    @Override
    public DblArr sub_(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] arr2 = that.getInnerArray();
        int off2 = that.offset();
        this.sub(arr2, off2, this.array);
        this.offset = 0;
        return this;
    }

    @Override
    public void mul(Number num, DblArr result) {
        Check.require(Objects::nonNull, result, "Exception: result array require not null");
        double[] res = result.getInnerArray();
        result.setArray(mul(num.doubleValue(), res.length != this.size ? new double[this.size] : res));
    }

    @Override
    public DblArr mul(Number num) {
        return new DblArrImpl(mul(num.doubleValue(), new double[this.size]));
    }

    @Override
    public DblArr mul_(Number num) {
        this.mul(num.doubleValue(), this.array);
        this.offset = 0;
        return this;
    }

    private double[] mul(double num, double[] res) {
        for (int i = 0; i < this.size; i++) {
            res[i] = array[i + offset] * num;
        }
        return res;
    }

    @Override
    public void mul(DblArr that, DblArr result) {
        Check.requireNotNull(that, result);
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] res = result.getInnerArray();
        result.setArray(mul(that.getInnerArray(), that.offset(), res.length != this.size ? new double[this.size] : res));
    }

    @Override
    public DblArr mul(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        return new DblArrImpl(mul(that.getInnerArray(), that.offset(), new double[size]));
    }

    private double[] mul(double[] arr2, int off2, double[] res) {
        for (int i = 0; i < size; i++) {
            // The operands appear in the reverse order from add and sub, but double multiplication
            // is commutative, so the products are the same.
            res[i] = arr2[i + off2] * array[i + offset];
        }
        return res;
    }

    @Override
    public DblArr mul_(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        this.mul(that.getInnerArray(), that.offset(), this.array);
        this.offset = 0;
        return this;
    }

    @Override
    public void div(Number num, DblArr result) {
        Check.require(Objects::nonNull, result, "Exception: result array require not null");
        double[] res = result.getInnerArray();
        result.setArray(this.div(num.doubleValue(), res.length != this.size ? new double[size] : res));
    }

    @Override
    public DblArr div(Number num) {
        return new DblArrImpl(this.div(num.doubleValue(), new double[size]));
    }

    @Override
    public DblArr div_(Number num) {
        this.div(num.doubleValue(), this.array);
        this.offset = 0;
        return this;
    }

    private double[] div(double num, double[] res) {
        for (int i = 0; i < size; i++) {
            // Division follows IEEE rules and throws nothing: a nonzero value divided by zero
            // gives an infinity, and 0.0 / 0.0 gives NaN.
            res[i] = array[i + offset] / num;
        }
        return res;
    }

    @Override
    public void div(DblArr that, DblArr result) {
        Check.requireNotNull(that, result);
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        double[] res = result.getInnerArray();
        result.setArray(div(that.getInnerArray(), that.offset(), res.length != size ? new double[size] : res));
    }

    @Override
    public DblArr div(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        return new DblArrImpl(this.div(that.getInnerArray(), that.offset(), new double[size]));
    }

    private double[] div(double[] arr2, int off2, double[] res) {
        for (int i = 0; i < size; i++) {
            // A zero element in the other view gives an infinity or NaN at that position rather
            // than an exception.
            res[i] = array[i + offset] / arr2[i + off2];
        }
        return res;
    }

    @Override
    public DblArr div_(DblArr that) {
        Check.require(Objects::nonNull, that, "Exception: require not null");
        Check.require(value -> value == 0, this.size - that.size(), "Exception: array length not match");
        this.div(that.getInnerArray(), that.offset(), this.array);
        this.offset = 0;
        return this;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int offset() {
        // Other instances add this to their indexes into getInnerArray, since that array is not
        // trimmed to the view.
        return this.offset;
    }

    @Override
    public double[] getInnerArray() {
        // Returns the backing array itself, including any slots outside the view; writes to it
        // change this instance.
        return this.array;
    }

    @Override
    public void setArray(double[] array) {
        // Adopts the array by reference and makes the view the whole of it, replacing any previous
        // offset and size.
        this.array = array;
        this.size = array.length;
        this.offset = 0;
    }

    @Override
    public double[] toArray() {
        // Copies just the view, so the returned array is independent and has length size.
        double[] data = new double[this.size];
        System.arraycopy(this.array, this.offset, data, 0, this.size);
        return data;
    }

    @Override
    public String toString() {
        // An empty view needs its own case because the code below always appends the last element.
        if (this.size == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Appends every element but the last with a separator, then appends the last one alone.
        // Example: offset 1 and size 3 over [a, b, c, d] yields "[b, c, d]".
        for (int i = this.offset, len = this.size + this.offset - 1; i < len; i++) {
            builder.append(this.array[i]).append(", ");
        }
        builder.append(this.array[this.offset + this.size - 1]).append("]");
        return builder.toString();
    }

}
