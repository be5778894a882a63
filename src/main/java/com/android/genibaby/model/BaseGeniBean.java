/*
 * Serializable common parent for the model beans that extend it.
 */
package com.android.genibaby.model;

import java.io.Serializable;

public class BaseGeniBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
