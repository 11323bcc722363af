/*
 * Callback that receives one miAdResult for each ad event, as the tests collect them.
 */
package com.ue.mi.ad;

/**
 * 广告结果回调
 */
public interface AdResultCallback {
	void result(miAdResult result);
}
