/*
 * Walks through the library as a caller would: it wraps a plain double array, takes a shared view
 * and a copy, and runs arithmetic in its returning, into-result and in-place forms. It ends on a
 * failed bounds check.
 */
import com.norridor.Arr1D;
import com.norridor.DblArr;

/**
 * Uses the library as a caller would. Run after the build, from the project root:
 * java -ea -cp target/classes example/Example.java
 */
public class Example {

    public static void main(String[] args) {
        double[] data = {1, 2, 3, 4, 5};
        DblArr a = Arr1D.create(data);
        System.out.println("created: " + a + ", size " + a.size() + ", empty: " + Arr1D.createEmpty());

        // Upper indices are inclusive, so this view holds 2, 3 and 4 at offset 1 of data.
        DblArr view = Arr1D.create(data).subarray_(1, 3);
        System.out.println("view subarray_(1, 3): " + view + ", offset " + view.offset());
        System.out.println("copy subarray(0, 1): " + view.subarray(0, 1));

        DblArr result = Arr1D.createEmpty();
        a.mul(10, result);
        System.out.println("a.mul(10): " + a.mul(10) + ", into result: " + result);
        System.out.println("a.div(0): " + a.div(0));

        DblArr b = Arr1D.create(10, 20, 30);
        b.sub(view, result);
        System.out.println("b.add(view): " + b.add(view) + ", b.sub(view) into result: " + result);

        // Arrays made by create wrap the caller's array, so this in-place add shows up in data
        // itself.
        a.add_(100);
        System.out.println("after a.add_(100), the caller's array: " + java.util.Arrays.toString(data));
        b.div_(Arr1D.create(10, 10, 10));
        System.out.println("after b.div_([10, 10, 10]): " + b);

        try {
            // Five elements make 5 out of bound for an inclusive upper index; the AssertionError
            // comes only with the -ea flag of the run command.
            a.subarray(0, 5);
        } catch (AssertionError e) {
            System.out.println("a.subarray(0, 5): " + e.getMessage());
        }
    }

}
