/*
 * Checks that APIconButton, once bound to a root view, passes setEnabled and setSelected down
 * through nested layouts to every descendant, not only to direct children.
 */
package org.pridatra.comm.view;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconButtonTest {
    @Test
    public void stateReachesEveryDescendant() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(c), mid = new LinearLayout(c);
        TextView leaf = new TextView(c);
        root.addView(mid);
        mid.addView(leaf);
        APIconButton b = new APIconButton();
        // Binding comes first; the state calls reach root, mid and leaf through the bound root.
        b.bind(root);
        b.setEnabled(false);
        b.setSelected(true);
        assertFalse(b.isEnabled() || mid.isEnabled() || leaf.isEnabled());
        assertTrue(b.isSelected() && mid.isSelected() && leaf.isSelected());
    }
}
