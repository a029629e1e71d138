package net.brimeza;

import android.support.design.widget.AppBarLayout;

/**
 * Predicate over an AppBarLayout; subclasses decide what counts as a match.
 */
public abstract class AppBarMatcher {

    public abstract boolean matches(final AppBarLayout appBarLayout);

}
