/*
 * Kinds of ad event; a reward video played to its end reports OPEN, COMPLETE, REWARD, CLOSE.
 */
package com.ue.mi.ad;

/**
 * 广告结果
 */
public enum miAdResult {
	OPEN, CLICK, CLOSE, COMPLETE, REWARD, ERROR
}
