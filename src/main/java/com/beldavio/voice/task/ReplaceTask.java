/*
 * Uploads a contact list string with its md5 string through ShakeApi in the background and
 * delivers the API's response as the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class ReplaceTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public ReplaceTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// Both params must be Strings, with the md5 first and the contact list second;
			// swapping them is not detected here.
			String md5 = (String) params[0];
			String contactList = (String) params[1];
			result = api.uploadAddressBook(md5, contactList);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
