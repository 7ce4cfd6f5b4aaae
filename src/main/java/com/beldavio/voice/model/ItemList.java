/*
 * Raw ArrayList that also carries a PersonDetail in its public meta field.
 */
package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemList extends ArrayList implements Serializable {

	public PersonDetail meta;

}
