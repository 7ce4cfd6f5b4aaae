/*
 * Sends a vendor correction through ShakeApi in the background: params[0] is the correction type
 * and params[1] the vid, and the API's boolean answer selects onSuccess or onFailure.
 */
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
			String phone = "";
			String traffic = "";
			String feature = "";
			// The type may be an Integer or a numeric String, since it is parsed from toString.
			int type = Integer.parseInt(params[0].toString());
			String vid = params[1].toString();

			// Only type 3 reads parameters 2 to 4. Other types need just two parameters and send
			// empty strings.
			if (type == 3) {
				// With type 3, fewer than five params throws ArrayIndexOutOfBoundsException, which
				// the catch below turns into failure.
				phone = (String) params[2];
				traffic = (String) params[3];
				feature = (String) params[4];
			}
			return api
					.correctVendor(type, vid, phone, traffic, feature);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
