/*
 * Pairs an int tag with a Bouncy Castle ASN1Sequence; both are set once at construction and only
 * read afterwards.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import org.bouncycastle.asn1.ASN1Sequence;

public class SLEASN1Msg {

	protected final ASN1Sequence msg;

	protected final int tag;

	public SLEASN1Msg(int tag, ASN1Sequence msg) {
		this.msg = msg;
		this.tag = tag;
	}

	public ASN1Sequence getMsg() {
		return msg;
	}

	public int getTag() {
		return tag;
	}

}
