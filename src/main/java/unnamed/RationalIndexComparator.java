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

    public RationalIndexComparator(Object obj, int i) {
        this.kind=i;
        this.reference=obj;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        int i=this.kind;
        Object obj3=this.reference;
        switch(i){
            case 0:
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                Rational rational3 = (Rational) obj3;
                float f = rational.floatValue();
                float f2 = rational3.floatValue();
                // Closeness is the smaller value divided by the larger, in (0, 1]. The arguments
                // are swapped, so the closest comes first. With reference 16/9 ≈ 1.78, 2/1 scores
                // 0.89 and sorts before 4/3 at 0.75.
                return Float.compare(rational2.floatValue() > f2 ? f2 / rational2
                        .floatValue() : rational2.floatValue() / f2, f > f2 ? f2 / f
                        : f / f2);
            default:
                // A group's key is the lowest index of its routes in the reference list. A route
                // missing from the list gives -1 and sorts first.
                List order = ((RouteSet) obj3).routes;
                Iterator iterator = ((RouteGroup) obj).routes.iterator();
                if (iterator.hasNext()) {
                    Integer first = order.indexOf((Route) iterator.next());
                    while (iterator.hasNext()) {
                        Integer next = order.indexOf((Route) iterator.next());
                        if (first.compareTo(next) > 0) {
                            first = next;
                        }
                    }
                    Iterator iterator2 = ((RouteGroup) obj2).routes.iterator();
                    if (iterator2.hasNext()) {
                        Integer second = order.indexOf((Route) iterator2.next());
                        while (iterator2.hasNext()) {
                            Integer next = order.indexOf((Route) iterator2.next());
                            if (second.compareTo(next) > 0) {
                                second = next;
                            }
                        }
                        return first.compareTo(second);
                    }
                }
                // A group with no routes reaches Assertions.failEmpty.
                Assertions.failEmpty();
                return 0;
        }
    }
}
