/*
 * File subclass for mail attachments that also carries a temporary flag. The flag is false unless
 * the two-argument constructor or the setter sets it.
 */
package com.jalrelix.arca.mail;

import java.io.File;

public class Anexo extends File {

	private boolean isTemporary;

	public Anexo(String pathname) {
		super(pathname);
	}

	public Anexo(String pathname, boolean isTemporary) {
		super(pathname);
		this.isTemporary = isTemporary;
	}

	public void isTemporary(boolean isTemporary) {
		this.isTemporary = isTemporary;
	}

	public boolean isTemporary() {
		return isTemporary;
	}

}
