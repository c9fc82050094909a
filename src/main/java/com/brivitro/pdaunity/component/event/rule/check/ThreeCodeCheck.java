/*
 * Accepts one to four ASCII letters or digits.
 */
package com.brivitro.pdaunity.component.event.rule.check;

public class ThreeCodeCheck implements Check {
    @Override
    public boolean check(String code) {
        return code.matches("^[A-Za-z0-9]{1,4}$");
    }
}
