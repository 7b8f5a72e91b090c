/*
 * Lazily creates a single manager that keeps a notice id, loaded once from the notice.db
 * preferences. loadNotice passes that id to UpdateManager.fetchNotice, setNoticeId changes it in
 * memory, and saveNoticeId writes it back to the same key.
 */
package cn.callalin.android.common.update;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.location.LocationFacade;

/**
 * 系统消息管理器。
 * 
 * 
 */
public final class NoticeManager {
	private static NoticeManager instance;

	private String noticeId;

	private NoticeManager() {}

	public static synchronized NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
			// Needs LocationFacade to hold the Application already; the id defaults to an empty
			// string when nothing is stored.
			instance.noticeId = LocationFacade.getApplication()
					.getSharedPreferences("notice.db", Context.MODE_PRIVATE)
					.getString("noticeId", "");
		}
		return instance;
	}

	public final void setNoticeId(String id) {
		noticeId = id;
	}

	public final Notice loadNotice() {
		try {
			// Any exception from the fetch is printed and turned into a null result.
			return UpdateManager.getInstance().fetchNotice(noticeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final boolean saveNoticeId() {
		SharedPreferences.Editor editor = LocationFacade.getApplication()
				.getSharedPreferences("notice.db", Context.MODE_PRIVATE)
				.edit();
		editor.putString("noticeId", noticeId);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
}
