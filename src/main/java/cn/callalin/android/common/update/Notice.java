/*
 * Holds one system message parsed from a JSON object string and exposes its fields through getters
 * only.
 */
package cn.callalin.android.common.update;

import org.json.JSONObject;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 系统消息对象。
 * 
 * 
 */
public final class Notice {
	private String id, title, content, action;
	private int type;


	/**
	 * Returns null for blank input or text that JSONObject rejects, printing the error in the
	 * latter case; absent string keys become empty strings through optString and a missing type
	 * becomes 0.
	 */
	static Notice parse(String jsonStr) {
		if (!LocationHelper.isBlank(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				Notice notice = new Notice();
				notice.id = json.optString("id");
				notice.type = json.optInt("type", 0);
				notice.title = json.optString("title");
				notice.content = json.optString("content");
				notice.action = json.optString("action");
				return notice;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public final String getId() {
		return id;
	}

	public final int getType() {
		return type;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}

	public final String getAction() {
		return action;
	}

}
