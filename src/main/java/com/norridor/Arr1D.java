/*
 * Static factories that wrap given doubles, or nothing, in a DblArrImpl.
 */
package com.norridor;

import com.norridor.support.DblArrImpl;

public class Arr1D {

    public static DblArr create(double... data) {
        return new DblArrImpl(data);
    }

    /**
     * The result has size 0 and offset 0, so every operation on it loops zero times.
     */
    public static DblArr createEmpty() {
        return new DblArrImpl();
    }

}
