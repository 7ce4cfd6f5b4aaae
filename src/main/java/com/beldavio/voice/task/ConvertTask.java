/*
 * Fetches a response string for a vid from ShakeApi in the background, parses it with
 * JsonEntityParser and delivers the parsed value as the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.JsonEntityParser;

/**
 * 异步后台加载数据Task
 * 
 */
public final class ConvertTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public ConvertTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// toString accepts any non-null object as the vid, such as a Long.
			String vid = params[0].toString();
			String response = api.shareThirdParty(vid);
			result = JsonEntityParser.parseResult(response);
			// Success whenever neither the call nor the parse threw, even if the parsed value is
			// null.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
