/*
 * Declares Sound as an empty type with no fields or methods.
 */
package com.obtetix.lib.kika.model;

public class Sound {
}
