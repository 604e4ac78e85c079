/*
 * Empty, instantiable base class with no state or behaviour.
 */
package com.selrira.ui.wrappers.models.base;

public class BaseModel {
}
