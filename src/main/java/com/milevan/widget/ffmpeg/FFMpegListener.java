package com.milevan.widget.ffmpeg;

/**
 * FFMpeg 事件监听接口
 */
public interface FFMpegListener {

	/** 阶段枚举 */
	enum Phase {
		/**
		 * Constants passed as the phase argument of onEvent.
		 */
		RUNNING, PROGRESS, COMPLETED, FAILED
	}

	/**
	 * 事件通知方法
	 * 
	 * @param phase
	 * @param ffmpeg
	 * @param obj
	 */
	void onEvent(Phase phase, final FFMpeg ffmpeg, Object obj);

}
