/*
 * Default settings for an animation that fades a black label from full to zero alpha while it
 * moves 60 on the Y axis.
 */
package com.android.jsbcmasterapp.view.goodview;

import android.graphics.Color;

/**
 * 点赞动画的默认参数
 */
public interface IGoodView {

	float TO_ALPHA = 0.0f;
	float FROM_ALPHA = 1.0f;
	int TO_Y_DELTA = 60;
	int FROM_Y_DELTA = 0;
	int DISTANCE = 60;
	int DURATION = 800;
	int TEXT_SIZE = 16;
	int TEXT_COLOR = Color.BLACK;
	String TEXT = "";
}
