/*
 * Declares an empty public class with no members of its own.
 */
package com.melretia.main;

public class DataBindingTriggerClass {

}
