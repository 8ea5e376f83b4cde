/*
 * Unit tests pin down how DblArr behaves when built by Arr1D: wrapping without copying, and views
 * that share and offset into the backing array versus copies. They also cover add, sub, mul and
 * div, each in a returning form, a form that writes into a result array, and an in-place form. The
 * later tests fix the rules behind these: when a result array is reused, and why in-place and
 * result writes on a view start at index 0 and reset its offset. They also fix IEEE division by
 * zero and the exact exception type and message of each bounds, length and null check.
 */
package com.norridor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.util.function.UnaryOperator;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Surefire runs with assertions enabled, so the assert checks in Check are active here.
 */
class DblArrTest {

    /**
     * Varargs hands back the built array itself, so arrays made here and passed to create stay
     * shared with the DblArr.
     */
    private static double[] arr(double... values) {
        return values;
    }

    /**
     * Checks the exact message as well as the type, so a wording change in a check fails these
     * tests.
     */
    private static void assertFails(Class<? extends Throwable> type, String message, Executable call) {
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    /**
     * Applies op to a one-element view at offset 1 of [1, 8], checks that the view's offset is
     * reset to 0, and returns the backing array.
     */
    private static double[] inPlaceOnView(UnaryOperator<DblArr> op) {
        double[] data = arr(1, 8);
        // Asserts inside the helper that the operation left the view's offset at 0, so every
        // caller checks that too.
        assertEquals(0, op.apply(Arr1D.create(data).subarray_(1, 1)).offset());
        return data;
    }

    // Creating arrays, views and copies, and arithmetic in its three forms

    @Test
    void createWrapsWithoutCopyingAndReads() {
        double[] data = arr(1, 2);
        DblArr a = Arr1D.create(data);
        // The same array object is kept, which is why add_ below changes data as well.
        assertSame(data, a.getInnerArray());
        assertEquals(2, a.size());
        assertEquals(0, a.offset());
        assertEquals("[1.0, 2.0]", a.toString());
        a.add_(1);
        assertArrayEquals(arr(2, 3), data);
        assertArrayEquals(arr(2, 3), a.toArray());

        DblArr empty = Arr1D.createEmpty();
        assertEquals(0, empty.size());
        assertEquals("[]", empty.toString());

        // Narrowing the view first shows that setArray resets the offset to 0 and the size to the
        // new array's length.
        a.subarray_(1, 1);
        a.setArray(arr(7, 8, 9));
        assertEquals(0, a.offset());
        assertEquals(3, a.size());
        assertEquals("[7.0, 8.0, 9.0]", a.toString());

        assertThrows(NullPointerException.class, () -> Arr1D.create((double[]) null));
    }

    @Test
    void subarraysNestAsViewsOrCopy() {
        double[] data = arr(0, 1, 2, 3, 4, 5);
        // Offsets add up across nested views: 1 from the outer view plus 1 from the inner gives 2,
        // covering data[2] and data[3].
        DblArr view = Arr1D.create(data).subarray_(1, 4).subarray_(1, 2);
        assertEquals(2, view.offset());
        assertEquals(2, view.size());
        assertEquals("[2.0, 3.0]", view.toString());
        assertSame(data, view.getInnerArray());

        // The copy gets its own array at offset 0, so adding to it leaves data[3] at 3.
        DblArr copy = view.subarray(1, 1);
        assertEquals(0, copy.offset());
        assertArrayEquals(arr(3), copy.toArray());
        copy.add_(10);
        assertEquals(3, data[3]);
    }

    @Test
    void arithmeticWithNumberInThreeForms() {
        DblArr a = Arr1D.create(2, 4);
        assertArrayEquals(arr(3, 5), a.add(1).toArray());
        assertArrayEquals(arr(1, 3), a.sub(1).toArray());
        assertArrayEquals(arr(4, 8), a.mul(2).toArray());
        assertArrayEquals(arr(1, 2), a.div(2).toArray());
        // None of the returning forms changed a.
        assertArrayEquals(arr(2, 4), a.toArray());

        DblArr result = Arr1D.createEmpty();
        a.add(1, result);
        assertArrayEquals(arr(3, 5), result.toArray());
        a.sub(1, result);
        assertArrayEquals(arr(1, 3), result.toArray());
        a.mul(2, result);
        assertArrayEquals(arr(4, 8), result.toArray());
        a.div(2, result);
        assertArrayEquals(arr(1, 2), result.toArray());

        // In-place forms return the receiver itself, which allows chaining.
        assertSame(a, a.add_(2));
        assertArrayEquals(arr(4, 6), a.toArray());
    }

    @Test
    void elementWiseArithmeticInThreeFormsWithViewAsOperand() {
        DblArr a = Arr1D.create(8, 12);
        // The operand is a view over [2, 4], so the quotients are 8/2 and 12/4, giving [4, 3].
        DblArr b = Arr1D.create(0, 2, 4).subarray_(1, 2);
        assertArrayEquals(arr(10, 16), a.add(b).toArray());
        assertArrayEquals(arr(6, 8), a.sub(b).toArray());
        assertArrayEquals(arr(16, 48), a.mul(b).toArray());
        assertArrayEquals(arr(4, 3), a.div(b).toArray());

        DblArr result = Arr1D.createEmpty();
        a.add(b, result);
        assertArrayEquals(arr(10, 16), result.toArray());
        a.sub(b, result);
        assertArrayEquals(arr(6, 8), result.toArray());
        a.mul(b, result);
        assertArrayEquals(arr(16, 48), result.toArray());
        a.div(b, result);
        assertArrayEquals(arr(4, 3), result.toArray());

        assertSame(a, a.add_(b));
        assertArrayEquals(arr(10, 16), a.toArray());
        // Only the receiver changes; the operand view keeps its values.
        assertArrayEquals(arr(2, 4), b.toArray());
    }

    // Rules behind them: result reuse, accumulation, views in place, division by zero, checks

    @Test
    void resultFormReusesInnerArrayOnlyWhenItsLengthEqualsSize() {
        DblArr a = Arr1D.create(2, 4);
        double[] inner = new double[2];
        DblArr result = Arr1D.create(inner);
        DblArr b = Arr1D.create(1, 2);
        a.add(1, result);
        a.sub(1, result);
        a.mul(1, result);
        a.div(1, result);
        a.add(b, result);
        a.sub(b, result);
        a.div(b, result);
        a.mul(b, result);
        // Every call overwrites the same inner array, so only the last one, a.mul(b) = [2*1, 4*2]
        // = [2, 8], is left in it.
        assertSame(inner, result.getInnerArray());
        assertArrayEquals(arr(2, 8), inner);

        double[] longer = arr(9, 9, 9);
        DblArr view = Arr1D.create(longer).subarray_(1, 2);
        // The view's size is 2 but its backing length is 3, so a new array [1, 2] replaces it and
        // the offset drops to 0, while longer is left untouched.
        a.div(2, view);
        assertNotSame(longer, view.getInnerArray());
        assertEquals(0, view.offset());
        assertArrayEquals(arr(1, 2), view.getInnerArray());
        assertArrayEquals(arr(9, 9, 9), longer);
    }

    @Test
    void addIntoThatAccumulatesIntoIt() {
        double[] longer = arr(0, 10, 20);
        DblArr view = Arr1D.create(longer).subarray_(1, 2);
        // Here the operand is also the result: 1+10 and 2+20 are written to indices 0 and 1 of the
        // same backing array, which is kept even though its length of 3 differs from the size of
        // 2. The offset is reset to 0.
        Arr1D.create(1, 2).add(view, view);
        assertSame(longer, view.getInnerArray());
        assertEquals(0, view.offset());
        assertArrayEquals(arr(11, 22, 20), longer);
    }

    @Test
    void inPlaceOnViewWritesFromIndexZeroAndResetsOffset() {
        DblArr two = Arr1D.create(2);
        // The view holds 8 from index 1, but each result is written to index 0, leaving index 1 at
        // 8: 8+2 = 10, 8-2 = 6, 8*2 = 16, 8/2 = 4.
        assertArrayEquals(arr(10, 8), inPlaceOnView(v -> v.add_(2)));
        assertArrayEquals(arr(6, 8), inPlaceOnView(v -> v.sub_(2)));
        assertArrayEquals(arr(16, 8), inPlaceOnView(v -> v.mul_(2)));
        assertArrayEquals(arr(4, 8), inPlaceOnView(v -> v.div_(2)));
        assertArrayEquals(arr(10, 8), inPlaceOnView(v -> v.add_(two)));
        assertArrayEquals(arr(6, 8), inPlaceOnView(v -> v.sub_(two)));
        assertArrayEquals(arr(16, 8), inPlaceOnView(v -> v.mul_(two)));
        assertArrayEquals(arr(4, 8), inPlaceOnView(v -> v.div_(two)));
    }

    @Test
    void divisionByZeroGivesInfinityAndNaN() {
        // Follows IEEE double division: 1/0 gives +Infinity, 0/0 gives NaN, and -1/0 gives
        // -Infinity, with no exception.
        assertArrayEquals(arr(Double.POSITIVE_INFINITY, Double.NaN, Double.NEGATIVE_INFINITY),
                Arr1D.create(1, 0, -1).div(0).toArray());
    }

    @Test
    void boundChecksOfSubarrays() {
        DblArr a = Arr1D.create(1, 2, 3);
        // The upper index must be below the size (it is inclusive), the lower must not exceed the
        // upper, and the lower must not be negative; views and copies share these checks and
        // messages.
        assertFails(AssertionError.class, "Exception: upper index out of bound: 3", () -> a.subarray_(0, 3));
        assertFails(AssertionError.class, "Exception: upper index out of bound: 3", () -> a.subarray(1, 3));
        assertFails(AssertionError.class, "Exception: invalid lower and upper: lower = 2, upper = 1", () -> a.subarray_(2, 1));
        assertFails(AssertionError.class, "Exception: invalid lower and upper: lower = 2, upper = 1", () -> a.subarray(2, 1));
        assertFails(AssertionError.class, "Exception: lower index out of bound: -1", () -> a.subarray_(-1, 0));
        assertFails(AssertionError.class, "Exception: lower index out of bound: -1", () -> a.subarray(-1, 0));
        // subarray_ narrows a itself to [2, 3], after which bounds are checked against its size of
        // 2, not the backing length of 3.
        a.subarray_(1, 2);
        assertFails(AssertionError.class, "Exception: upper index out of bound: 2", () -> a.subarray(0, 2));
        assertEquals("[2.0, 3.0]", a.toString());
    }

    @Test
    void lengthChecksOfElementWiseArithmetic() {
        DblArr a = Arr1D.create(1, 2);
        DblArr b = Arr1D.create(1, 2, 3);
        DblArr r = Arr1D.createEmpty();
        String length = "Exception: array length not match";
        // Only the add-into-result form reports the shape message; every other form, including the
        // other result forms, reports the length message.
        assertFails(AssertionError.class, "Exception: array shape not match", () -> a.add(b, r));
        assertFails(AssertionError.class, length, () -> a.add(b));
        assertFails(AssertionError.class, length, () -> a.add_(b));
        assertFails(AssertionError.class, length, () -> a.sub(b, r));
        assertFails(AssertionError.class, length, () -> a.sub(b));
        assertFails(AssertionError.class, length, () -> a.sub_(b));
        assertFails(AssertionError.class, length, () -> a.mul(b, r));
        assertFails(AssertionError.class, length, () -> a.mul(b));
        assertFails(AssertionError.class, length, () -> a.mul_(b));
        assertFails(AssertionError.class, length, () -> a.div(b, r));
        assertFails(AssertionError.class, length, () -> a.div(b));
        assertFails(AssertionError.class, length, () -> a.div_(b));
        // No failed length check changed a, including the in-place forms.
        assertArrayEquals(arr(1, 2), a.toArray());
    }

    @Test
    void nullChecks() {
        DblArr a = Arr1D.create(1);
        String notNull = "Exception: require not null";
        // With an array operand, the result forms raise NullPointerException for a null operand or
        // result, while the returning and in-place forms raise AssertionError with the same
        // message.
        assertFails(NullPointerException.class, notNull, () -> a.add((DblArr) null, a));
        assertFails(NullPointerException.class, notNull, () -> a.sub(a, null));
        assertFails(NullPointerException.class, notNull, () -> a.mul((DblArr) null, a));
        assertFails(NullPointerException.class, notNull, () -> a.div(a, null));
        assertFails(AssertionError.class, notNull, () -> a.add((DblArr) null));
        assertFails(AssertionError.class, notNull, () -> a.div_((DblArr) null));
        String resultNotNull = "Exception: result array require not null";
        // The number operand forms check only the result for null, with a separate message.
        assertFails(AssertionError.class, resultNotNull, () -> a.add(1, null));
        assertFails(AssertionError.class, resultNotNull, () -> a.sub(1, null));
        assertFails(AssertionError.class, resultNotNull, () -> a.mul(1, null));
        assertFails(AssertionError.class, resultNotNull, () -> a.div(1, null));
    }

}
