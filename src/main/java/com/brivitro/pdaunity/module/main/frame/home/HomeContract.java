/*
 * Declares an empty class that holds no members and defines no behaviour.
 */
package com.brivitro.pdaunity.module.main.frame.home;

public class HomeContract {

}
