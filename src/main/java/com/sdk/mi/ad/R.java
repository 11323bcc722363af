package com.sdk.mi.ad;

/** 
 * 资源引用类
 */
public final class R {
	
	public static final class xml {
	    public static final int file_paths = 2131099648;

	    private xml() {
	    }
	}
}
