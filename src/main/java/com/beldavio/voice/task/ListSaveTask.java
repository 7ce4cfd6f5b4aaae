/*
 * Runs a search through ShakeApi's shout call in the background from a parameter list, a keyword
 * and a mode, and delivers the response as the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

import java.util.ArrayList;

/**
 * 异步后台加载数据Task
 * 
 */
public final class ListSaveTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public ListSaveTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// The list is used as a raw ArrayList, so its element types go unchecked here.
			ArrayList searchParams = (ArrayList) params[0];
			// String.valueOf turns a null keyword into the text "null" rather than throwing.
			String keyword = String.valueOf(params[1]);
			// mode may be an Integer or a numeric String; anything else throws
			// NumberFormatException into the catch.
			int mode = Integer.parseInt(String.valueOf(params[2]));
			result = api.shout(mode, searchParams, keyword);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
