/*
 * Serializable type with no fields or methods of its own.
 */
package com.galrotix.bean;

import java.io.Serializable;

public class DcotorInfo implements Serializable {
}
