package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据
 * 
 */
public final class MultiTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	public MultiTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String id = "";
			String street = "";
			String telephone = "";
			// Accepts an Integer or a numeric string, so 3 and "3" both give 3.
			int flag = Integer.parseInt(params[0].toString());
			String name = params[1].toString();

			// Only flag 3 reads parameters 2 to 4. Other flags need just two parameters and send
			// empty strings.
			if (flag == 3) {
				id = (String) params[2];
				street = (String) params[3];
				telephone = (String) params[4];
			}
			return api
					.correctVendor(flag, name, id, street, telephone);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
