/*
 * Declares an empty class with no fields or methods.
 */
package com.galrotix.bean;

public class TongueInfo {
}
