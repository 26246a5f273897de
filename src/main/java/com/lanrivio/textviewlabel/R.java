package com.lanrivio.textviewlabel;

public final class R {
	public static final class attr {
		public static final int labelColor = 0x7f0101a1;
	}
	public static final class styleable {
		public static final int[] TextViewLabel = { 0x7f0101a1 };
		public static final int TextViewLabel_labelColor = 0;
	}

}
