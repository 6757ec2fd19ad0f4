/*
 * Compares objects in one of two modes chosen by kind. Kind 0 treats both values and the reference
 * as Rationals and puts the value whose ratio to the reference is nearer 1 first. Any other kind
 * treats the reference as a RouteSet and each value as a RouteGroup, and orders groups by the
 * smallest position any of their routes holds in the reference route list.
 */
package unnamed;

import android.util.Rational;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Kind 0 orders rationals by how close they are to the reference rational;
 * other kinds order route groups by the lowest position of their routes in the reference route set.
 */
public final class RationalIndexComparator implements Comparator {
    public final int kind;
    public final Object reference;

    public RationalIndexComparator(Object reference, int kind) {
        this.kind=kind;
        this.reference=reference;
    }
    @Override
    public final int compare(Object a, Object b) {
        switch(this.kind){
            case 0:
                float aValue = ((Rational) a).floatValue();
                float bValue = ((Rational) b).floatValue();
                float target = ((Rational) this.reference).floatValue();
                // Each ratio is the smaller of value and target over the larger, so nearer means
                // closer to 1; arguments are swapped to sort nearer first. With target 4/3, 3/2
                // gives about 0.89 and 16/9 gives 0.75, so 3/2 sorts first.
                return Float.compare(bValue > target ? target / bValue : bValue / target,
                        aValue > target ? target / aValue : aValue / target);
            default:
                List<Route> order = ((RouteSet) this.reference).routes;
                Iterator<Route> iterator = ((RouteGroup) a).routes.iterator();
                if (iterator.hasNext()) {
                    // indexOf gives -1 for a route absent from the reference list, so such a group
                    // sorts before all others.
                    Integer first = order.indexOf(iterator.next());
                    while (iterator.hasNext()) {
                        Integer next = order.indexOf(iterator.next());
                        if (first.compareTo(next) > 0) {
                            first = next;
                        }
                    }
                    Iterator<Route> iterator2 = ((RouteGroup) b).routes.iterator();
                    if (iterator2.hasNext()) {
                        Integer second = order.indexOf(iterator2.next());
                        while (iterator2.hasNext()) {
                            Integer next = order.indexOf(iterator2.next());
                            if (second.compareTo(next) > 0) {
                                second = next;
                            }
                        }
                        return first.compareTo(second);
                    }
                }
                // Reached when either group has no routes; the minimum position is then undefined.
                Assertions.failEmpty();
                return 0;
        }
    }
}
