/*
 * Marker interface with no methods; any class that implements it becomes Serializable.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;

public interface IcdType extends Serializable {

}
