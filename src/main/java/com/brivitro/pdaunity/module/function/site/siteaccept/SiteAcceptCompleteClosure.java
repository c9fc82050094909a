/*
 * Packs a fragment and its join point into an around-advice closure, so running the closure calls
 * the fragment's completion body, which forwards to the presenter.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SiteAcceptCompleteClosure extends AroundClosure {
    public SiteAcceptCompleteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SiteAcceptScanFragment.onCompleteBody((SiteAcceptScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
