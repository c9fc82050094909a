/*
 * Holds the fragment and the join point for the scan aspect's around advice; its run calls
 * QueryFragmentV1.onComplete_aroundBody0 with them.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QueryFragmentV1$AjcClosure1 extends AroundClosure { 
public QueryFragmentV1$AjcClosure1(Object[] args) { 
super(args); 
} 
@Override
public Object run(Object[] args) { 
Object[] state = this.state; 
QueryFragmentV1.onComplete_aroundBody0((QueryFragmentV1) state[0], (JoinPoint) state[1]); 
return null; 
} 
}
