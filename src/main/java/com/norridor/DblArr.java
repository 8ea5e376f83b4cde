/*
 * Declares element-wise arithmetic on a view of a double array, with three forms for each
 * operation and operand kind: one returning a new array, one ending in an underscore that in
 * DblArrImpl changes the receiver and returns it, and one writing into a given result. size and
 * offset locate the view inside the array that getInnerArray exposes.
 */
package com.norridor;

/**
 * Define an interface used for determining the arithmetic between doubles and an array
 */
public interface DblArr {

    /**
     * In DblArrImpl this narrows the receiver's own view without copying, whereas subarray returns
     * a copy; both take indices relative to the current view.
     */
    DblArr subarray_(int lower, int upper);

    /**
     * @param lower inclusive
     * @param upper inclusive
     * @return sub-array
     */
    DblArr subarray(int lower, int upper);

    /**
     * The result forms let a caller reuse storage: DblArrImpl keeps result's array when its length
     * equals size, and otherwise replaces it.
     */
    void add(Number num, DblArr result);

    DblArr add(Number num);

    DblArr add_(Number num);

    void add(DblArr that, DblArr result);

    DblArr add(DblArr that);

    DblArr add_(DblArr that);

    void sub(Number num, DblArr result);

    DblArr sub(Number num);

    DblArr sub_(Number num);

    void sub(DblArr that, DblArr result);

    DblArr sub(DblArr that);

    DblArr sub_(DblArr that);

    void mul(Number num, DblArr result);

    DblArr mul(Number num);

    DblArr mul_(Number num);

    void mul(DblArr that, DblArr result);

    DblArr mul(DblArr that);

    DblArr mul_(DblArr that);

    void div(Number num, DblArr result);

    DblArr div(Number num);

    DblArr div_(Number num);

    void div(DblArr that, DblArr result);

    DblArr div(DblArr that);

    DblArr div_(DblArr that);

    int size();

    int offset();

    double[] getInnerArray();

    void setArray(double[] other);

    double[] toArray();

}
