/*
 * Covers small classes with one test each: index-based service lookup, both
 * RationalIndexComparator modes, MeteringMode raw values and entries, and Origin's text form and
 * null check.
 */
package unnamed;

import static org.junit.Assert.*;

import android.util.Rational;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;

public class SmallPiecesTest {
    @Test
    public void obtainPerIndex() {
        PrimaryService p = new PrimaryService() {};
        SecondaryService s = new SecondaryService() {};
        TertiaryService t = new TertiaryService() {};
        ServiceComponent c = new ServiceComponent(() -> p, () -> s, () -> t);
        // Indices 0, 1 and 2 pick the component's first, second and third supplier.
        assertSame(p, new ServiceProvider(c, 0).obtain());
        assertSame(s, new ServiceProvider(c, 1).obtain());
        assertSame(t, new ServiceProvider(c, 2).obtain());
    }

    @Test
    public void rationalsByCloseness() {
        Rational wide = new Rational(16, 9), two = new Rational(2, 1), std = new Rational(4, 3);
        List<Rational> l = new ArrayList<>(List.of(std, two, wide));
        // Sorted by distance from 16/9, about 1.78: 2 is about 0.22 away and 4/3 about 0.44,
        // giving wide, two, std.
        l.sort(new RationalIndexComparator(wide, 0));
        assertEquals(List.of(wide, two, std), l);
    }

    @Test
    public void routeGroupsByFirstRoute() {
        Route a = new Route(), b = new Route(), c = new Route();
        RationalIndexComparator cmp = new RationalIndexComparator(new RouteSet(List.of(a, b, c)), 1);
        RouteGroup late = new RouteGroup(List.of(c, b)), early = new RouteGroup(List.of(a));
        // Groups compare by the position of their first route in the set. c at 2 against a at 0
        // gives a positive result, and an empty group has no first route.
        assertTrue(cmp.compare(late, early) > 0);
        assertThrows(NoSuchElementException.class, () -> cmp.compare(early, new RouteGroup(List.of())));
    }

    @Test
    public void meteringModeRawValuesAndEntries() throws Exception {
        assertEquals(List.of(0, 1, 2), Arrays.stream(MeteringMode.values()).map(MeteringMode::getRaw).toList());
        // The static entries list is read by reflection. It equals values() in order and refuses
        // additions.
        Field f = MeteringMode.class.getDeclaredField("$ENTRIES");
        f.setAccessible(true);
        List entries = (List) f.get(null);
        assertEquals(List.of(MeteringMode.values()), entries);
        assertThrows(UnsupportedOperationException.class, () -> entries.add(MeteringMode.AE));
    }

    @Test
    public void originText() {
        assertEquals("Origin[a]", new Origin("a").toString());
        assertThrows(NullPointerException.class, () -> new Origin(null));
    }
}
