package com.tellato.xmedia.elements;

/**
 * Music menu: the same record as ElementMenuInfo.
 */
public class ElementMusicMenuInfo extends ElementMenuInfo {
	private static final long serialVersionUID = 1L;
}
