package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1ProtocolEncapsulator {
	
	protected final Logger log = LoggerFactory.getLogger(this.getClass());
	
	public ByteBlock encapsulate(ByteBlock from) throws ConnectionEncoderException {
		
		// allocate memory - skip over the eight byte header at the beginning
		ByteBlock result = new ByteBlock(from.getLength() + 2 * 4);
		
		// write the length
		result.writeInt(4, 0, from.getLength(), 32);
		
		// if length > 0 then this is a TPDU (type 1) else this is a heartbeat message (type 3)
		if (from.getLength() > 0) {
			result.writeByte(0, 1);		
			result.write(8, from);
		} else
			result.writeByte(0, 3);		
		
		return result;
	}

}
