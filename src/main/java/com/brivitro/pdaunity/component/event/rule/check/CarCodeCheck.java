/*
 * Accepts exactly six or seven digits; a null code throws.
 */
package com.brivitro.pdaunity.component.event.rule.check;

public class CarCodeCheck implements Check {
    @Override
    public boolean check(String code) {
        return code.matches("^[0-9]{6}$|^[0-9]{7}$");
    }
}
